/*
 * Handles a tap on the one option of the gift-count chooser. It writes 1 into subtitleText, which
 * is parsed as the count when the gift is sent. It highlights this option with white text on
 * chat_hyper_link, resets the 11 and 99 options to look_all text on white, and closes the option
 * panel.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

import com.lorvitor.love.R;

/**
 * 赠送礼物1个
 */
class GiftCountOneListener implements View.OnClickListener {

    final RewardGiftClickListener owner;

    GiftCountOneListener(RewardGiftClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.subtitleText.setText("1");
        owner.owner.priceText.setTextColor(owner.owner.context.getResources().getColor(R.color.white));
        owner.owner.tipText.setTextColor(owner.owner.context.getResources().getColor(R.color.look_all));
        owner.owner.countText.setTextColor(owner.owner.context.getResources().getColor(R.color.look_all));
        owner.owner.priceText.setBackgroundResource(R.color.chat_hyper_link);
        owner.owner.tipText.setBackgroundResource(R.color.white);
        owner.owner.countText.setBackgroundResource(R.color.white);
        // With showVoice set to true, GiftCountToggleListener reopens the panel on the next tap of
        // the count.
        owner.owner.showVoice = true;
        owner.owner.giftPanel.setVisibility(View.GONE);
    }
}
