package com.lorvitor.love.client.adapter;

import android.view.View;

import com.alertdialogpro.a_2;

/**
 * Closes the charm reward dialog when its button is tapped.
 */
class CharmDialogDismissListener implements View.OnClickListener {
    final CharmRewardCallback callback;
    final a_2 dialog;

    CharmDialogDismissListener(CharmRewardCallback callback, a_2 dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
