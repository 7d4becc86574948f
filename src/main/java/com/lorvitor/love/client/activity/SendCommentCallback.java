package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.client.Response;

/**
 * Adds the saved comment to the list and clears the reply box, which then answers the reply
 * itself again.
 */
class SendCommentCallback extends ApiCallback<Map> {
    final RewardReplyDetailsActivity activity;

    SendCommentCallback(RewardReplyDetailsActivity activity, Context context, boolean showProgress) {
        super(context, showProgress);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map comment, Response response) {
        activity.comments.add(comment);
        activity.replyAdapter.notifyDataSetChanged();
        activity.replyEditText.setText("");
        activity.commentId = 0;
    }
}
