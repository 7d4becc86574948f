/*
 * Refreshes the society screen's join button and member count after a status response, choosing
 * the label and background the same way as the detail callback.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.client.Response;

class SocietyStatusCallback extends ApiCallback<Map> {
    final SocietyActivity activity;

    SocietyStatusCallback(SocietyActivity activity, Context context, boolean showProgress) {
        super(context, showProgress);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map data, Response response) {
        // A false status selects the first label with the onfocus background; any other value,
        // including a missing one, selects the second pair.
        if (data.get("societyStatus") == Boolean.valueOf(false)) {
            activity.joinButton.setText("关注小圈");
            activity.joinButton.setBackgroundResource(R.drawable.society_bg_onfocus);
        } else {
            activity.joinButton.setText("取消关注");
            activity.joinButton.setBackgroundResource(R.drawable.society_bg_unfocus);
        }
        activity.personNumberView.setText("" + ((Double) data.get("personCount")).intValue());
    }
}
