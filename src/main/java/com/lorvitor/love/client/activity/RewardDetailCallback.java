/*
 * Checks a reward's status before opening its detail screen. A status of NORMAL starts
 * RewardDetailActivity with the reward id, a false joinSucceed flag and the list position; any
 * other status only shows a warning toast.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.content.Intent;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.CommonUtils;

import java.util.Map;

import retrofit.client.Response;

class RewardDetailCallback extends ApiCallback<Map> {
    final RewardItemClickListener listener;
    final long rewardId;
    final int position;

    /**
     * progress is passed to ApiCallback, and position is the adapter index computed by
     * RewardItemClickListener.
     */
    RewardDetailCallback(final RewardItemClickListener listener, Context context, boolean progress, long rewardId, int position) {
        super(context, progress);
        this.listener = listener;
        this.rewardId = rewardId;
        this.position = position;
    }

    @Override
    protected void onSuccess(Map map, Response response) {
        if (((String) map.get("rewardStatus")).equals("NORMAL")) {
            Intent intent = new Intent(listener.activity, RewardDetailActivity.class);
            intent.putExtra("rewardid", rewardId);
            intent.putExtra("joinSucceed", false);
            // The position travels as a String, so index 2 becomes "2" and the receiver has to
            // read it as a string extra.
            intent.putExtra("pressedItemPosition", String.valueOf(position));
            listener.activity.startActivity(intent);
        } else {
            CommonUtils.showToast(listener.activity.getResources().getString(R.string.reward_details_warning));
        }
    }
}
