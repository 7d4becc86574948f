/*
 * On click, returns the detail activity to input mode 0 by calling setInputMode(0); no other state
 * is touched.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

/**
 * 详情
 *
 */
class DetailBackClickListener implements View.OnClickListener {

    final RewardDetailActivity detailActivity;

    DetailBackClickListener(RewardDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onClick(View v) {
        detailActivity.setInputMode(0);
    }

}
