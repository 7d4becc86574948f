package com.lorvitor.love.util;

import android.view.View;

import com.alertdialogpro.a_2;

/**
 * Any click only dismisses the dialog it was given.
 */
final class DismissClickListener implements View.OnClickListener {
    final a_2 dialog;

    DismissClickListener(a_2 dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
