/*
 * Formats a Date or epoch-millisecond time as short Chinese text by format code: month and day
 * (adding the year outside the current year), hour and minute, both together, or a relative form.
 * The checks behind the relative form read the device clock at each call, so the output for the
 * same input changes as days pass.
 */
package com.lorvitor.love.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public final static int FORMAT_DATE = 1;
    public final static int FORMAT_TIME = 2;
    public final static int FORMAT_DATE_TIME = 3;
    public final static int FORMAT_RELATIVE = 4;

    private final static SimpleDateFormat monthDayFormat = new SimpleDateFormat("M月d日", Locale.CHINA);
    private final static SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("y年M月d日", Locale.CHINA);
    /**
     * Fields are not zero-padded, so 9:05 renders as 9:5.
     */
    private final static SimpleDateFormat timeFormat = new SimpleDateFormat("H:m", Locale.CHINA);

    public static String formatTime(long timeInMillis, int format) {
        return formatDate(new Date(timeInMillis), format);
    }

    public static String formatDate(Date date, int format) {
        switch (format) {
            case FORMAT_DATE:
                return isInThisYear(date) ? monthDayFormat.format(date) : yearMonthDayFormat.format(date);
            case FORMAT_TIME:
                return timeFormat.format(date);
            case FORMAT_DATE_TIME:
                return formatDate(date, FORMAT_DATE) + " " + formatDate(date, FORMAT_TIME);
            case FORMAT_RELATIVE:
                StringBuilder builder = new StringBuilder();
                // Yesterday gets a yesterday prefix before the time, today gets only the time, and
                // any other day, past or future, gets its date text first.
                if (isYesterday(date)) {
                    builder.append("昨天 ");
                } else if (!isToday(date)) {
                    builder.append(formatDate(date, FORMAT_DATE)).append(" ");
                }
                return builder.append(formatDate(date, FORMAT_TIME)).toString();
            default:
                return null;
        }
    }

    public static boolean isInThisYear(Date date) {
        Date now = new Date();
        return date.getYear() == now.getYear();
    }

    public static boolean isToday(Date date) {
        Date now = new Date();
        return date.getDate() == now.getDate() && date.getMonth() == now.getMonth() && date.getYear() == now.getYear();
    }

    public static boolean isSameDay(Calendar date) {
        // Now is taken in the argument's own time zone, so both sides are read on the same
        // calendar.
        Calendar now = Calendar.getInstance(date.getTimeZone());
        return now.get(Calendar.YEAR) == date.get(Calendar.YEAR) &&
                now.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isYesterday(Date date) {
        Date now = new Date();
        // True only when date falls on the calendar day before today.
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(now);
        // Subtracting a day rolls over months and years, so on January 1 this lands on the
        // previous December 31, which the year check then matches.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        return day.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameMinute(long date1, long date2) {
        // Both values are floored to whole epoch minutes, so 59999 and 60000 count as different
        // minutes though they are 1 ms apart.
        return date1 / 60000L == date2 / 60000L;
    }
}
