package com.lorvitor.love.client.activity;

import android.content.DialogInterface;

/** The dismiss listener for dialog - remove callbacks when dialog is dismissed. */
class DandelionDismissListener implements DialogInterface.OnDismissListener {
    final DandelionActivity activity;
    final Runnable callback;

    DandelionDismissListener(DandelionActivity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancels the pending callback so it does not run after the dialog is gone.
        activity.delayHandler.removeCallbacks(callback);
    }
}
