/*
 * Builds the long-press dialog for a row of the conversation list. A CHAT row gets a two-option
 * dialog whose delete and block options share one ConversationOptionClickListener. Any other row
 * type gets a confirm/cancel dialog, and its confirm listener is chosen by the row's type. Cancel
 * always goes to DismissClickListener3 with the fragment. The confirm dialog is stored in
 * fragment.dialog, where the listeners that receive the fragment can reach it.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.lorvitor.love.R;
import com.lorvitor.love.entity.Conversation;

/**
 * A long press on a chat offers to delete it or block the user; on a log row it offers to clear
 * that log.
 */
class ConversationItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ConversationRefresher fragment;

    ConversationItemLongClickListener(ConversationRefresher fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Conversation conversation = (Conversation) parent.getItemAtPosition(position);
        Context context = fragment.getActivity();
        // Chat rows are handled first and return early, so the switch below only sees the other
        // types.
        if (conversation.type == Conversation.Type.CHAT) {
            View content = LayoutInflater.from(context).inflate(R.layout.dialog_item_choose, null);
            AlertDialogPro dialog = new AlertDialogPro.Builder(context, R.style.theme_alertdialogpro_transparent).setView(content).show();
            ((TextView) content.findViewById(R.id.dialog_item_choose_title)).setText(conversation.nickname);
            TextView deleteText = (TextView) content.findViewById(R.id.dialog_item_choose_1);
            TextView blockText = (TextView) content.findViewById(R.id.dialog_item_choose_2);
            deleteText.setText("删除会话");
            blockText.setText("拉黑");
            // One listener serves both options and tells them apart by view id.
            ConversationOptionClickListener listener = new ConversationOptionClickListener(this, dialog, conversation.userId);
            deleteText.setOnClickListener(listener);
            blockText.setOnClickListener(listener);
            return true;
        }

        View content = LayoutInflater.from(context).inflate(R.layout.dialog_item_button, null);
        AlertDialogPro dialog = new AlertDialogPro.Builder(context, R.style.theme_alertdialogpro_transparent).setView(content).show();
        // Only this branch stores the dialog on the fragment. The chat dialog is handed to
        // ConversationOptionClickListener instead.
        fragment.dialog = dialog;
        ((TextView) content.findViewById(R.id.dialog_item_btn_title)).setText(R.string.common_label_warning);
        ((TextView) content.findViewById(R.id.dialog_item_btn_text)).setText("确定清空" + conversation.nickname + "吗？");
        TextView positiveButton = (TextView) content.findViewById(R.id.dialog_item_btn_positive);
        TextView negativeButton = (TextView) content.findViewById(R.id.dialog_item_btn_negative);
        positiveButton.setText(R.string.common_label_confirm);
        negativeButton.setText(R.string.common_label_cancel);
        negativeButton.setOnClickListener(new DismissClickListener3(fragment));
        // VISIT_LOG, REWARD_MESSAGE and REDPACKET_MESSAGE each get their own confirm listener.
        // Every other non-chat type falls to ConfirmDialogClickListenerFour.
        switch (conversation.type) {
            case VISIT_LOG:
                positiveButton.setOnClickListener(new ConfirmDialogClickListener(this, dialog));
                break;
            case REWARD_MESSAGE:
                positiveButton.setOnClickListener(new ConfirmDialogClickListenerTwo(this, dialog));
                break;
            case REDPACKET_MESSAGE:
                positiveButton.setOnClickListener(new ConfirmDialogClickListenerThree(this, dialog));
                break;
            default:
                positiveButton.setOnClickListener(new ConfirmDialogClickListenerFour(this, dialog));
                break;
        }
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
