/*
 * Handles the first gift request for PersonalHomePageActivity. It reveals the gift area, copies
 * the icon URLs and amounts of at most four gifts into the activity's giftUrls and giftCounts, and
 * binds them when any gift came back. An empty gift list triggers a second request through
 * getUserGiftsById, and its GiftListRefreshCallback then binds the gifts or hides the area.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

class GiftListCallback extends ApiCallback<Map> {
    final PersonalHomePageActivity activity;

    GiftListCallback(final PersonalHomePageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Map map, Response respons) {
        activity.giftLayout.setVisibility(View.VISIBLE);
        activity.emptyText.setVisibility(View.VISIBLE);

        // Both lists are cleared first, so repeated responses do not stack entries.
        activity.giftUrls.clear();
        activity.giftCounts.clear();

        // count is the total shown in the label and is separate from the list length; it must
        // arrive as a Double.
        activity.spareInt = ((Double)map.get("count")).intValue();
        activity.pendingList = (List<Map>)map.get("giftList");
        // at most four gifts are shown
        if (activity.pendingList.size() >= 4) {
            // Six gifts copy entries 0 to 3, while two gifts take the else branch and copy entries
            // 0 and 1.
            for (int i = 0; i < 4; i++) {
                // Each entry holds a nested gift object, which Gson yields as a LinkedTreeMap
                // carrying iconUrl; the entry's amount is truncated to int.
                activity.profileMap = (LinkedTreeMap)activity.pendingList.get(i).get("gift");
                activity.spareString2 = activity.profileMap.get("iconUrl").toString();
                activity.spareCount = ((Double)activity.pendingList.get(i).get("amount")).intValue();
                activity.giftUrls.add(activity.spareString2);
                activity.giftCounts.add(activity.spareCount);
            }
        }else if (activity.pendingList.size() < 4) {
            for (int i = 0; i < activity.pendingList.size(); i++) {
                activity.profileMap = (LinkedTreeMap)activity.pendingList.get(i).get("gift");
                activity.spareString2 = activity.profileMap.get("iconUrl").toString();
                activity.spareCount = ((Double)activity.pendingList.get(i).get("amount")).intValue();
                activity.giftUrls.add(activity.spareString2);
                activity.giftCounts.add(activity.spareCount);
            }
        }
        if (activity.pendingList.size() > 0) {
            activity.getGiftText.setText(activity.getResources().getString(R.string.personhomepage_mine_gift, activity.spareInt));
            activity.bindGifts();
        }else {
            // Nothing is bound on this path. The refresh callback receives this callback so it can
            // reach the same activity.
            activity.rewardApi.getUserGiftsById(activity.profileUserId, new GiftListRefreshCallback(this, activity));
        }    }
}
