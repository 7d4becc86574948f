/*
 * Long-pressing a friend row opens a confirm dialog for deleting that friend. The cancel button
 * gets a listener that only closes the dialog. The confirm button gets a listener holding this
 * listener, the row position and the dialog; it sends the delete request and closes the dialog.
 */
package com.lorvitor.love.client.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.lorvitor.love.R;

/**
 * 好友长按监听器
 */
class FriendItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final FriendListActivity activity;

    FriendItemLongClickListener(FriendListActivity friendListActivity) {
        activity = friendListActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {

        View parentView = LayoutInflater.from(activity).inflate(R.layout.dialog_item_button, null);
        // show() runs before the buttons are looked up. The inflated view is already the dialog's
        // content, so lookups and listeners set afterwards still take effect.
        final AlertDialogPro dialog = new AlertDialogPro.Builder(activity, R.style.theme_alertdialogpro_transparent)
                .setView(parentView).show();

        TextView titleView = (TextView) parentView.findViewById(R.id.dialog_item_btn_title);
        TextView contentView = (TextView) parentView.findViewById(R.id.dialog_item_btn_text);
        TextView confirmBtn = (TextView) parentView.findViewById(R.id.dialog_item_btn_positive);
        TextView cancelBtn = (TextView) parentView.findViewById(R.id.dialog_item_btn_negative);
        titleView.setText(R.string.common_dialog_title);
        contentView.setText("删除好友后无法私聊，且以后不能再次成为好友。");
        cancelBtn.setText(R.string.common_label_cancel);
        confirmBtn.setText("删除");
        cancelBtn.setOnClickListener(new DismissClickListener(this, dialog));
        confirmBtn.setOnClickListener(new DeleteFriendClickListener(this, position, dialog));
        // Returning true consumes the long press.
        return true;
    }

}
