/*
 * Loads the gift catalogue for the create screen and makes its first entry the default choice. It
 * stores the count and the list, shows the first gift's icon, and keeps its id and gold price. It
 * then seeds rewardParams with that gift and an amount of 1, so a reward can be submitted without
 * opening the gift dialog.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;

import java.util.ArrayList;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 获取礼物列表Callback
 *
 */
class GiftListCallback2 extends ApiCallback<Map> {

    final RewardCreateActivity createActivity;

    GiftListCallback2(RewardCreateActivity activity, Context context) {
        super(context);
        createActivity = activity;
    }

    @Override
    protected void onResponse(Map res, Response response) {
        createActivity.priceValue = (Double) res.get("count");
        createActivity.giftList = (ArrayList) res.get("giftList");
        Map temp = (Map) createActivity.giftList.get(0);
        createActivity.giftIconUrl = temp.get("iconUrl").toString();
        createActivity.giftIconView.setImageURI(temp.get("iconUrl").toString());
        createActivity.pendingId = ((Double) temp.get("id")).longValue();
        // gold may be absent, in which case giftPrice keeps its previous value.
        if (temp.get("gold") != null) {
            createActivity.giftPrice = ((Double)  temp.get("gold")).intValue();
        }
        createActivity.rewardParams.put("giftId", createActivity.pendingId);
        createActivity.rewardParams.put("amount", 1);
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
    }

}
