/*
 * Weight and height entry screen on top of BaseFragment that stores inputs in SettingsStore,
 * writes a day record through WorkoutDatabase and links to Google Fit. setupViews creates the
 * GoogleFitManager and wires the info, save and Fit buttons. Connection results arrive through the
 * LiveData observed in onCreateView, which closes the progress dialog and updates the toggle and
 * the stored flags. Saving checks the weight and records it under the start of today. It then
 * applies the chosen rating and recomputed calories to the latest workouts of today's history. A
 * rating dialog may appear before the history screen opens.
 */
package app.evtatro;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.base.BaseFragment;
import device.DeviceUtil;
import fit.GoogleFitManager;
import location.LocationUtil;
import app.measure.AnalyticsLogger;
import galsatro.homeworkouts.noequipment.utils.DebugLogger;
import alarm.scheduler.ReminderScheduler;
import app.settings.DateUtils;
import app.settings.RecordDao;
import app.settings.SettingsStore;
import app.settings.WorkoutDatabase;
import app.strings.StringDecryptor;
import ads.NativeCoverAd;
import galsatro.homeworkouts.noequipment.LWHistoryActivity;
import galsatro.homeworkouts.noequipment.utils.CalorieCalculator;
import galsatro.homeworkouts.noequipment.utils.CompletionListener;
import galsatro.homeworkouts.noequipment.utils.PageNavigator;
import galsatro.homeworkouts.noequipment.utils.RatingHelper;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import workout.data.Workout;
import workout.data.WorkoutHistory;

public class WeightTrackerFragment extends BaseFragment implements DialogInterface.OnDismissListener {

    public static final String KEY = StringDecryptor.decode("", "");
    /**
     * Created in setupViews; until then startFitConnect and toggleFit skip the connect or
     * disconnect call.
     */
    private GoogleFitManager fitHelper;
    /**
     * Holds the dialog opened by showProgress; dismissProgress sets it back to null after
     * dismissing a showing dialog.
     */
    private ProgressDialog progressDialog;

    private void onInfoClick(View view) {
        if (!isAttached()) return;
        showInfoDialog();
    }

    private void onSaveClick(View view) {
        if (!isAttached()) return;
        submitWeight();
    }

    private void onFitToggleClick(View view) {
        toggleFit();
    }

