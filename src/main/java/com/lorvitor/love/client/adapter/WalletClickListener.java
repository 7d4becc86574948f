/*
 * Opens WalletActivity from the gift dialog's recharge view, passing wallettype gold. It uses the
 * reward adapter's context, reached through the RewardGiftClickListener that created it.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.WalletActivity;

/**
 * 充值点击事件
 */
class WalletClickListener implements View.OnClickListener {

    final RewardGiftClickListener owner;

    WalletClickListener(RewardGiftClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.owner.context, WalletActivity.class);
        intent.putExtra("wallettype", "gold");
        owner.owner.context.startActivity(intent);
    }
}
