/*
 * Shows a confirm dialog when a blacklist row is long-pressed, letting the user take that user off
 * the blacklist. The row's userId is read from the activity's adapter at press time and handed to
 * the confirm button's listener together with the dialog. The cancel button's listener only gets
 * the dialog.
 */
package com.lorvitor.love.client.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.lorvitor.love.R;

/**
 * 黑名单长按监听器
 *
 */
class BlackListLongClickListener implements AdapterView.OnItemLongClickListener {
    final BlackListActivity activity;

    BlackListLongClickListener(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Resolved now, while the position still matches the adapter, so the confirm action keeps
        // the right id even if the list changes before it is tapped.
        final long userId = activity.adapter.getUser(position).userId;
        View parentView = LayoutInflater.from(activity).inflate(R.layout.dialog_item_button, null);
        final AlertDialogPro dialog = new AlertDialogPro.Builder(activity, R.style.theme_alertdialogpro_transparent)
                .setView(parentView).show();

        TextView titleView = (TextView) parentView.findViewById(R.id.dialog_item_btn_title);
        TextView contentView = (TextView) parentView.findViewById(R.id.dialog_item_btn_text);
        TextView confirmBtn = (TextView) parentView.findViewById(R.id.dialog_item_btn_positive);
        TextView cancelBtn = (TextView) parentView.findViewById(R.id.dialog_item_btn_negative);
        titleView.setText("移除黑名单");
        contentView.setText("从黑名单中移除该用户");
        cancelBtn.setText(R.string.common_label_cancel);
        confirmBtn.setText(R.string.common_label_confirm);

        cancelBtn.setOnClickListener(new BlackListDismissClickListener(this, dialog));
        confirmBtn.setOnClickListener(new RemoveBlackListClickListener(this, userId, dialog));
        // Returning true marks the long press as consumed.
        return true;
    }

}
