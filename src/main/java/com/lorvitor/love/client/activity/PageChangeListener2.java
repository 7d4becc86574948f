/*
 * Forwards the selected page index of the picture pager to the picture screen's setPage; scroll
 * progress and scroll state changes are ignored.
 */
package com.lorvitor.love.client.activity;

import android.support.v4.view.ViewPager;

class PageChangeListener2 implements ViewPager.OnPageChangeListener {
    final ShowPictureActivity activity;

    PageChangeListener2(ShowPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.setPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
