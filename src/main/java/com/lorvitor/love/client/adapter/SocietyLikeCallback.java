/*
 * Marks a post row as liked once the like request succeeds. It sets the selected, disabled icon,
 * writes agreeStatus true and agreeCount + 1 into the adapter's item, then redraws.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.client.Response;

class SocietyLikeCallback extends ApiCallback<Map> {
    final SocietyLikeClickListener parent;

    SocietyLikeCallback(SocietyLikeClickListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        parent.holder.agreeIcon.setImageResource(R.drawable.society_item_agree_selected);
        parent.holder.agreeIcon.setEnabled(false);
        parent.adapter.items.get(parent.position).put("agreeStatus", true);
        // Stored as a Double because getView casts this key to Double. For example, a bind-time
        // count of 7 becomes "8", then 8.0.
        parent.adapter.items.get(parent.position).put("agreeCount", Double.parseDouble(String.valueOf(parent.agreeCount + 1)));
        parent.adapter.notifyDataSetChanged();
    }
}
