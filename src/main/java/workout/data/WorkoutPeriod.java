/*
 * Collects workouts that fall in a span from a start time to an end time and keeps a running sum
 * of their active time.
 */
package workout.data;

import java.util.ArrayList;
import java.util.List;

public class WorkoutPeriod {
    private long endTime;
    private long startTime;
    private long totalDuration = 0;
    private List<Workout> workouts = new ArrayList<>();

    public WorkoutPeriod(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void addWorkout(Workout workout) {
        if (workout == null) {
            return;
        }
        this.workouts.add(workout);
        // The duration is summed at the time of adding, so later changes to a workout's times or
        // ranges are not reflected.
        this.totalDuration += workout.getActiveTime();
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getTotalDuration() {
        return this.totalDuration;
    }

    public int getWorkoutCount() {
        return this.workouts.size();
    }

    public List<Workout> getWorkouts() {
        return this.workouts;
    }

    public boolean isWithin(long time) {
        // The check is inclusive at both ends: for a span from 100 to 200, both 100 and 200 are
        // within and 201 is not.
        return time >= this.startTime && time <= this.endTime;
    }
}
