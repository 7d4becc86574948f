/*
 * Applies a successful voice dandelion send. It clears the change and recorded flags, drops any
 * stored text and stores the voice path and length. It then switches to state layout 4 and records
 * the current time and the returned id in AppPreferences2.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences2;

import java.util.Map;

import retrofit.client.Response;

/**
 * The callback for the action to send a voice dandelion message.
 */
class DandelionStopSuccessCallback extends ApiCallback<Map> {
    final DandelionActivity activity;

    DandelionStopSuccessCallback(DandelionActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map response, Response response2) {
        activity.contentChanged = false;
        activity.voiceRecorded = false;

        AppPreferences2.clearDandelionText();
        activity.powerImage.setVisibility(View.VISIBLE);

        // A null voicePath falls back to lastVoicePath; voiceSeconds is stored with either one.
        if (activity.voicePath != null) {
            AppPreferences2.setDandelionVoice(activity.voicePath, activity.voiceSeconds);
        } else {
            AppPreferences2.setDandelionVoice(activity.lastVoicePath, activity.voiceSeconds);
        }

        activity.showStateLayout(4);
        AppPreferences2.setDandelionUpdateTime(System.currentTimeMillis());
        // Parsed through Double, so 17.0 gives 17.
        AppPreferences2.setDandelionUpdateId(new Double(response.get("id").toString()).longValue());
    }
}
