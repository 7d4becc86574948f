/*
 * Takes giftList from the response as the activity's first gift list, wraps it in a new
 * GiftListAdapter and attaches that adapter to the first list view, so each reply replaces the
 * previous adapter.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.client.adapter.GiftListAdapter;
import com.lorvitor.love.rest.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * The callback for the action to get first gifts list.
 */
class DisplayGiftListCallback extends ApiCallback<Map> {
    // The activity showing the gifts.
    final DisplayGiftActivity activity;

    DisplayGiftListCallback(DisplayGiftActivity activity, Context context, boolean showProgress) {
        super(context, showProgress);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        activity.firstGiftList = (List<Map<String, Object>>) map.get("giftList");
        // Passes true for the first list; the second-list callback passes false.
        activity.firstGiftAdapter = new GiftListAdapter(activity, activity.firstGiftList, true);
        activity.firstGiftListView.setAdapter(activity.firstGiftAdapter);
    }
}
