/*
 * Cancel button of the album delete dialog: it only closes the dialog, sends no request and leaves
 * the current selection as it is.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class AlbumDismissClickListener implements View.OnClickListener {

    final OpenUpdateAblumActivity activity;
    final AlertDialogPro dialog;

    AlbumDismissClickListener(OpenUpdateAblumActivity activity, AlertDialogPro dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
