// Stand-in for the callback of the weight-to-Google-Fit prompt (LocationUtil).
package location;

public interface LocationUtilCallback {
    void onClosed();

    void onWeightChanged();

    void onFitDisabled();

    void onCancelled();
}
