/*
 * Keeps the two gift tabs in step with the pager: the selected tab's text turns white, the other
 * takes the friendship_value color, and the indicator image switches to match.
 */
package com.lorvitor.love.client.activity;

import android.support.v4.view.ViewPager;

import com.lorvitor.love.R;

/**
 * The page change listener for the gift ViewPager.
 */
class DisplayGiftPageChangeListener implements ViewPager.OnPageChangeListener {
    final DisplayGiftActivity activity;

    DisplayGiftPageChangeListener(DisplayGiftActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll progress is not used; only the final selection changes the tabs.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // Do nothing.
    }

    @Override
    public void onPageSelected(int i) {
        // Only page 0 counts as the first tab; any other index, such as 1, highlights the second.
        if (i == 0) {
            activity.firstTabText.setTextColor(activity.getResources().getColor(R.color.white));
            activity.secondTabText.setTextColor(activity.getResources().getColor(R.color.friendship_value));
            activity.tabIndicatorImage.setImageResource(R.drawable.display_menu_first);
        } else {
            activity.firstTabText.setTextColor(activity.getResources().getColor(R.color.friendship_value));
            activity.secondTabText.setTextColor(activity.getResources().getColor(R.color.white));
            activity.tabIndicatorImage.setImageResource(R.drawable.display_menu_second);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Do nothing.
    }
}
