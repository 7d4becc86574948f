/*
 * Shows the count from the protect-me list response in the fragment's protecterNumText, truncating
 * the Double to an int and adding a unit suffix.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import java.util.Map;

import retrofit.client.Response;

import com.lorvitor.love.rest.ApiCallback;

class ProtecterCountCallback extends ApiCallback<Map> {


    final UserFragment owner;

    ProtecterCountCallback(UserFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        owner.protecterNumText.setText(String.valueOf(((Double) map.get("count")).intValue()) + "人");
    }
}
