/*
 * Opens a two-button dialog with a transparent theme from the settings screen and sets its title,
 * message, cancel label and confirm label. Cancel only dismisses the dialog; confirm logs out and
 * then dismisses. Both actions run through listeners that receive this object and the dialog.
 */
package com.lorvitor.love.client.activity;

import android.view.View;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.lorvitor.love.R;

class ExitDialogClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ExitDialogClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_item_button, null);
        // The dialog is shown before its views are filled in. The texts and listeners are then set
        // on the inflated view, which the dialog already holds.
        final AlertDialogPro dialog = new AlertDialogPro.Builder(activity, R.style.theme_alertdialogpro_transparent).setView(dialogView).show();
        TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_item_btn_title);
        TextView textView = (TextView) dialogView.findViewById(R.id.dialog_item_btn_text);
        TextView positiveButton = (TextView) dialogView.findViewById(R.id.dialog_item_btn_positive);
        TextView negativeButton = (TextView) dialogView.findViewById(R.id.dialog_item_btn_negative);

        titleView.setText("\u63d0\u793a");
        textView.setText("\u786e\u5b9a\u8981\u9000\u51fa\u5417\uff1f");
        negativeButton.setText(R.string.common_label_cancel);
        positiveButton.setText(R.string.common_label_confirm);

        negativeButton.setOnClickListener(new DismissDialogListener(this, dialog));
        positiveButton.setOnClickListener(new ConfirmExitClickListener(this, dialog));
    }
}
