/*
 * Fills the fans adapter from the response's list, showing at most the first 20 entries.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

class DisplayFansCallback extends ApiCallback<Map> {
    final DisplayFansActivity activity;

    DisplayFansCallback(DisplayFansActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map response, Response response2) {
        List<Map> showFans = (List) response.get("list");
        // For 35 entries, subList(0, 20) keeps indexes 0 to 19; lists of 20 or fewer are passed
        // whole.
        if (showFans.size() <= 20) {
            activity.fansAdapter.setItems(showFans);
        } else {
            activity.fansAdapter.setItems(showFans.subList(0, 20));
        }
    }
}
