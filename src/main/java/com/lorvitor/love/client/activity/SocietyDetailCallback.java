/*
 * Fills the society screen's header from the detail response: member count, description, icon, and
 * the join button's label and background, which the societyStatus flag selects.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.net.Uri;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

class SocietyDetailCallback extends ApiCallback<Map> {
    final SocietyActivity activity;

    SocietyDetailCallback(SocietyActivity activity, Context context, boolean showProgress) {
        super(context, showProgress);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map data, Response response) {
        Map societyInfo = new HashMap<>();
        societyInfo = (Map) data.get("encounterQuestion");
        // personCount arrives as Double and is shown as a truncated int, so 42.0 shows 42.
        activity.personNumberView.setText("" + ((Double) data.get("personCount")).intValue());
        activity.descriptionView.setText(societyInfo.get("description").toString());
        activity.iconView.setImageURI(Uri.parse(societyInfo.get("iconUrl").toString()));
        // Only a false societyStatus picks the first label and the onfocus background; true or a
        // missing value falls through to the second pair.
        if (data.get("societyStatus") == Boolean.valueOf(false)) {
            activity.joinButton.setText("关注小圈");
            activity.joinButton.setBackgroundResource(R.drawable.society_bg_onfocus);
        } else {
            activity.joinButton.setText("取消关注");
            activity.joinButton.setBackgroundResource(R.drawable.society_bg_unfocus);
        }
    }
}
