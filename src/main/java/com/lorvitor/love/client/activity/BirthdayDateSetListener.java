/*
 * Reacts to each date change in the birthday picker. It shows the zodiac sign and age in the
 * dialog header and writes the picked date into the activity's birthday field.
 */
package com.lorvitor.love.client.activity;

import android.widget.TextView;

import com.lorvitor.love.util.UserUtils;

import java.util.Date;

import net.simonvt.datepicker.DatePicker;

class BirthdayDateSetListener implements DatePicker.OnDateChangedListener {

    final BirthdayPickerClickListener parent;
    final TextView textView;

    BirthdayDateSetListener(BirthdayPickerClickListener parent, TextView textView) {
        this.parent = parent;
        this.textView = textView;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The old Date constructor takes years since 1900 and a zero-based month, so 1990, 0, 5
        // gives 5 January 1990.
        Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
        String constellation = UserUtils.getConstellationName(date);
        String age = String.valueOf(UserUtils.getAge(date)) + "岁";
        textView.setText(constellation + '\t' + age);
        // The month is shown one-based and unpadded, so the same pick reads 1990-1-5.
        parent.activity.birthdayView.setText(new StringBuilder().append(year)
                .append("-")
                .append(monthOfYear + 1)
                .append("-")
                .append(dayOfMonth));
        // Cleared so the confirm button keeps this text instead of restoring the original.
        parent.activity.birthdayPending = false;
    }

}
