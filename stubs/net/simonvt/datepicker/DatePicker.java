// Stand-in for simonvt's DatePicker: three NumberPickers (year, month, day) with an upper bound.
package net.simonvt.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePicker extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final Calendar date = Calendar.getInstance();
    private final Calendar maxDate = Calendar.getInstance();
    private OnDateChangedListener listener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        maxDate.set(2100, Calendar.DECEMBER, 31);
        yearPicker = add(context);
        monthPicker = add(context);
        dayPicker = add(context);
        update();
    }

    private NumberPicker add(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Each picker sets only its own field, unlike simonvt's picker, which carries a wrap into
        // the next field, so December to January raises the year there.
        picker.setOnValueChangedListener((view, oldValue, newValue) -> {
            set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
            if (listener != null) {
                listener.onDateChanged(this, getYear(), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            }
        });
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return picker;
    }

    private int getYear() {
        return date.get(Calendar.YEAR);
    }

    /** Shows the date (month from 0) without telling the listener, then keeps the listener. */
    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener listener) {
        this.listener = null;
        set(year, monthOfYear, dayOfMonth);
        this.listener = listener;
    }

    /** Dates after this time can not be picked. */
    public void setMaxDate(long maxDate) {
        this.maxDate.setTimeInMillis(maxDate);
        set(getYear(), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    private void set(int year, int month, int day) {
        date.clear();
        date.set(year, month, 1);
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (date.after(maxDate)) {
            date.clear();
            date.set(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH));
        }
        update();
    }

    private void update() {
        boolean maxYear = getYear() == maxDate.get(Calendar.YEAR);
        boolean maxMonth = maxYear && date.get(Calendar.MONTH) == maxDate.get(Calendar.MONTH);
        range(yearPicker, 1900, maxDate.get(Calendar.YEAR), getYear());
        // Months show as the numbers 1 to 12 here, where simonvt's picker shows month names.
        range(monthPicker, 1, maxYear ? maxDate.get(Calendar.MONTH) + 1 : 12, date.get(Calendar.MONTH) + 1);
        range(dayPicker, 1, maxMonth ? maxDate.get(Calendar.DAY_OF_MONTH) : date.getActualMaximum(Calendar.DAY_OF_MONTH),
                date.get(Calendar.DAY_OF_MONTH));
    }

    private static void range(NumberPicker picker, int min, int max, int value) {
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setValue(value);
    }
}
