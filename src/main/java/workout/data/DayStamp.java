/*
 * Turns a time into its calendar day in the device's default time zone: day of month, month, year,
 * and text from DateUtils.formatDate for that day's midnight.
 */
package workout.data;

import galsatro.homeworkouts.noequipment.utils.DateUtils;

import java.util.Calendar;

public class DayStamp {
    public int dayOfMonth = 0;
    public boolean flagged;
    public int month = 0;
    public WorkoutHistory summary;
    public String dateText = "";
    public int year = 0;

    public DayStamp(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Truncate to the start of the day
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, so January is stored as 0.
        this.month = calendar.get(Calendar.MONTH);
        this.year = calendar.get(Calendar.YEAR);
        // Clearing the time fields changes no date field; it only changes the millis formatted
        // here.
        this.dateText = DateUtils.formatDate(calendar.getTimeInMillis());
    }
}
