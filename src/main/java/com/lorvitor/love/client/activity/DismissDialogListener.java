/*
 * Cancel button of the exit dialog: dismissing it is the only action, and the parent listener is
 * kept but not used here.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class DismissDialogListener implements View.OnClickListener {
    final ExitDialogClickListener parent;
    final AlertDialogPro dialog;

    DismissDialogListener(ExitDialogClickListener parent, AlertDialogPro dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
