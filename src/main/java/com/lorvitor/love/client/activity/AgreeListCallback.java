/*
 * Handles a successful list response by storing its "list" entry on the create activity as
 * atNicknames and handing the same list to themeAdapter, whose rows
 * RecentContactsChildClickListener later selects by position.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

class AgreeListCallback extends ApiCallback<Map>  {
    final RewardCreateActivity createActivity;

    AgreeListCallback(RewardCreateActivity activity, Context context) {
        super(context);
        createActivity = activity;
    }

    @Override
    protected void onSuccess(Map res, Response response) {
        createActivity.atNicknames = (List) res.get("list");
        createActivity.themeAdapter.setThemes(createActivity.atNicknames);
    }
}
