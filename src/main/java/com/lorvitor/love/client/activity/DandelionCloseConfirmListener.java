/*
 * Confirm handler of the close-dandelion dialog: it switches the owning activity into its closed
 * state, hides its settings menu item and then dismisses the dialog.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class DandelionCloseConfirmListener implements View.OnClickListener {
    final DandelionCloseDialogCallback parent;
    final com.alertdialogpro.AlertDialogPro dialog;

    DandelionCloseConfirmListener(DandelionCloseDialogCallback parent, com.alertdialogpro.AlertDialogPro dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        parent.activity.showClosedState();
        parent.activity.settingsMenuItem.setVisible(false);

        dialog.dismiss();
    }
}
