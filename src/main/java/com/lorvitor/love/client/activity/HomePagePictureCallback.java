/*
 * Builds the home page photo header from the reply's pictureList. Each URL is appended to
 * photoUrls. The header pager is then shown with a 1/N counter, or a header without photos is
 * shown when there are none.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.lorvitor.love.rest.ApiCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

class HomePagePictureCallback extends ApiCallback<Map> {

    final PersonalHomePageActivity activity;

    HomePagePictureCallback(PersonalHomePageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Map result, Response response) {
        activity.albumList = (List<Map>) result.get("pictureList");
        for (Map map : activity.albumList) {
            // spareString1 ends up holding the last URL in the list.
            activity.spareString1 = map.get("pictureUrl").toString();
            activity.photoUrls.add(activity.spareString1);
        }

        if (activity.photoUrls.size() > 0) {
            activity.homeHead.setVisibility(View.VISIBLE);
            activity.headWithoutPhoto.setVisibility(View.GONE);

            activity.photoNum.setText("1/" + activity.photoUrls.size());
            // photoUrls must actually be an ArrayList, since it is cast before being handed to the
            // pager adapter.
            activity.photoPager.setAdapter(activity.new PhotoPagerAdapter((ArrayList<String>) activity.photoUrls));
        } else {
            activity.homeHead.setVisibility(View.GONE);
            activity.headWithoutPhoto.setVisibility(View.VISIBLE);
        }
    }
}
