package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;

import app.settings.SettingsStore;
import app.strings.StringDecryptor;

import java.util.Calendar;

public class WeekCalendarUtils {
    public static long[] getWeekRanges(long nowMillis, int firstDay) {
        long[] arr = new long[7];
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(nowMillis);
            cal.setFirstDayOfWeek(firstDay);

            int wd = cal.get(Calendar.DAY_OF_WEEK);
            int dis = firstDay - wd;
            if (dis <= 0) {
                cal.add(Calendar.DATE, dis);
            } else {
                cal.add(Calendar.DATE, firstDay - 7 - wd);
            }
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            arr[0] = cal.getTimeInMillis();

            for (int i = 1; i < 6; i++) {
                cal.add(Calendar.DATE, 1);
                arr[i] = cal.getTimeInMillis();
            }

            cal.add(Calendar.DATE, 1);
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 999);
            arr[6] = cal.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }

    public static boolean hasWeekData(Context ctx) {
        int wd = SettingsStore.getIntPref(ctx, StringDecryptor.decode("", ""), -1);
        int startWeek = SettingsStore.getExerciseGoalStartDayOfWeek(ctx);
        return wd != -1 && startWeek != -1;
    }

}
