/*
 * When the gift pager lands on a page, checks the radio dot whose id equals that page number. It
 * also stores the page number in the adapter's position, which GiftItemClickListener multiplies by
 * eight.
 */
package com.lorvitor.love.client.adapter;

import android.support.v4.view.ViewPager;

/**
 * 切换礼物页
 */
class GiftPageChangeListener implements ViewPager.OnPageChangeListener{


    final RewardGiftClickListener owner;

    GiftPageChangeListener(RewardGiftClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        owner.owner.tabGroup.check(position);
        owner.owner.position = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
