/*
 * Shows a date picker dialog for the registration birthdate. Opening parses
 * activity.defaultBirthdate into the picker's start date. Every wheel change, plus one call made
 * by hand, rewrites defaultBirthdate and the dialog title with constellation and age. The dialog
 * button copies defaultBirthdate into birthdateView, and the last wheel position is kept for the
 * next opening however the dialog is closed.
 */
package com.lorvitor.love.client.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.lorvitor.love.R;
import com.lorvitor.love.util.UserUtils;

import net.simonvt.datepicker.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Opens the birthdate picker at the last picked date (defaultBirthdate); confirming shows that
 * date in birthdateView.
 */
class BirthdateClickListener implements View.OnClickListener, DatePicker.OnDateChangedListener {

    final RegActivity activity;
    private TextView titleView;

    BirthdateClickListener(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        try {
            // If the string does not parse, the exception is only printed and the calendar keeps
            // the current time, so the picker opens at today.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(activity.defaultBirthdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.reg_birthday_dialog_item, null);
        final AlertDialogPro dialog = new AlertDialogPro.Builder(activity, R.style.theme_alertdialogpro_transparent)
                .setView(view)
                .show();
        // titleView must be assigned before onDateChanged runs, because that method writes to it.
        titleView = (TextView) view.findViewById(R.id.reg_dialog_title);
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.reg_dialog_datepicker);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
        // Dates after the current moment cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        // Called by hand so the title and defaultBirthdate reflect the start date before the user
        // moves the wheels.
        onDateChanged(datePicker, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        view.findViewById(R.id.reg_dialog_btn).setOnClickListener(button -> {
            activity.birthdateView.setText(activity.defaultBirthdate);
            dialog.dismiss();
        });
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Date counts years from 1900 and months from zero, which matches the picker's
        // monthOfYear.
        Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
        titleView.setText(UserUtils.getConstellationName(date) + '\t' + UserUtils.getAge(date) + "岁");
        // The month is shifted to one-based and nothing is zero-padded, e.g. monthOfYear 2 and day
        // 5 end in "-3-5", which the yyyy-MM-dd parser still accepts on the next opening.
        activity.defaultBirthdate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
    }
}
