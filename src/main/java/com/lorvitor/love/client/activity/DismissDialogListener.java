package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.a_2;

/**
 * Cancel button of the exit dialog: only dismisses it, with no logout.
 */
class DismissDialogListener implements View.OnClickListener {
    final ExitDialogClickListener parent;
    final a_2 dialog;

    DismissDialogListener(ExitDialogClickListener parent, a_2 dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
