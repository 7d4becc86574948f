/*
 * Keeps the gift page tabs and pendingCount in step with the pager. The selected page index checks
 * the radio button whose id equals that index, and it becomes the page offset that
 * GiftItemClickListener uses.
 */
package com.lorvitor.love.client.activity;

import android.support.v4.view.ViewPager;

/**
 * ViewPager页面改变监听
 *
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final RewardCreateActivity createActivity;

    PageChangeListener(RewardCreateActivity activity) {
        createActivity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        createActivity.giftPageRadioGroup.check(arg0);
        createActivity.pendingCount = arg0;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

}
