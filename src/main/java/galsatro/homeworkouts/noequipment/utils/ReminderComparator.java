package galsatro.homeworkouts.noequipment.utils;

import java.util.Comparator;

import workout.data.DaySchedule;

/** Orders reminders by their time of day (startValue = hour, endValue = minute). */
public class ReminderComparator implements Comparator<DaySchedule> {
    @Override
    public int compare(DaySchedule a, DaySchedule b) {
        if (a.startValue != b.startValue) {
            return Integer.compare(a.startValue, b.startValue);
        }
        return Integer.compare(a.endValue, b.endValue);
    }
}
