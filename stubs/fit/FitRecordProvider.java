// Stand-in for the Google Fit library's source of workouts to sync.
package fit;

import java.util.List;

import fitconfig.FitConfig;

public interface FitRecordProvider {
    List<FitWorkoutRecord> getRecords();

    FitConfig getConfig();

    boolean hasConfig();
}
