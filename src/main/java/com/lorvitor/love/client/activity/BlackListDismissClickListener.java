package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

/**
 * Cancel button of the remove-from-black-list dialog. It only dismisses the dialog.
 */
class BlackListDismissClickListener implements View.OnClickListener {
    final BlackListLongClickListener parent;
    final AlertDialogPro dialog;

    BlackListDismissClickListener(BlackListLongClickListener parent, AlertDialogPro dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
