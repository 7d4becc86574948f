package com.lorvitor.love.client.activity;

import android.view.View;

class ShowButtonsClickListener implements View.OnClickListener {

  final RedPacketItemClickListener owner;

  ShowButtonsClickListener(RedPacketItemClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    // Shows both activity buttons, then closes the activity's options dialog.
    owner.activity.buttonOne.setVisibility(View.VISIBLE);
    owner.activity.buttonTwo.setVisibility(View.VISIBLE);
    owner.activity.optionsDialog.dismiss();
  }
}
