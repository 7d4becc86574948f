/*
 * Handles the status reply requested when a reward row is tapped. A NORMAL status opens
 * RewardDetailActivity for that reward, and any other status shows a warning toast instead.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.content.Intent;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.CommonUtils;

import java.util.Map;

import retrofit.client.Response;

class RewardDetailCallback2 extends ApiCallback<Map> {
    final RewardThemeItemClickListener listener;
    final long rewardId;

    RewardDetailCallback2(RewardThemeItemClickListener listener, Context context, boolean showProgressDialog, long rewardId) {
        super(context, showProgressDialog);
        this.listener = listener;
        this.rewardId = rewardId;
    }

    @Override
    protected void onSuccess(Map result, Response response) {
        // rewardStatus must be a non-null String here, or the cast or the equals call throws.
        if (((String) result.get("rewardStatus")).equals("NORMAL")) {
            Intent intent = new Intent(this.listener.activity, RewardDetailActivity.class);
            // The id is put as a long extra, and the join and skip flags both start false.
            intent.putExtra("rewardid", this.rewardId);
            intent.putExtra("joinSucceed", false);
            intent.putExtra("skip", false);
            // The row index stored by the item click listener before the request is passed as a
            // String, not an int.
            intent.putExtra("pressedItemPosition", String.valueOf(RewardThemeDetailsActivity.selectedPosition));
            this.listener.activity.startActivity(intent);
            return;
        }
        CommonUtils.showToast(this.listener.activity.getResources().getString(R.string.reward_details_warning));
    }
}
