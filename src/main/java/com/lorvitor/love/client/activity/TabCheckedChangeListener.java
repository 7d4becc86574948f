/*
 * Turns a checked gift tab into a pager move, using the radio button id as the page index;
 * PageChangeListener does the reverse mapping.
 */
package com.lorvitor.love.client.activity;

import android.widget.RadioGroup;

/**
 * Tab改变监听
 *
 */
class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    final RewardCreateActivity createActivity;

    TabCheckedChangeListener(RewardCreateActivity activity) {
        createActivity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        createActivity.giftPager.setCurrentItem(checkedId);
    }

}
