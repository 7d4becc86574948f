/*
 * Maps a tab change on the detail screen to the gift pager, using the checked radio button's id
 * directly as the page index, so ids must equal page positions.
 */
package com.lorvitor.love.client.activity;

import android.widget.RadioGroup;

/**
 * Tab监听
 *
 */
class DetailTabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    final RewardDetailActivity detailActivity;

    DetailTabCheckedChangeListener(RewardDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        detailActivity.giftPager.setCurrentItem(checkedId);
    }

}
