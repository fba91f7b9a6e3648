/*
 * Date helpers on epoch milliseconds: a relative label for a timestamp, whole-day differences,
 * month lengths and same-day checks. Day comparisons go either through local day indexes, where
 * the zone offset is added and the sum divided by 86400000, or through pattern-formatted strings
 * compared as text.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import app.strings.StringDecryptor;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

public class DateUtils {

    // 根据timeStamp格式化输出日期
    public static String formatRelativeDate(Context context, long timeStamp) {
        // Zero or negative timestamps give an empty label before any formatting happens.
        if (timeStamp <= 0) {
            return "";
        }
        String format;
        if (isToday(timeStamp)) {
            format = StringDecryptor.decode("", "");
        } else {
            format = StringDecryptor.decode("", "");
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, context.getResources().getConfiguration().locale);
        String timeStr = simpleDateFormat.format(new Date(timeStamp));
        // Later checks overwrite the formatted text, so today or yesterday replaces the pattern
        // output.
        if (isSameDayAsNow(timeStamp)) {
            timeStr = context.getString(R.string.today);
        }
        // 判断是不是昨天
        if (toDayIndex(System.currentTimeMillis()) - toDayIndex(timeStamp) == 1) {
            timeStr = context.getString(R.string.yesterday);
        }
        return timeStr;
    }

    // 计算两个时间戳之间相差的天数
    public static int daysBetween(long timeStamp1, long timeStamp2) {
        long a = toDayBase(timeStamp1);
        long b = toDayBase(timeStamp2);
        // Integer division truncates toward zero, and the result is negative when the second
        // timestamp's day comes first.
        return (int) ((b - a) / 86400000L);
    }


    public static int daysInMonth(int year, int month) {
        int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // Month is zero-based, so 1 is February, which gets 29 days in years divisible by 400, or
        // by 4 but not by 100; months outside 0 to 11 throw ArrayIndexOutOfBoundsException.
        if (month == 1) {
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                return days[month] + 1;
            }
        }
        return days[month];
    }


    // 判断两个时间戳是不是同一天（且相差在24小时以内）
    public static boolean isSameDay(long timeStamp1, long timeStamp2) {
        long diff = timeStamp1 - timeStamp2;
        // Pairs 24 hours or more apart are rejected before any day index is computed.
        if (diff < 86400000L && diff > -86400000L) {
            return toDayIndex(timeStamp1) == toDayIndex(timeStamp2);
        }
        return false;
    }


    public static long toDayBase(long timeStamp) {
        return app.settings.DateUtils.startOfDay(timeStamp);
    }


    public static long now() {
        return System.currentTimeMillis();
    }

    private static boolean isSameDayAsNow(long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecryptor.decode("", ""));
        String ymd1 = simpleDateFormat.format(new Date(timeStamp));
        String ymd2 = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return TextUtils.equals(ymd1, ymd2);
    }

    private static boolean isToday(long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecryptor.decode("", ""));
        String ymd1 = simpleDateFormat.format(new Date(timeStamp));
        String ymd2 = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return TextUtils.equals(ymd1, ymd2);
    }


    // 返回本地时区下自纪元起的天数
    private static long toDayIndex(long timeStamp) {
        // The offset for that instant shifts UTC millis to local wall time first; for example, an
        // offset of 3600000 moves 23:30 UTC into the next day.
        return (timeStamp + TimeZone.getDefault().getOffset(timeStamp)) / 86400000L;
    }

    public static long asMillis(long timeStamp) {
        return timeStamp;
    }

}
