/*
 * Passes a dialog's cancel event to ApiCallback.cancelRequest, so cancelling the progress dialog
 * with the back key keeps the callback from delivering its result.
 */
package com.lorvitor.love.rest;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final ApiCallback callback;

    DialogCancelListener(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.cancelRequest();
    }
}
