/*
 * Confirm button of the birthday dialog: writes the chosen date into the activity's birthdate and
 * closes the dialog.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

import java.text.ParseException;

class BirthdayConfirmClickListener implements View.OnClickListener {

    final BirthdayPickerClickListener parent;
    final AlertDialogPro dialog;

    BirthdayConfirmClickListener(BirthdayPickerClickListener parent, AlertDialogPro dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Still pending means the picker was never moved, so the text the dialog was opened with
        // is put back.
        if (parent.activity.birthdayPending) {
            parent.activity.birthdayView.setText(parent.birthdayText);
        }

        try {
            // If the text does not parse, the stack trace is printed and birthdate keeps its
            // previous value.
            parent.activity.birthdate = parent.activity.dateFormat.parse(parent.activity.birthdayView.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
