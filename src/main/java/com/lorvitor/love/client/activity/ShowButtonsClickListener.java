package com.lorvitor.love.client.activity;

import android.view.View;

class ShowButtonsClickListener implements View.OnClickListener {

  final RedPacketItemClickListener owner;

  ShowButtonsClickListener(RedPacketItemClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    // Shows the rules overlay again, then closes the activity's options dialog.
    owner.activity.detailMenuShadow.setVisibility(View.VISIBLE);
    owner.activity.detailMenuText.setVisibility(View.VISIBLE);
    owner.activity.optionsDialog.dismiss();
  }
}
