/*
 * Opens or closes the count option panel when subtitleText is tapped. While showVoice is true the
 * panel is hidden. The 1, 11 and 99 options set showVoice back to true after a choice.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

/**
 * 礼物赠送数量
 */
class GiftCountToggleListener implements View.OnClickListener {

    final RewardGiftClickListener owner;

    GiftCountToggleListener(RewardGiftClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.owner.showVoice) {
            owner.owner.giftPanel.setVisibility(View.VISIBLE);
            owner.owner.showVoice = false;
        } else {
            owner.owner.showVoice = true;
            owner.owner.giftPanel.setVisibility(View.GONE);
        }
    }
}
