/*
 * When the server clears the friend relation from the home page, hides the black-list menu entry;
 * the content of the reply is not read.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.client.Response;

class HomePageActionCallback extends ApiCallback<Map> {

    final HomePageActionClickListener parent;

    HomePageActionCallback(HomePageActionClickListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    protected void onSuccess(Map result, Response response) {
        parent.activity.menuBlack.setVisibility(View.GONE);
    }
}
