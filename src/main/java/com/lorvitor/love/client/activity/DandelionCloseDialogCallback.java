/*
 * Runs after the server accepts a dandelion state change. It copies the requested dandelionOpened
 * value into the stored current user, then shows a transparent dialog asking to confirm closing.
 * The cancel button only dismisses the dialog; confirm, through DandelionCloseConfirmListener,
 * shows the closed state and hides the settings item. The local save happens before the dialog
 * appears, so cancelling does not undo it.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences;

import retrofit.client.Response;

/**
 * The callback that saves the dandelion state and asks to confirm closing the dandelion.
 */
class DandelionCloseDialogCallback extends ApiCallback<Void> {
    final DandelionActivity activity;
    /**
     * Carries the requested state; only its dandelionOpened field is read.
     */
    final User user;

    DandelionCloseDialogCallback(DandelionActivity activity, Context context, User user) {
        super(context);
        this.activity = activity;
        this.user = user;
    }

    @Override
    protected void onResponse(Void nothing, Response response) {
        // Update the change to local database.
        User currentUser = UserDao.getInstance().getUser(AppPreferences.getUserId());
        currentUser.dandelionOpened = user.dandelionOpened;
        UserDao.getInstance().saveUser(currentUser);

        // Use this view as dialog content view.
        View dialogContent = activity.getLayoutInflater().inflate(R.layout.dialog_item_button, null);

        // Show the dialog.
        final com.alertdialogpro.AlertDialogPro dialog = new com.alertdialogpro.AlertDialogPro.Builder(activity, R.style.theme_alertdialogpro_transparent)
                .setView(dialogContent)
                .show();

        // Get dialog components.
        final TextView title = (TextView) dialogContent.findViewById(R.id.dialog_item_btn_title);
        final TextView hint = (TextView) dialogContent.findViewById(R.id.dialog_item_btn_text);
        final TextView positiveButton = (TextView) dialogContent.findViewById(R.id.dialog_item_btn_positive);
        final TextView negativeButton = (TextView) dialogContent.findViewById(R.id.dialog_item_btn_negative);

        // Set title, hint.
        title.setText("关闭电波");
        hint.setText("关闭后，你将不能发送和接收电波消息");

        negativeButton.setText(R.string.common_label_cancel);
        positiveButton.setText(R.string.common_label_confirm);

        // Both listeners close the same dialog instance built above.
        negativeButton.setOnClickListener(new DialogDismissClickListener(this, dialog));
        positiveButton.setOnClickListener(new DandelionCloseConfirmListener(this, dialog));
    }
}
