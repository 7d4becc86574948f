/*
 * Click handler that dismisses the AlertDialogPro it was built with. The ChatMessageAdapter
 * reference is stored with it, but a click acts only on the dialog.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class DialogDismissListener implements View.OnClickListener {
    final AlertDialogPro dialog;
    final ChatMessageAdapter chatAdapter;

    DialogDismissListener(ChatMessageAdapter chatAdapter, AlertDialogPro dialog) {
        this.chatAdapter = chatAdapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
