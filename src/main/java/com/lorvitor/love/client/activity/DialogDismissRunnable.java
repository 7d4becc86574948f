/*
 * Runnable that dismisses the dialog it was given each time it runs, for closing a dialog from a
 * posted task.
 */
package com.lorvitor.love.client.activity;

class DialogDismissRunnable implements Runnable {
    final DandelionActivity activity;
    final com.alertdialogpro.AlertDialogPro dialog;

    DialogDismissRunnable(DandelionActivity activity, com.alertdialogpro.AlertDialogPro dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
