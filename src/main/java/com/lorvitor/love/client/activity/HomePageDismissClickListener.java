/*
 * Cancel button of a home page dialog: it only dismisses the dialog, sends no request and leaves
 * the activity untouched.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class HomePageDismissClickListener implements View.OnClickListener {
    final PersonalHomePageActivity activity;
    final AlertDialogPro dialog;

    HomePageDismissClickListener(PersonalHomePageActivity activity, AlertDialogPro dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
