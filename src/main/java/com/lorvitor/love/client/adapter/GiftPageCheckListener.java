/*
 * Moves the gift pager to the page whose index equals the checked dot's id. This works because
 * GiftListCallback gives each dot its page number as its id.
 */
package com.lorvitor.love.client.adapter;

import android.widget.RadioGroup;

/**
 * 选中礼物页
 */
class GiftPageCheckListener implements RadioGroup.OnCheckedChangeListener{

    final RewardGiftClickListener owner;

    GiftPageCheckListener(RewardGiftClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        owner.owner.viewPager.setCurrentItem(checkedId);

    }
}
