/*
 * Handles the second gift request, made when the first one returned no gifts, and works on the
 * activity reached through the parent GiftListCallback. It clears giftUrls and giftCounts, refills
 * them with at most four icon URLs and amounts, and sets the gift count label. When this list is
 * empty too, it hides the gift area, the label and the empty text. bindGifts runs at the end
 * whatever the list size, so an empty result binds empty lists.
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

class GiftListRefreshCallback extends ApiCallback<Map> {
    final GiftListCallback parentCallback;

    /**
     * The context here is the activity itself, as GiftListCallback passes it.
     */
    GiftListRefreshCallback(final GiftListCallback parentCallback, Context context) {
        super(context);
        this.parentCallback = parentCallback;
    }

    @Override
    protected void onResponse(Map map, Response respons) {
        parentCallback.activity.giftUrls.clear();
        parentCallback.activity.giftCounts.clear();

        parentCallback.activity.spareInt = ((Double)map.get("count")).intValue();
        // The label is set before the list is checked, so it takes the new count even when the
        // section is then hidden.
        parentCallback.activity.getGiftText.setText(parentCallback.activity.getResources().getString(R.string.personhomepage_mine_gift, parentCallback.activity.spareInt));
        parentCallback.activity.pendingList = (List<Map>)map.get("giftList");
        // at most four gifts are shown
        if (parentCallback.activity.pendingList.size() >= 4) {
            // Five gifts copy entries 0 to 3, while three gifts take the next branch and copy
            // entries 0 to 2.
            for (int i = 0; i < 4; i++) {
                parentCallback.activity.profileMap = (LinkedTreeMap)parentCallback.activity.pendingList.get(i).get("gift");
                parentCallback.activity.spareString2 = parentCallback.activity.profileMap.get("iconUrl").toString();
                parentCallback.activity.spareCount = ((Double)parentCallback.activity.pendingList.get(i).get("amount")).intValue();
                parentCallback.activity.giftUrls.add(parentCallback.activity.spareString2);
                parentCallback.activity.giftCounts.add(parentCallback.activity.spareCount);
            }
        }else if (parentCallback.activity.pendingList.size() > 0 && parentCallback.activity.pendingList.size() < 4) {
            for (int i = 0; i < parentCallback.activity.pendingList.size(); i++) {
                parentCallback.activity.profileMap = (LinkedTreeMap)parentCallback.activity.pendingList.get(i).get("gift");
                parentCallback.activity.spareString2 = parentCallback.activity.profileMap.get("iconUrl").toString();
                parentCallback.activity.spareCount = ((Double)parentCallback.activity.pendingList.get(i).get("amount")).intValue();
                parentCallback.activity.giftUrls.add(parentCallback.activity.spareString2);
                parentCallback.activity.giftCounts.add(parentCallback.activity.spareCount);
            }
        }else if (parentCallback.activity.pendingList.size() <= 0) {
            parentCallback.activity.giftLayout.setVisibility(View.GONE);
            parentCallback.activity.getGiftText.setVisibility(View.GONE);
            parentCallback.activity.emptyText.setVisibility(View.GONE);
        }
        // Runs after whichever of the three branches was taken, once the lists are rebuilt.
        parentCallback.activity.bindGifts();
    }
}
