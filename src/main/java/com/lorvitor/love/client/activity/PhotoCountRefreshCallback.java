/*
 * Sets the fragment's photo count text from the albums response count. onResume creates it, and
 * its body matches PhotoCountCallback, so both write the same view.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import java.util.Map;

import retrofit.client.Response;

import com.lorvitor.love.rest.ApiCallback;

class PhotoCountRefreshCallback extends ApiCallback<Map> {


    final UserFragment owner;

    PhotoCountRefreshCallback(UserFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        owner.photoCountText.setText(String.valueOf(((Double) map.get("count")).intValue()) + "张");
    }
}
