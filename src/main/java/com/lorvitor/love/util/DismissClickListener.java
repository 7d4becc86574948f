/*
 * Click listener that only closes the dialog it was built with, for use as a dialog button action.
 */
package com.lorvitor.love.util;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

final class DismissClickListener implements View.OnClickListener {
    final AlertDialogPro dialog;

    DismissClickListener(AlertDialogPro dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
