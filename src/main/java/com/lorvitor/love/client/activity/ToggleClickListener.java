/*
 * Shows or hides the quantity panel on each click, with flag true meaning hidden. The three
 * quantity listeners also set flag true when they hide the panel after a choice.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

/**
 * 隐藏或显示购买数量部分点击监听
 *
 */
class ToggleClickListener implements View.OnClickListener {

    final RewardCreateActivity createActivity;

    ToggleClickListener(RewardCreateActivity activity) {
        createActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (createActivity.flag) {
            createActivity.giftCountLayout.setVisibility(View.VISIBLE);
            createActivity.flag = false;
        } else {
            createActivity.flag = true;
            createActivity.giftCountLayout.setVisibility(View.GONE);
        }
    }

}
