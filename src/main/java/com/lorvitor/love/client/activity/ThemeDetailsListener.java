/*
 * Serves as the reward list adapter's action listener for the theme details screen and does
 * nothing when a reward is clicked.
 */
package com.lorvitor.love.client.activity;

import com.lorvitor.love.client.adapter.RewardListAdapter;

import java.util.Map;

/**
 * 主题详情页列表回调，不做处理
 */
class ThemeDetailsListener implements RewardListAdapter.OnRewardActionListener {

    final RewardThemeDetailsActivity activity;

    ThemeDetailsListener(RewardThemeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardClick(Map map) {

    }
}
