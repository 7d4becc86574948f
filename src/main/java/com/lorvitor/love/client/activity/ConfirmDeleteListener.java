package com.lorvitor.love.client.activity;

import android.view.View;

/**
 * Confirms deleting a chat: clears its messages in the background.
 */
class ConfirmDeleteListener implements View.OnClickListener {
    final ConversationOptionClickListener parent;

    ConfirmDeleteListener(ConversationOptionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.host.fragment.dialog.dismiss();
        new ClearConversationTask2(this).execute(parent.conversation);
    }
}
