/*
 * Same order over WeekSchedule's reminderHour and reminderMinute: 6:45 sorts before 7:00, and two
 * equal times compare as 0, so a stable sort keeps their order.
 */
package galsatro.homeworkouts.noequipment.utils;

import java.util.Comparator;

import app.model.WeekSchedule;

/** Orders reminders by their time of day. */
public class ReminderTimeComparator implements Comparator<WeekSchedule> {
    @Override
    public int compare(WeekSchedule a, WeekSchedule b) {
        if (a.reminderHour != b.reminderHour) {
            return Integer.compare(a.reminderHour, b.reminderHour);
        }
        return Integer.compare(a.reminderMinute, b.reminderMinute);
    }
}
