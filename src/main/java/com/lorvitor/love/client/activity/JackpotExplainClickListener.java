/*
 * Swaps the activity's packetDialog for a jackpot explanation. It dismisses packetDialog, inflates
 * the redpacket_jackpot_explain layout and shows it in a transparent-themed AlertDialogPro that
 * has no buttons.
 */
package com.lorvitor.love.client.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.alertdialogpro.AlertDialogPro;
import com.lorvitor.love.R;

class JackpotExplainClickListener implements View.OnClickListener {

  final RedPacketItemClickListener owner;

  JackpotExplainClickListener(RedPacketItemClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.activity.packetDialog.dismiss();

    // No parent is given because the inflated view goes straight to the dialog builder.
    View dialogView = LayoutInflater.from(owner.activity)
        .inflate(R.layout.redpacket_jackpot_explain, null);

    new AlertDialogPro.Builder(owner.activity, R.style.theme_alertdialogpro_transparent)
        .setView(dialogView)
        .show();
  }
}
