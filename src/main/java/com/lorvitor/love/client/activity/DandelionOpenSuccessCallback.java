/*
 * Applies a successful text dandelion send. It clears the change and recorded flags, drops any
 * stored voice, and stores the text, the returned id and the current time in AppPreferences2. It
 * then switches the screen to state layout 5 with the power button shown.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences2;

import java.util.Map;

import retrofit.client.Response;

/**
 * The callback for the action to send a text dandelion message.
 */
class DandelionOpenSuccessCallback extends ApiCallback<Map> {
    final DandelionActivity activity;

    DandelionOpenSuccessCallback(DandelionActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map response, Response response2) {
        activity.contentChanged = false;
        activity.voiceRecorded = false;
        AppPreferences2.clearDandelionVoice();
        activity.powerImage.setVisibility(View.VISIBLE);
        activity.sendButton.setVisibility(View.GONE);
        activity.powerButton.setVisibility(View.VISIBLE);
        AppPreferences2.setDandelionText(activity.text);
        // The id goes through Double, so a value such as 42.0 is accepted and becomes 42.
        AppPreferences2.setDandelionUpdateId(new Double(response.get("id").toString()).longValue());
        AppPreferences2.setDandelionUpdateTime(System.currentTimeMillis());
        activity.showStateLayout(5);
        activity.powerProgressText.setVisibility(View.GONE);
    }
}
