package com.lorvitor.love.client.adapter;

import android.view.View;

import com.alertdialogpro.a_2;

/**
 * Dismisses only the dialog passed in here.
 */
class DialogDismissListener implements View.OnClickListener {
    final a_2 dialog;
    final ChatMessageAdapter chatAdapter;

    DialogDismissListener(ChatMessageAdapter chatAdapter, a_2 dialog) {
        this.chatAdapter = chatAdapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
