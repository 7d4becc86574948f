/*
 * Cancel action of the delete-friend dialog, which closes the dialog and leaves the friend list
 * untouched.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class DismissClickListener implements View.OnClickListener {
    final FriendItemLongClickListener parentListener;
    final AlertDialogPro dialog;

    DismissClickListener(FriendItemLongClickListener parentListener, AlertDialogPro dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
