/*
 * Turns every workout in the stored workout histories into a FitWorkoutRecord with start, end and
 * calorie values, and returns the records sorted. It supplies no FitConfig: getConfig gives null
 * and hasConfig gives false.
 */
package galsatro.homeworkouts.noequipment.utils;

import app.AppContext;
import fit.FitRecordProvider;
import fit.FitWorkoutRecord;
import fitconfig.FitConfig;
import app.settings.RecordDao;
import workout.data.Workout;
import workout.data.WorkoutHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordListLoader implements FitRecordProvider {
    private static int compareByTimestamp(FitWorkoutRecord o1, FitWorkoutRecord o2) {
        return Long.compare(o1.getTimestamp(), o2.getTimestamp());
    }

    @Override
    public List<FitWorkoutRecord> getRecords() {
        // The second argument, true, is passed straight to RecordDao.loadEntries.
        List<WorkoutHistory> historyList = RecordDao.loadEntries(AppContext.context, true);
        List<FitWorkoutRecord> recordList = new ArrayList<>();
        for (WorkoutHistory history : historyList) {
            for (Workout workout : history.getWorkouts()) {
                FitWorkoutRecord record = new FitWorkoutRecord();

                long endTs = workout.startTime + workout.getActiveTime();
                // End time is copied only when the workout ended after it started and had positive
                // active time. Start 1000, end 5000, active 3000 sets 5000; active 0 gives endTs
                // 1000, so the end stays unset.
                if (workout.endTime > workout.startTime && endTs > workout.startTime) {
                    record.setEndTime(workout.endTime);
                }

                // Raises the new record's start to the workout's start when its own value is
                // lower.
                if (record.getStartTime() < workout.startTime) {
                    record.setStartTime(workout.startTime);
                }

                // Calories come from active time only, through CalorieCalculator, and are added to
                // whatever the new record already holds.
                double calories = CalorieCalculator.calculateCalories(AppContext.context,
                        workout.getActiveTime());
                record.setCalories(record.getCalories() + calories);

                recordList.add(record);
            }
        }

        // Sorted ascending by getTimestamp(); equal timestamps keep their load order because
        // Collections.sort is stable.
        Collections.sort(recordList, (o1, o2) -> compareByTimestamp(o1, o2));
        return recordList;
    }

    @Override
    public FitConfig getConfig() {
        return null;
    }

    @Override
    public boolean hasConfig() {
        return false;
    }
}
