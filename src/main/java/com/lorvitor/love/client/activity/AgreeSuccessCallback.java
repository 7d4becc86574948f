/*
 * Marks an answer as agreed after the agree request succeeds. It swaps the icon to its selected
 * image and shows the agree count as one more than listCount.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.client.Response;

class AgreeSuccessCallback extends ApiCallback<Map> {
    final SocietyCommentListActivity activity;

    AgreeSuccessCallback(SocietyCommentListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map data, Response response) {
        activity.agreeIcon.setImageResource(R.drawable.society_item_agree_selected);
        // Removing the listener stops a second agree tap on the same screen.
        activity.agreeIcon.setOnClickListener(null);
        activity.agreeCountView.setText("" + (activity.listCount + 1));
    }
}
