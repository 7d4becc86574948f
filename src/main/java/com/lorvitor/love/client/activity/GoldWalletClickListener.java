/*
 * Opens WalletActivity from the create screen, passing the extra "wallettype" = "gold" for that
 * activity to read.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;

class GoldWalletClickListener implements View.OnClickListener {

    final RewardCreateActivity createActivity;

    GoldWalletClickListener(RewardCreateActivity activity) {
        createActivity = activity;
    }

    @Override
    public void onClick(View v) {
        //进入钱包页面
        Intent intent = new Intent(createActivity, WalletActivity.class);
        intent.putExtra("wallettype", "gold");
        createActivity.startActivity(intent);
    }

}
