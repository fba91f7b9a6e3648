// Stand-in for the Google Fit library's callback of WeightHistory.insertRecord.
package fit;

public interface InsertCallback {
    void onFailure();

    void onSuccess(WeightRecord record);
}
