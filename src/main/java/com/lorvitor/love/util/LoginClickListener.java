/*
 * On click, opens MainActivity with the start-login action, then closes the given dialog; the
 * stored context must be able to start activities, and the dialog is held only so it can be closed
 * here.
 */
package com.lorvitor.love.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alertdialogpro.AlertDialogPro;
import com.lorvitor.love.client.activity.MainActivity;

final class LoginClickListener implements View.OnClickListener {
    final Context context;
    final AlertDialogPro dialog;

    LoginClickListener(Context context, AlertDialogPro dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("com.lorvitor.love.action.START_LOGIN");
        context.startActivity(intent);
        dialog.dismiss();
    }
}
