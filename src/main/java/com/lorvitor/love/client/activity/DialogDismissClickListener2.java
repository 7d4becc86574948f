/*
 * Click listener that dismisses the AlertDialogPro dialog handed to its constructor each time the
 * view it is attached to is tapped.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

/**
 * 关闭对话框
 */
class DialogDismissClickListener2 implements View.OnClickListener {

    final RankWeekGetAwardActivity activity;
    final AlertDialogPro dialog;

    DialogDismissClickListener2(RankWeekGetAwardActivity activity, AlertDialogPro dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
