/*
 * Fills the agree-person screen from the server. The agree list, the gift, the gift amount and an
 * optional winner go to the adapter, and the headline count includes the winner when one exists.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * 获取赞同者信息Callback
 *
 */
class RewardAgreeInfoCallback extends ApiCallback<Map> {

    final RewardAgreePersonActivity agreePersonActivity;

    RewardAgreeInfoCallback(RewardAgreePersonActivity rewardAgreePersonActivity, Context context) {
        super(context);
        agreePersonActivity = rewardAgreePersonActivity;
    }

    @Override
    protected void onSuccess(Map res, Response response) {
        List agreeList = (List) res.get("list");
        agreePersonActivity.gift = (Map) res.get("gift");
        agreePersonActivity.giftAmount = ((Double) res.get("giftAmount")).intValue();
        // With a winner the count is size + 1; for example, 3 agreers give "4人觉得很赞", because the
        // addition happens before the string is joined. Without a winner, winnerUser is left
        // unchanged, and only the reward's owner, matched against the stored user id, sees the
        // select-winner view.
        if (res.get("winerUser") != null) {
            agreePersonActivity.winnerUser = (Map) res.get("winerUser");
            agreePersonActivity.winnerUser.put("giftIcon", agreePersonActivity.gift.get("iconUrl").toString());
            agreePersonActivity.agreeCountText.setText(agreeList.size() + 1 + "人觉得很赞");
        } else {
            agreePersonActivity.agreeCountText.setText(agreeList.size() + "人觉得很赞");
            if (agreePersonActivity.rewardUserId == AppPreferences.getUserId()) {
                agreePersonActivity.selectWinnerView.setVisibility(View.VISIBLE);
            }
        }
        agreePersonActivity.agreeAdapter.setData(agreePersonActivity.giftAmount, agreeList, agreePersonActivity.winnerUser);
    }
}
