/*
 * Shows the likeMeAmount entry of the response map in the owning fragment's like-me text.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import java.util.Map;

import retrofit.client.Response;

import com.lorvitor.love.rest.ApiCallback;

class LikeMeCountCallback extends ApiCallback<Map> {

    final UserFragment owner;

    LikeMeCountCallback(UserFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        // The Double is truncated to int, so 12.0 shows as 12 before the suffix.
        owner.likeMeAmountText.setText(((Double) map.get("likeMeAmount")).intValue() + "人喜欢了你");
    }
}
