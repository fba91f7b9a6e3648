// Stand-in for the Google Fit library's weight history. Google Fit is never connected here:
// init and insert fail, and there is no latest record to hand back.
package fit;

import android.content.Context;

public class WeightHistory {
    public static final WeightHistory INSTANCE = new WeightHistory();

    public interface RecordCallback {
        void onRecord(WeightRecord record);
    }

    public void init(Context context, InitCallback callback) {
        callback.onFailure();
    }

    public static void getLatestRecord(Context context, RecordCallback callback) {
    }

    public static void insertRecord(Context context, WeightRecord record, InsertCallback callback) {
        callback.onFailure();
    }
}
