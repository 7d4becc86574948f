/*
 * Click handler for the camera entry of the image chooser dialog: it launches the capture intent
 * with the first request code and then dismisses the dialog.
 */
package com.lorvitor.love.util;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

/**
 * "拍照"Listener
 */
final class CameraOptionListener implements View.OnClickListener {

    final Object host;
    final int[] requestCodes;
    /**
     * Passed to startCameraIntent as isPhoto; true selects the fixed cameraPhotoUri as the capture
     * output.
     */
    final boolean saveAdavatar;
    final AlertDialogPro dialog;

    CameraOptionListener(Object host, int[] requestCodes, boolean saveAdavatar, AlertDialogPro dialog) {
        this.host = host;
        this.requestCodes = requestCodes;
        this.saveAdavatar = saveAdavatar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ImageUtils.startCameraIntent(host, requestCodes[0], saveAdavatar);
        dialog.dismiss();
    }
}
