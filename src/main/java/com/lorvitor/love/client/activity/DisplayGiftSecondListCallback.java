/*
 * Takes giftList from the response as the activity's second gift list, builds a GiftListAdapter
 * for it with the flag false and sets it on the second list view.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.client.adapter.GiftListAdapter;
import com.lorvitor.love.rest.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * The callback for the action to get second gifts list.
 */
class DisplayGiftSecondListCallback extends ApiCallback<Map> {
    // The activity showing the gifts.
    final DisplayGiftActivity activity;

    /**
     * Uses the one-argument parent constructor, unlike the first-list callback, which passes
     * showProgress.
     */
    DisplayGiftSecondListCallback(DisplayGiftActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        activity.secondGiftList = (List<Map<String, Object>>) map.get("giftList");
        activity.secondGiftAdapter = new GiftListAdapter(activity, activity.secondGiftList, false);
        activity.secondGiftListView.setAdapter(activity.secondGiftAdapter);
    }
}
