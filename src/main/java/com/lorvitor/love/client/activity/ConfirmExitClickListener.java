/*
 * Confirm button of the exit dialog: it logs out through CommonUtils.logout2, using the settings
 * activity held by the parent listener, then dismisses the dialog.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;
import com.lorvitor.love.util.CommonUtils;

class ConfirmExitClickListener implements View.OnClickListener {
    final ExitDialogClickListener parent;
    final AlertDialogPro dialog;

    ConfirmExitClickListener(ExitDialogClickListener parent, AlertDialogPro dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.logout2(parent.activity);
        dialog.dismiss();
    }
}
