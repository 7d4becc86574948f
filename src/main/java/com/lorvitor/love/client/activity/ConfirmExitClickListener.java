package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.a_2;
import com.lorvitor.love.util.CommonUtils;

/**
 * Confirm button of the exit dialog.
 */
class ConfirmExitClickListener implements View.OnClickListener {
    final ExitDialogClickListener parent;
    final a_2 dialog;

    ConfirmExitClickListener(ExitDialogClickListener parent, a_2 dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Logs out with the settings activity, then dismisses the dialog.
        CommonUtils.logout2(parent.activity);
        dialog.dismiss();
    }
}
