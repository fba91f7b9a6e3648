// Stand-in for the Google Fit library's workout session (times in ms, calories in kcal).
package fit;

public class FitWorkoutRecord {
    private long startTime;
    private long endTime;
    private double calories;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    /** The time the session is filed under: its start. */
    public long getTimestamp() {
        return startTime;
    }
}
