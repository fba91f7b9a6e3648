/*
 * Maps three selectable week starts (index 0 Sunday, 1 Monday, 2 Saturday) to Calendar day
 * constants, back to indexes, and to their names. toWeekIndex undoes toCalendarDay for 0 to 2, and
 * both return -1 for any other input.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.util.Calendar;

public class WeekUtils {
    public static int toCalendarDay(int weekIndex) {
        switch (weekIndex) {
            case 0:
                return Calendar.SUNDAY;
            case 1:
                return Calendar.MONDAY;
            case 2:
                return Calendar.SATURDAY;
            default:
                return -1;
        }
    }

    public static String getWeekName(Context context, int calendarDay) {
        // Reads slots 0, 1 and 6, so R.array.week must hold at least seven names with Sunday
        // first; other days return null.
        String[] weeks = context.getResources().getStringArray(R.array.week);
        switch (calendarDay) {
            case Calendar.MONDAY:
                return weeks[1];
            case Calendar.SUNDAY:
                return weeks[0];
            case Calendar.SATURDAY:
                return weeks[6];
            default:
                return null;
        }
    }

    public static String[] getWeekNames(Context context) {
        String[] weeks = context.getResources().getStringArray(R.array.week);
        // Same order as the toCalendarDay indexes, so position i holds the name for
        // toCalendarDay(i).
        return new String[] {
                weeks[0],
                weeks[1],
                weeks[6]
        };
    }

    public static int toWeekIndex(int calendarDay) {
        switch (calendarDay) {
            case Calendar.MONDAY:
                return 1;
            case Calendar.SUNDAY:
                return 0;
            case Calendar.SATURDAY:
                return 2;
            default:
                return -1;
        }
    }
}
