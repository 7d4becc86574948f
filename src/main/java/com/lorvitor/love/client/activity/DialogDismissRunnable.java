package com.lorvitor.love.client.activity;

/**
 * Closes the dialog captured at construction when the runnable runs.
 */
class DialogDismissRunnable implements Runnable {
    final DandelionActivity activity;
    final com.alertdialogpro.a_2 dialog;

    DialogDismissRunnable(DandelionActivity activity, com.alertdialogpro.a_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
