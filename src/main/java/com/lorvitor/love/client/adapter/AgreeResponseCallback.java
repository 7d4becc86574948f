/*
 * On a successful agree response, marks the row as agreed in both the adapter's data and the
 * visible icon, then refreshes the list.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.client.Response;

class AgreeResponseCallback extends ApiCallback<Map> {
    final AgreeClickListener clickListener;

    AgreeResponseCallback(AgreeClickListener clickListener, Context context) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        clickListener.holder.agreeIcon.setImageResource(R.drawable.society_item_agree_selected);
        clickListener.holder.agreeIcon.setEnabled(false);

        // Storing true here makes later binds and comment taps for this position see the row as
        // agreed.
        clickListener.outer.items.get(clickListener.position).put("agreeStatus", true);

        // The comment map is the same object the row was bound from. The new count goes in as a
        // Double, the type getView casts it to; for example, 4 becomes "5", then 5.0.
        clickListener.comment.put("agreeCount", Double.parseDouble(String.valueOf(clickListener.agreeCount + 1)));
        clickListener.outer.notifyDataSetChanged();
    }
}
