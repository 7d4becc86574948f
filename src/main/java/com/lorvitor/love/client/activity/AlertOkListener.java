/*
 * Click handler for the payment result dialog: it dismisses the dialog and, only when the stored
 * result code is RESULT_OK, starts a DelayedLoader for the recharge screen.
 */
package com.lorvitor.love.client.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the payment alert; after a successful payment the gold is reloaded.
 */
class AlertOkListener implements DialogInterface.OnClickListener {

    final RechargeActivity activity;
    final int resultCode;

    AlertOkListener(RechargeActivity activity, int resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (resultCode == Activity.RESULT_OK) {
            // run() is called directly here, not posted to a handler.
            new DelayedLoader(activity).run();
        }
    }
}
