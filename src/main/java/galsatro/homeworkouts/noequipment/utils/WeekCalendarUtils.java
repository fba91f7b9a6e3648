/*
 * Builds the seven day boundaries of the week that contains a given time, for a given first day of
 * the week. Also checks whether a weekly goal and its start day are both stored.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;

import app.settings.SettingsStore;
import app.strings.StringDecryptor;

import java.util.Calendar;

public class WeekCalendarUtils {
    /**
     * Indexes 0 to 5 hold midnight of the first six days in the default time zone, and index 6
     * holds 23:59:59.999 of the seventh day, so index 6 is the week's last instant. A failure
     * leaves the remaining entries at 0.
     */
    public static long[] getWeekRanges(long nowMillis, int firstDay) {
        long[] days = new long[7];
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(nowMillis);
            cal.setFirstDayOfWeek(firstDay);

            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            // Steps back to the most recent firstDay. With Monday (2) as first day and Wednesday
            // (4) as today, the offset is -2. With Sunday (1) as today, the offset is 1, so it
            // moves 2-7-1 = -6 days, to the previous Monday.
            int offset = firstDay - dayOfWeek;
            if (offset <= 0) {
                cal.add(Calendar.DATE, offset);
            } else {
                cal.add(Calendar.DATE, firstDay - 7 - dayOfWeek);
            }
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            days[0] = cal.getTimeInMillis();

            for (int i = 1; i < 6; i++) {
                cal.add(Calendar.DATE, 1);
                days[i] = cal.getTimeInMillis();
            }

            cal.add(Calendar.DATE, 1);
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 999);
            days[6] = cal.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

    public static boolean hasWeekData(Context ctx) {
        int weekGoal = SettingsStore.getIntPref(ctx, StringDecryptor.decode("", ""), -1);
        int startDayOfWeek = SettingsStore.getExerciseGoalStartDayOfWeek(ctx);
        // Both values must be set; -1 is the default returned when a value is missing.
        return weekGoal != -1 && startDayOfWeek != -1;
    }

}
