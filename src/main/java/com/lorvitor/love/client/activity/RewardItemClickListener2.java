/*
 * Handles a tap on the reward list. The row's reward id is read from the adapter item, and the
 * server is asked for that reward's status with a progress dialog. Only after the reply does the
 * detail screen open or a warning toast appear.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.CommonUtils;

import java.util.Map;

import retrofit.client.Response;

/**
 * Opens the tapped reward's detail once the server reports it NORMAL; list positions are one ahead
 * of adapter positions.
 */
class RewardItemClickListener2 implements AdapterView.OnItemClickListener {
    final RewardActivity activity;

    RewardItemClickListener2(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // List position 1 is the adapter's item 0. The id arrives as a Double, the type Gson gives
        // JSON numbers in an untyped Map, and is cut to a long.
        final long rewardId = ((Double) ((Map) activity.adapter.getItem(position - 1)).get("reward")).longValue();
        activity.rewardService.getRewardStatus(rewardId, new ApiCallback<Map>(activity, true) {
            @Override
            protected void onResponse(Map map, Response response) {
                if ("NORMAL".equals(map.get("rewardStatus"))) {
                    Intent intent = new Intent(activity, RewardDetailActivity.class);
                    intent.putExtra("rewardid", rewardId);
                    // The adapter position is passed on as a String.
                    intent.putExtra("pressedItemPosition", String.valueOf(position - 1));
                    activity.startActivity(intent);
                } else {
                    CommonUtils.showToast(activity.getResources().getString(R.string.reward_details_warning));
                }
            }
        });
    }
}
