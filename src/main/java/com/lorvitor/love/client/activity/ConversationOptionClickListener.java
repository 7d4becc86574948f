/*
 * Handles the two options of a chat row's long-press dialog, telling them apart by view id. Block
 * dismisses the dialog and calls addToBlacklist with BlockUserCallback2. Delete opens a second
 * confirm dialog, stored on the fragment, whose confirm goes to ConfirmDeleteListener. The chat
 * conversation is looked up once, in the constructor, from the shared chat manager.
 */
package com.lorvitor.love.client.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.hyphenate.chat.EMConversation;
import com.lorvitor.love.R;

/**
 * The options of a chat row: delete asks first, block goes to the server at once.
 */
class ConversationOptionClickListener implements View.OnClickListener {
    final ConversationItemLongClickListener host;
    final AlertDialogPro dialog;
    final long userId;
    final EMConversation conversation;

    ConversationOptionClickListener(ConversationItemLongClickListener host, AlertDialogPro dialog, long userId) {
        this.host = host;
        this.dialog = dialog;
        this.userId = userId;
        // The conversation is looked up by the decimal text of the id, so user 42 is looked up as
        // "42".
        this.conversation = ConversationRefresher.chatManager.getConversation(String.valueOf(userId));
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ConversationRefresher fragment = host.fragment;
        // Any view other than the second option, dialog_item_choose_2, is treated as delete.
        if (v.getId() == R.id.dialog_item_choose_2) {
            fragment.userService.addToBlacklist(userId,
                    new BlockUserCallback2(fragment, fragment.getActivity(), true, userId, conversation));
            return;
        }
        View content = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_item_button, null);
        fragment.dialog = new AlertDialogPro.Builder(fragment.getActivity(), R.style.theme_alertdialogpro_transparent).setView(content).show();
        ((TextView) content.findViewById(R.id.dialog_item_btn_title)).setText("删除会话");
        ((TextView) content.findViewById(R.id.dialog_item_btn_text)).setText("删除后将清空与TA的聊天记录，确定删除吗？");
        TextView positiveButton = (TextView) content.findViewById(R.id.dialog_item_btn_positive);
        TextView negativeButton = (TextView) content.findViewById(R.id.dialog_item_btn_negative);
        positiveButton.setText(R.string.common_label_confirm);
        negativeButton.setText(R.string.common_label_cancel);
        negativeButton.setOnClickListener(new DismissClickListener3(fragment));
        positiveButton.setOnClickListener(new ConfirmDeleteListener(this));
    }
}
