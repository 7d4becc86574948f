package com.lorvitor.love.client.activity;

import android.view.View;

/**
 * Cancel action for a dialog: it only dismisses the dialog and leaves the activity unchanged.
 */
class DialogDismissClickListener4 implements View.OnClickListener {
    final SaveCardActivity activity;
    final com.alertdialogpro.AlertDialogPro dialog;

    DialogDismissClickListener4(SaveCardActivity paramSaveCardActivity, com.alertdialogpro.AlertDialogPro paramDialog) {
        this.activity = paramSaveCardActivity;
        this.dialog = paramDialog;
    }

    @Override
    public void onClick(View paramView) {
        this.dialog.dismiss();
    }
}
