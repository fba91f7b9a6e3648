/*
 * Sorts DaySchedule by hour, then by minute, both ascending; 7:30 comes before 8:05 because the
 * hours differ, and 8:05 comes before 8:20.
 */
package galsatro.homeworkouts.noequipment.utils;

import java.util.Comparator;

import workout.data.DaySchedule;

/** Orders reminders by their time of day: hour, then minute. */
public class ReminderComparator implements Comparator<DaySchedule> {
    @Override
    public int compare(DaySchedule a, DaySchedule b) {
        if (a.hour != b.hour) {
            return Integer.compare(a.hour, b.hour);
        }
        return Integer.compare(a.minute, b.minute);
    }
}
