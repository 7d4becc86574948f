/*
 * Click handler for the gallery entry of the image chooser dialog: it launches the content picker
 * with the second request code and then dismisses the dialog.
 */
package com.lorvitor.love.util;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

/**
 * "从图库/文件夹选择"Listener
 */
final class GalleryOptionListener implements View.OnClickListener {

    final Object host;
    final int[] requestCodes;
    final AlertDialogPro dialog;

    GalleryOptionListener(Object host, int[] requestCodes, AlertDialogPro dialog) {
        this.host = host;
        this.requestCodes = requestCodes;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ImageUtils.startGalleryIntent(host, requestCodes[1]);
        dialog.dismiss();
    }
}
