/*
 * Handles a tap on the ninety-nine option of the gift-count chooser. It writes 99 into
 * subtitleText, which later becomes the count that is sent. It highlights this option with white
 * text on chat_hyper_link, resets the 1 and 11 options to look_all text on white, and hides the
 * option panel.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

import com.lorvitor.love.R;

/**
 * 赠送礼物99个
 */
class GiftCountNinetyNineListener implements View.OnClickListener {

    final RewardGiftClickListener owner;

    GiftCountNinetyNineListener(RewardGiftClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.subtitleText.setText("99");
        owner.owner.priceText.setTextColor(owner.owner.context.getResources().getColor(R.color.look_all));
        owner.owner.tipText.setTextColor(owner.owner.context.getResources().getColor(R.color.look_all));
        owner.owner.countText.setTextColor(owner.owner.context.getResources().getColor(R.color.white));
        owner.owner.priceText.setBackgroundResource(R.color.white);
        owner.owner.tipText.setBackgroundResource(R.color.white);
        owner.owner.countText.setBackgroundResource(R.color.chat_hyper_link);
        // Keeps the showVoice flag in line with the panel being hidden, which
        // GiftCountToggleListener reads on the next tap.
        owner.owner.showVoice = true;
        owner.owner.giftPanel.setVisibility(View.GONE);
    }
}
