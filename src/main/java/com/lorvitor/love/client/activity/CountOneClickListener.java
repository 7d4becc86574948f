/*
 * Sets the purchase quantity to 1, one of three quantity buttons. It writes the count into
 * giftCountText, which GiftConfirmClickListener later parses, restyles the three buttons so only
 * the 1 button is highlighted, then collapses the quantity panel.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.lorvitor.love.R;

/**
 * 单次购买一件礼物
 *
 */
class CountOneClickListener implements View.OnClickListener {

    final RewardCreateActivity createActivity;

    CountOneClickListener(RewardCreateActivity activity) {
        createActivity = activity;
    }

    @Override
    public void onClick(View v) {
        createActivity.giftCountText.setText("1");
        createActivity.giftCount1Text.setTextColor(createActivity.getResources().getColor(R.color.white));
        createActivity.giftCount11Text.setTextColor(createActivity.getResources().getColor(R.color.look_all));
        createActivity.giftCount99Text.setTextColor(createActivity.getResources().getColor(R.color.look_all));
        createActivity.giftCount1Text.setBackgroundResource(R.color.chat_hyper_link);
        createActivity.giftCount11Text.setBackgroundResource(R.color.white);
        createActivity.giftCount99Text.setBackgroundResource(R.color.white);
        // flag true marks the panel as hidden, matching ToggleClickListener, so the next toggle
        // click opens it again.
        createActivity.flag = true;
        createActivity.giftCountLayout.setVisibility(View.GONE);
    }

}
