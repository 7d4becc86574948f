/*
 * Closes the diamond reward dialog when its button is tapped. GoldRewardCallback creates it and
 * passes in itself and the dialog it has just shown.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class GoldDialogDismissListener implements View.OnClickListener {
    final GoldRewardCallback callback;
    final AlertDialogPro dialog;

    GoldDialogDismissListener(GoldRewardCallback callback, AlertDialogPro dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
