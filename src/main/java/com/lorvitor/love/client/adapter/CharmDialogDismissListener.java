/*
 * Closes the charm reward dialog when its button is tapped. CharmRewardCallback creates it and
 * passes in itself and the dialog it has just shown.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class CharmDialogDismissListener implements View.OnClickListener {
    final CharmRewardCallback callback;
    final AlertDialogPro dialog;

    CharmDialogDismissListener(CharmRewardCallback callback, AlertDialogPro dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
