/*
 * Click listener that only dismisses the dialog it was built with and changes no SaveCardActivity
 * state.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class DialogDismissClickListener4 implements View.OnClickListener {
    final SaveCardActivity activity;
    final com.alertdialogpro.AlertDialogPro dialog;

    DialogDismissClickListener4(SaveCardActivity activity, com.alertdialogpro.AlertDialogPro dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
