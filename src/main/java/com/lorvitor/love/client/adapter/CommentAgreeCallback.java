/*
 * Marks a comment row as liked once the like request succeeds. The icon switches to the selected
 * image and is disabled. The comment map gets its status flag and a count one higher, then the
 * adapter redraws.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.client.Response;

class CommentAgreeCallback extends ApiCallback<Map> {
    final CommentAgreeClickListener click;

    CommentAgreeCallback(CommentAgreeClickListener click, Context context, boolean showDialog) {
        super(context, showDialog);
        this.click = click;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        click.holder.agreeIcon.setImageResource(R.drawable.society_item_agree_selected);
        click.holder.agreeIcon.setEnabled(false);
        click.adapter.comments.get(click.position).put("societyCommentStauts", true);
        // The count is stored as a Double because getView reads this key by casting to Double. For
        // example, 4 + 1 gives "5", which parses to 5.0.
        click.adapter.comments.get(click.position).put("societyCommentAgreeAmount", Double.parseDouble(String.valueOf(click.agreeAmount + 1)));
        click.adapter.notifyDataSetChanged();
    }
}
