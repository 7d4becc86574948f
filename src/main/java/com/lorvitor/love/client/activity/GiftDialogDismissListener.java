/*
 * Button handler for the new-user gift dialog built by QuestionCardCallback; a tap just dismisses
 * that dialog.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class GiftDialogDismissListener implements View.OnClickListener {

    final QuestionCardCallback callback;
    final AlertDialogPro dialog;

    GiftDialogDismissListener(QuestionCardCallback callback, AlertDialogPro dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
