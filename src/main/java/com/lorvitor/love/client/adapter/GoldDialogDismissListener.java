package com.lorvitor.love.client.adapter;

import android.view.View;

import com.alertdialogpro.a_2;

/**
 * Closes the gold reward dialog when its button is tapped.
 */
class GoldDialogDismissListener implements View.OnClickListener {
    final GoldRewardCallback callback;
    final a_2 dialog;

    GoldDialogDismissListener(GoldRewardCallback callback, a_2 dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
