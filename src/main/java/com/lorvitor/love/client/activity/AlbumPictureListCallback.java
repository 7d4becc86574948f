/*
 * Fills the album from the reply's pictureList by appending each picture's id and URL to the
 * activity's two parallel lists, then tells the adapter to redraw.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

class AlbumPictureListCallback extends ApiCallback<Map> {

    final OpenUpdateAblumActivity activity;

    AlbumPictureListCallback(OpenUpdateAblumActivity activity, Context context, boolean canShowProgressDialog) {
        super(context, canShowProgressDialog);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Map result, Response response) {
        List<Map> list = (List<Map>) result.get("pictureList");
        for (Map map : list) {
            // Untyped JSON numbers arrive as Double, so the id is cast and then narrowed to long.
            long id = ((Double) map.get("id")).longValue();
            String url = map.get("pictureUrl").toString();

            activity.pictureIds.add(id);
            activity.pictureUrls.add(url);
        }

        activity.pictureAdapter.notifyDataSetChanged();

    }
}
