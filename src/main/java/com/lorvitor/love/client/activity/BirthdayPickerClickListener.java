/*
 * Opens the birthday dialog. It seeds a date picker from the activity's current birthdate, hooks
 * up a change listener and a confirm button, and caps the picker at today. The pending flag set
 * here is cleared by the change listener and read by the confirm button, which restores
 * birthdayText when the date was never changed.
 */
package com.lorvitor.love.client.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.lorvitor.love.R;

import net.simonvt.datepicker.DatePicker;

import java.util.Calendar;

class BirthdayPickerClickListener implements View.OnClickListener {

    final PerfectUserInfoActivity activity;
    final String birthdayText;

    BirthdayPickerClickListener(PerfectUserInfoActivity activity, String birthdayText) {
        this.activity = activity;
        this.birthdayText = birthdayText;
    }

    @Override
    public void onClick(View v) {
        // stays true until the user actually changes the date
        activity.birthdayPending = true;

        Calendar calendar = Calendar.getInstance();
        // activity.birthdate must be non-null here; its year, month and day become the picker's
        // start values.
        calendar.setTime(activity.birthdate);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        View view = LayoutInflater.from(activity).inflate(R.layout.reg_birthday_dialog_item, null);
        final AlertDialogPro dialog = new AlertDialogPro.Builder(activity, R.style.theme_alertdialogpro_transparent)
                .setView(view)
                .show();

        final Button button = (Button) view.findViewById(R.id.reg_dialog_btn);
        final TextView textView = (TextView) view.findViewById(R.id.reg_dialog_title);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.reg_dialog_datepicker);
        datePicker.init(year, month, day,
                new BirthdayDateSetListener(this, textView));

        // Dates after the present moment cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());

        // The confirm listener receives the dialog so it can close it after saving.
        button.setOnClickListener(new BirthdayConfirmClickListener(this, dialog));
    }
}
