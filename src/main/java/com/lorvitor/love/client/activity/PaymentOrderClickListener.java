/*
 * Confirm button for exchanging money for gold: sends the price and gold amount to the server and
 * closes the dialog straight away.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class PaymentOrderClickListener implements View.OnClickListener {

    final PaymentActivity activity;
    final double price;
    final int goldNum;
    final AlertDialogPro dialog;

    PaymentOrderClickListener(PaymentActivity activity, double price, int goldNum, AlertDialogPro dialog) {
        this.activity = activity;
        this.price = price;
        this.goldNum = goldNum;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The callback reads goldNum and the activity back from this listener when the reply
        // comes.
        activity.paymentApi.changeToGold(price, goldNum, new PaymentRechargeCallback(this, activity));
        dialog.dismiss();
    }
}
