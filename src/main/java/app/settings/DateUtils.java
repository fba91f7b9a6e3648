/*
 * Turns epoch-millisecond timestamps into day-level facts in the device's default time zone: start
 * of day, whole-day gaps, same-day checks and month lengths. formatRelativeDate picks one of two
 * patterns by whether the timestamp falls on today, formats it, then may replace the text with the
 * localized today or yesterday resource. Day comparisons are made in three ways: Calendar fields,
 * equal formatted strings, or epochDay's offset-adjusted division.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;

import app.strings.StringDecryptor;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    public static String formatRelativeDate(Context context, long timestamp) {
        if (timestamp <= 0L) return "";
        String pattern = isSameDayAsNow(timestamp) ? StringDecryptor.decode("", "")
                : StringDecryptor.decode("", "");
        SimpleDateFormat format = new SimpleDateFormat(pattern, context.getResources().getConfiguration().locale);
        String result = format.format(new Date(timestamp));
        // Later assignments win, so a timestamp from today ends as the today text whatever pattern
        // was used.
        if (isToday(timestamp)) result = context.getString(R.string.today);
        // Counts local calendar days, so 23:59 yesterday and 00:01 today differ by one even though
        // they are two minutes apart.
        if (epochDay(System.currentTimeMillis()) - epochDay(timestamp) == 1) result = context.getString(R.string.yesterday);
        return result;
    }

    public static int daysBetween(long start, long end) {
        // Both ends move to local midnight first, so the time of day is ignored; an end earlier
        // than start gives a negative count.
        long startOfStart = startOfDay(start);
        long startOfEnd = startOfDay(end);
        long diffMillis = startOfEnd - startOfStart;
        return (int) (diffMillis / (24 * 60 * 60 * 1000));
    }

    /**
     * month is zero-based, 0 for January to 11 for December; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int daysInMonth(int year, int month) {
        int[] monthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        // Gregorian leap rule: 2024 and 2000 give February 29 days, 1900 gives 28.
        if (month == 1 &&
                ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))) {
            return monthDays[month] + 1;
        }
        return monthDays[month];
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long toMillis(long date) {
        return date;
    }

    public static long startOfDay(long date) {
        // Calendar.getInstance uses the default zone and locale, so the midnight found depends on
        // device settings.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static boolean isToday(long timestamp) {
        // Both instants are formatted with the same pattern and compared as text, so the result
        // depends entirely on that pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decode("", ""));
        String style1Date = dateFormat.format(new Date(timestamp));
        String currentDate = dateFormat.format(new Date(System.currentTimeMillis()));
        return TextUtils.equals(style1Date, currentDate);
    }

    public static boolean isSameDay(long timestamp1, long timestamp2) {
        long diff = timestamp1 - timestamp2;
        // The difference check rejects pairs a full day or more apart before epochDay compares
        // local days; 10:00 and 22:00 on one day pass both checks.
        return diff < 24 * 60 * 60 * 1000 && diff > -24 * 60 * 60 * 1000 &&
                epochDay(timestamp1) == epochDay(timestamp2);
    }

    private static boolean isSameDayAsNow(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat(StringDecryptor.decode("", ""));
        String style1Date = format.format(new Date(timestamp));
        String nowDate = format.format(new Date(System.currentTimeMillis()));
        return TextUtils.equals(style1Date, nowDate);
    }

    private static long epochDay(long timestamp) {
        // Adds the zone offset in force at that instant so the division counts local days; at
        // UTC+2, 23:00 UTC is 01:00 local and lands on the next day.
        return (timestamp + TimeZone.getDefault().getOffset(timestamp)) / (24 * 60 * 60 * 1000);
    }
}
