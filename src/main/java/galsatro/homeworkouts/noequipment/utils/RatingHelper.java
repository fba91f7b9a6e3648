/*
 * Shows a dialog through LocationUtil when it decides one is due, and reacts to the dialog's
 * outcome callbacks. It also saves the last entered weight into WeightHistory when that weight
 * differs from the latest stored record. Every outcome calls the caller's CompletionListener once,
 * if one was given. A weight change also triggers recordCurrentWeight, and turning the fit link
 * off disconnects GoogleFitManager and clears GoogleFitSettings.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.app.Activity;
import android.content.Context;

import fit.GoogleFitManager;
import fit.GoogleFitSettings;
import fit.InitCallback;
import fit.InsertCallback;
import fit.WeightHistory;
import fit.WeightRecord;

import location.LocationUtil;
import location.LocationUtilCallback;

import app.measure.UnitConverter;

import app.settings.SettingsStore;

public class RatingHelper {

    /**
     * Copies the record into slot 0 of the arrays so the lambda in recordWeight can hand values
     * back to the enclosing method.
     */
    private static void fillFromRecord(final float[] weights, final long[] times, WeightRecord record) {
        weights[0] = record.getWeight();
        times[0] = record.getTime();
    }

    public static void recordCurrentWeight(Context context) {
        // Runs the last input weight through app.measure.UnitConverter.poundsToKilograms, with 1
        // as its second argument, before saving.
        float kgWeight = (float) UnitConverter.poundsToKilograms(
                SettingsStore.getLastInputWeight(context), 1);
        recordWeight(context, kgWeight);
    }

    private static void recordWeight(final Context context, final float currentWeight) {
        // Initialization results are ignored; the lookup and insert below run right after init is
        // called.
        WeightHistory.INSTANCE.init(context, new InitCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }
        });

        final long lastUpdateTs = SettingsStore.getLastUpdateWeightTime(context);
        // filled by the latest stored record
        final long[] times = {0};
        // Both start at 0, and those are the values compared below if the lambda has not filled
        // them yet.
        final float[] weights = {0};
        WeightHistory.getLatestRecord(context, record -> {
            fillFromRecord(weights, times, record);
        });

        // A weight is saved only if it is at least 20, differs from the latest record by more than
        // 0.2, and the last update time is newer than that record. For example, 70.5 against 70.2
        // differs by 0.3 and passes; 70.3 against 70.2 does not.
        if (currentWeight >= 20f &&
                Float.compare(Math.abs(currentWeight - weights[0]), 0.2f) > 0) {
            if (lastUpdateTs > times[0]) {
                WeightRecord record = new WeightRecord();
                // The record carries the time the weight was last updated, not the current time.
                record.setTime(lastUpdateTs);
                record.setWeight(currentWeight);
                WeightHistory.insertRecord(context, record, new InsertCallback() {
                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onSuccess(WeightRecord insertedRecord) {
                    }
                });
            }
        }
    }

    public static void showRatingDialog(final Activity activity) {
        showRatingDialogWithCallback(activity, null);
    }

    /**
     * A null activity returns at once without calling the callback. If shouldShow returns false,
     * the dialog is skipped and the callback is never called either.
     */
    public static void showRatingDialogWithCallback(final Activity activity, final CompletionListener callback) {
        if (activity == null) {
            return;
        }

        float weightLbs = SettingsStore.getLastInputWeight(activity);
        if (LocationUtil.INSTANCE.shouldShow(activity, weightLbs, true)) {
            LocationUtil.INSTANCE.show(activity, new LocationUtilCallback() {
                @Override
                public void onClosed() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }

                @Override
                public void onWeightChanged() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                    // Runs after the caller is notified, so the save starts only after onComplete
                    // returns.
                    RatingHelper.recordCurrentWeight(activity);
                }

                @Override
                public void onFitDisabled() {
                    if (activity == null) {
                        return;
                    }
                    (new GoogleFitManager(activity)).disconnect();
                    GoogleFitSettings.setEnabled(activity, false);
                    if (callback != null) {
                        callback.onComplete();
                    }
                }

                @Override
                public void onCancelled() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
        }
    }

}
