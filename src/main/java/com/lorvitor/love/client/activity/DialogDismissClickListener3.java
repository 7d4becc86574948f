/*
 * Closes the activity's shared packetDialog, reached through the owning item listener, not a
 * dialog handed to the constructor.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class DialogDismissClickListener3 implements View.OnClickListener {

  final RedPacketItemClickListener owner;

  DialogDismissClickListener3(RedPacketItemClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.activity.packetDialog.dismiss();
  }
}
