/*
 * Turns a millisecond timestamp into its calendar day in the device's default time zone. It keeps
 * the day, month and year, plus a date key formatted from that day's midnight, alongside a
 * completion flag and the day's SessionHistory.
 */
package app.model;

import java.util.Calendar;

import galsatro.homeworkouts.noequipment.utils.DateUtils;

public class DayRecord {
    public int dayOfMonth = 0;
    public int month = 0;
    public int year = 0;
    public String dateKey = "";
    public boolean completed;
    public SessionHistory history;

    public DayRecord(long startTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startTime);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        cal.set(Calendar.MILLISECOND, 0);

        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so a March timestamp stores 2.
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        dateKey = DateUtils.formatDate(cal.getTimeInMillis());
    }
}
