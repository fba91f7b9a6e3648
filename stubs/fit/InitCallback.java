// Stand-in for the Google Fit library's callback of WeightHistory.init.
package fit;

public interface InitCallback {
    void onSuccess();

    void onFailure();
}
