/*
 * Keeps the gift dialog's page dots and currentPage in step with the swiped page;
 * GiftItemClickListener2 uses currentPage to turn a tapped tile into a list index.
 */
package com.lorvitor.love.client.activity;

import android.support.v4.view.ViewPager;

/**
 * 打赏礼物Tab切换事件监听器
 */
class RewardDetailPageChangeListener implements ViewPager.OnPageChangeListener {

    final RewardDetailActivity activity;

    RewardDetailPageChangeListener(RewardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        activity.giftTabGroup.check(arg0);
        activity.currentPage = arg0;
    }
}
