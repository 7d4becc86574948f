/*
 * Cancel button of a payment dialog: closes the dialog and starts no order or payment request.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class PaymentDismissClickListener implements View.OnClickListener {

    final PaymentActivity activity;
    final AlertDialogPro dialog;

    PaymentDismissClickListener(PaymentActivity activity, AlertDialogPro dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
