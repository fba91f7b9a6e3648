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
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        // Truncate to the start of the day
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        this.dayOfMonth = instance.get(5);
        this.month = instance.get(2);
        this.year = instance.get(1);
        this.dateText = DateUtils.formatDate(instance.getTimeInMillis());
    }
}