    public static WeightTrackerFragment newInstance() {
        return new WeightTrackerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // When the stored string matches the compared value, ReminderScheduler stores a rounded
        // time. The default passed here is used when nothing is stored.
        String prefValue = SettingsStore.getStringPref(activity,
                StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
        if (prefValue.equals(StringDecryptor.decode("", ""))) {
            ReminderScheduler.getInstance().storeRoundedTime(activity);
        }
        // 0: connected, 1: connect failed, 2: disconnected, 3: disconnect failed
        GoogleFitManager.getStatus().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                // Every status first closes any progress dialog opened by startFitConnect or
                // toggleFit; a status outside 0 to 3 does nothing else.
                dismissProgress();
                // On a successful connect, two boolean flags are set to true, the toggle is
                // checked and RatingHelper records the current weight.
                if (status == 0) {
                    SettingsStore.putSevenMinsBoolean(activity,
                            StringDecryptor.decode("", ""), true);
                    SettingsStore.putSevenMinsBoolean(activity, StringDecryptor.decode("", ""), true);
                    fitToggle.setChecked(true);
                    Toast.makeText(activity.getApplicationContext(),
                            activity.getString(R.string.connect_to_google_fit_successfully), Toast.LENGTH_SHORT).show();
                    RatingHelper.recordCurrentWeight(activity);
                    AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                } else if (status == 1) {
                    Toast.makeText(activity.getApplicationContext(),
                            activity.getString(R.string.connect_to_google_fit_failed), Toast.LENGTH_SHORT).show();
                    AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                }else if (status == 2) {
                    // A successful disconnect clears the same two flags and unchecks the toggle;
                    // the two failure branches only show a toast and log.
                    SettingsStore.putSevenMinsBoolean(activity,
                            StringDecryptor.decode("", ""), false);
                    SettingsStore.putSevenMinsBoolean(activity, StringDecryptor.decode("", ""), false);
                    Toast.makeText(activity.getApplicationContext(),
                            activity.getString(R.string.disconnect_to_google_fit_successfully), Toast.LENGTH_SHORT).show();
                    fitToggle.setChecked(false);
                    AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                }else if (status == 3) {
                    AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                    Toast.makeText(activity.getApplicationContext(),
                            activity.getString(R.string.disconnect_to_google_fit_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onCleanup() {
    }

    @Override
    protected void onMetricSelected() {
        if (!isAttached()) return;
        // Metric pairs weight unit 1 with height unit 0, while onImperialSelected uses 0 and 3.
        SettingsStore.setWeightUnit(getActivity(), 1);
        heightUnit = 0;
        weightUnit = 1;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onImperialSelected() {
        if (!isAttached()) return;
        SettingsStore.setWeightUnit(getActivity(), 0);
        heightUnit = 3;
        weightUnit = 0;
    }

    @Override
    protected void onReady() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected String getKey() {
        return KEY;
    }

    @Override
    public void onValuesChanged(double weight, double height) {
        if (!isAttached()) return;
        super.onValuesChanged(weight, height);
        // Only positive values overwrite the remembered inputs, so a zero or negative field keeps
        // the earlier stored value.
        if (Double.compare(weight, 0.0) > 0) {
            SettingsStore.setLastInputWeight(activity, (float) weight);
        }
        if (Double.compare(height, 0.0) > 0) {
            SettingsStore.setLastInputHeight(activity, (float) height);
        }
        // The weight is passed on as entered, without unit conversion.
        float weightLB = (float) weight;
        boolean shouldRate = LocationUtil.INSTANCE.shouldShow(activity, weightLB, true);

        // onValuesSaved runs either directly or from the rating dialog's completion callback.
        if (shouldRate) {
            RatingHelper.showRatingDialogWithCallback(activity, new CompletionListener() {
                @Override
                public void onComplete() {
                    onValuesSaved();
                }
            });
        } else {
            onValuesSaved();
        }
    }

    @Override
    public void onWeightUnitChanged(int unit) {
        if (!isAttached()) return;
        super.onWeightUnitChanged(unit);
        SettingsStore.setWeightUnit(activity, unit);
    }

    @Override
    public void onProgressSaved(int rating, long date) {
        if (!isAttached()) return;
        // The rating and its date are stored before the base class handles them.
        SettingsStore.putIntPref(activity, StringDecryptor.decode("", ""), rating);
        SettingsStore.putLongPref(activity, StringDecryptor.decode("", ""), date);
        super.onProgressSaved(rating, date);
    }

    public void startFitConnect() {
        // Both Exception and Error are caught and printed, so a failing services check or connect
        // does not propagate.
        try {
            // Only a services status of 0 proceeds; any other status shows no dialog and starts no
            // connection.
            boolean servicesAvailable = DeviceUtil.getServicesStatus(activity) == 0;
            if (servicesAvailable) {
                showProgress();
                if (fitHelper != null) {
                    fitHelper.connect(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHeightUnitChanged(int unit) {
        if (!isAttached()) return;
        super.onHeightUnitChanged(unit);
        SettingsStore.setHeightUnit(activity, unit);
    }

    @Override
    protected String getEventName() {
        return StringDecryptor.decode("", "");
    }

    public void dismissProgress() {
        try {
            // Calling this with no dialog, or twice, does nothing. A dialog that exists but is not
            // showing stays in the field.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showInfoDialog() {
        if (!isAttached()) return;
        PageNavigator.open(activity, "");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The request and result codes go to the Fit helper first. Any exception there,
            // including one from a helper not yet created, is printed and the base handling still
            // runs.
            fitHelper.handleActivityResult(requestCode, resultCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    protected void toggleFit() {
        if (!isAttached()) return;
        // An unchecked toggle starts a connection, and a checked one shows progress and
        // disconnects. The toggle itself is set later from the observed status.
        boolean checked = fitToggle.isChecked();

        if (!checked) {
            startFitConnect();
            AnalyticsLogger.logEvent(activity, getEventName(), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(getEventName()+StringDecryptor.decode("", ""));
        } else {
            AnalyticsLogger.logEvent(activity, getEventName(), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(getEventName()+ StringDecryptor.decode("", ""));
            showProgress();
            if (fitHelper != null) {
                fitHelper.disconnect();
            }
        }
    }

    public void submitWeight() {
        if (!isAttached()) return;
        // The history screen opens only after a successful save, either directly or once the
        // rating dialog completes.
        boolean success = saveWeightEntry();
        if (success) {
            float weightLB = SettingsStore.getLastInputWeight(getActivity());
            boolean shouldRate = LocationUtil.INSTANCE.shouldShow(getActivity(), weightLB, true);
            if (shouldRate) {
                RatingHelper.showRatingDialogWithCallback(activity, new CompletionListener() {
                    @Override
                    public void onComplete() {
                        openHistory();
                    }
                });
            } else {
                openHistory();
            }
        }
    }

    /**
     * Sets rank on the last recentSetCount workouts of today's history and saves it. With 5
     * workouts and a recentSetCount of 2, indexes 3 and 4 change. When recentSetCount exceeds the
     * size or is 0, no rank changes, but the history is still saved. Returns false when there is
     * no history or it is empty.
     */
    protected boolean applyRating(int rating) {
        WorkoutHistory history = RecordDao.loadEntryByDate(activity, DateUtils.startOfDay(System.currentTimeMillis()));
        if (history != null && history.workouts.size() >= 1) {
            int start = history.workouts.size() - recentSetCount;
            int end = history.workouts.size() - 1;
            if (start >= 0 && end - start >= 0) {
                for (int i = start; i <= end; i++) {
                    history.workouts.get(i).rank = rating;
                }
            }
            return RecordDao.saveEntry(activity, history);
        }
        return false;
    }

    public boolean saveWeightEntry() {
        if (!isAttached()) return false;
        // The current weight unit is stored before the input is read.
        SettingsStore.setWeightUnit(activity, weightUnit);
        double weight = getInputWeight();

        boolean valid = true;
        // A zero or negative weight skips the range check and counts as valid. A positive one must
        // lie between 44.09 and 2200.0 inclusive, so 44.0 is rejected and 44.09 accepted.
        if (Double.compare(weight, 0.0) > 0) {
            if(Double.compare(weight, 44.09) < 0 || Double.compare(weight, 2200.0) > 0) {
                valid = false;
            }
        }
        if (!valid) {
            Toast.makeText(activity.getApplicationContext(), R.string.rp_weight_invalid, Toast.LENGTH_SHORT).show();
            AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            return false;
        }

        double height = getInputHeight();

        if (Double.compare(weight, 0.0) > 0) {
            // An event is logged only when the new weight differs from lastWeight. lastWeight is
            // then read back from preferences so it matches the stored float.
            if(Double.compare(weight, lastWeight) != 0) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""),StringDecryptor.decode("", ""));
            }
            SettingsStore.setLastInputWeight(activity, (float) weight);
            lastWeight = SettingsStore.getLastInputWeight(activity);
        }
        WorkoutHistory todayHistory = RecordDao.loadEntryByDate(activity, DateUtils.startOfDay(System.currentTimeMillis()));
        // The record uses the start of the day of today's history timestamp, or of now when there
        // is no entry.
        long timestamp = DateUtils.startOfDay(todayHistory != null ? todayHistory.getTimestamp() : System.currentTimeMillis());
        boolean success = WorkoutDatabase.saveRecord(activity, timestamp, weight, height);

        // A rating of -1 logs a separate event and leaves the ranks unchanged.
        int rating = getRatingForId(radioGroup.getCheckedRadioButtonId());

        if (rating != -1) {
            AnalyticsLogger.logEvent(activity, getEventName(), StringDecryptor.decode("", "") + rating);
        } else {
            AnalyticsLogger.logEvent(activity, getEventName(), StringDecryptor.decode("", ""));
        }

        if (rating != -1) applyRating(rating);
        // History is reloaded after applyRating has saved its own copy, so the calorie update
        // below starts from the ranked entry.
        todayHistory = RecordDao.loadEntryByDate(activity, DateUtils.startOfDay(System.currentTimeMillis()));

        boolean updated = false;
        // Uses the same window as applyRating. Each of the last recentSetCount workouts gets its
        // score set to calories from its own active time. The entry is saved only if some score
        // actually changed.
        if (todayHistory != null && todayHistory.workouts.size() > 0) {
            int start = todayHistory.workouts.size() - recentSetCount;
            int end = todayHistory.workouts.size() - 1;
            if (start >= 0 && end - start >= 0) {
                for (int i = start; i <= end; i++) {
                    Workout workout = todayHistory.workouts.get(i);
                    double calories = CalorieCalculator.calculateCalories(this.activity, workout.getActiveTime());
                    if (Double.compare(workout.score, calories) != 0) {
                        updated = true;
                        workout.score = calories;
                    }
                }
            }
            if(updated) {
                RecordDao.saveEntry(activity, todayHistory);
            }
        }


        // Only the WorkoutDatabase result is returned; the rank and score saves do not affect it.
        return success;
    }


    @Override
    protected void refreshFitToggle() {
        if (!isAttached()) return;
        int status = DeviceUtil.getServicesStatus(activity);

        // The toggle is synced from the stored flag only when the services status is 0; otherwise
        // it keeps its current state.
        if (status == 0) {
            if (!SettingsStore.getBooleanPref(activity,
                    StringDecryptor.decode("", ""), false)) {
                fitToggle.setChecked(false);
            } else {
                fitToggle.setChecked(true);
            }
        }
    }

    protected void showProgress() {
        // Any existing dialog is closed first so only one is tracked; the new one can be cancelled
        // by the user.
        dismissProgress();
        progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading));
        progressDialog.setCancelable(true);
    }

    public void openHistory() {
        if (!isAttached()) return;
        LWHistoryActivity.start(getActivity());
    }

    @Override
    protected void loadSettings() {
        if (!isAttached()) return;
        lastWeight = SettingsStore.getLastInputWeight(activity);
        weightUnit = SettingsStore.getWeightUnit(activity);
        lastHeight = SettingsStore.getLastInputHeight(activity);
        heightUnit = SettingsStore.getHeightUnit(activity);
        // savedRating defaults to 1 and savedRatingTime to 0 when nothing is stored.
        savedRating = SettingsStore.getIntPref(activity, StringDecryptor.decode("", ""), 1);
        savedRatingTime = SettingsStore.getLongPref(activity, StringDecryptor.decode("", ""), 0L);
    }

    @Override
    protected void setupViews() {
        if (!isAttached()) return;
        super.setupViews();
        // setupViews returns early when detached, so the helper is then never created and the Fit
        // actions skip their calls.
        fitHelper = new GoogleFitManager(getActivity());
        infoButton.setOnClickListener(view -> onInfoClick(view));
        saveButton.setOnClickListener(view -> onSaveClick(view));
        fitToggleButton.setOnClickListener(view -> onFitToggleClick(view));

        NativeCoverAd.getInstance().showBanner(activity,adContainer);
    }

}
