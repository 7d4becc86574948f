/*
 * Adds a freshly uploaded picture to the album using the id and URL from the server reply, then
 * redraws the grid.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.client.Response;

class AlbumUploadCallback extends ApiCallback<Map> {

    final OpenUpdateAblumActivity activity;

    AlbumUploadCallback(OpenUpdateAblumActivity activity, Context context, boolean canShowProgressDialog) {
        super(context, canShowProgressDialog);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Map result, Response response) {
        long id = ((Double) result.get("id")).longValue();
        // Both lists get the new entry at index 0, which keeps id and URL at the same position and
        // shows the newest picture first.
        activity.pictureIds.add(0, id);

        String url = result.get("pictureUrl").toString();
        activity.pictureUrls.add(0, url);

        activity.pictureAdapter.notifyDataSetChanged();
    }
}
