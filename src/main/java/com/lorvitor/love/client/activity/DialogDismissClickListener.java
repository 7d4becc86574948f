/*
 * Click handler that simply dismisses the dialog it was built with; the close-dandelion
 * confirmation uses it for its cancel button.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final DandelionCloseDialogCallback parent;
    final com.alertdialogpro.AlertDialogPro dialog;

    DialogDismissClickListener(DandelionCloseDialogCallback parent, com.alertdialogpro.AlertDialogPro dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
