/*
 * A fragment where the user enters weight and height, picks a rating level and links Google Fit,
 * with the results stored in app preferences and in the day's workout record. setupViews creates
 * the Fit manager and wires the info, save and Fit buttons. Saving runs submitWeight and then
 * validateAndRecord, which checks the weight range, stores the entry, tags the latest sessions
 * with the chosen level and recalculates their calories; the history screen may open after a
 * rating dialog. The Fit button connects or disconnects while a progress dialog shows. The status
 * observer set up in onCreateView hides that dialog and updates the preference flags, the toggle
 * and a toast, and onActivityResult forwards results to the manager.
 */
package adui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import app.model.SessionHistory;
import app.model.WorkoutSession;
import app.storage.AppPrefs;
import app.storage.DateUtils;
import app.storage.RecordStore;
import app.storage.WeightStore;

import alarm.scheduler.ReminderScheduler;

import app.measure.AnalyticsLogger;
import galsatro.homeworkouts.noequipment.utils.DebugLogger;
import app.strings.StringDecryptor;
import fit.GoogleFitManager;
import location.LocationUtil;
import ads.NativeCoverAd;
import device.DeviceUtil;

import galsatro.homeworkouts.noequipment.LWHistoryActivity;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import galsatro.homeworkouts.noequipment.utils.RatingHelper;
import galsatro.homeworkouts.noequipment.utils.CalorieCalculator;
import galsatro.homeworkouts.noequipment.utils.CompletionListener;
import galsatro.homeworkouts.noequipment.utils.PageNavigator;

import app.base.BaseFragment;

public class WeightLogFragment extends BaseFragment implements DialogInterface.OnDismissListener {

    /**
     * Also serves as the key returned by getKey.
     */
    public static final String TAG = StringDecryptor.decode("","");

    public static WeightLogFragment newInstance() {
        return new WeightLogFragment();
    }

    /**
     * Created in setupViews; the connect and disconnect paths check it for null, and
     * onActivityResult relies on its catch block instead.
     */
    private GoogleFitManager fitManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The reminder scheduler stores a rounded time only when this stored string equals the
        // compared value.
        if (AppPrefs.getString(activity, StringDecryptor.decode("",""), StringDecryptor.decode("","")).equals(StringDecryptor.decode("",""))) {
            ReminderScheduler.getInstance().storeRoundedTime(activity);
        }
        // Reacts to the status codes 0 to 3 reported by the Google Fit manager
        GoogleFitManager.getStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                // The progress dialog is hidden for every status, so a value outside 0 to 3 only
                // closes it.
                hideProgressDialog();
                if (status == 0) {
                    // Status 0 is the success path: two flags become true, the toggle is checked
                    // and the current weight is recorded through RatingHelper.
                    AppPrefs.putBoolean(activity, StringDecryptor.decode("",""), true);
                    AppPrefs.putBoolean(activity, StringDecryptor.decode("",""), true);
                    fitToggle.setChecked(true);
                    android.widget.Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.setup_to_started), android.widget.Toast.LENGTH_SHORT).show();
                    RatingHelper.recordCurrentWeight(activity);
                    AnalyticsLogger.logEvent(activity, StringDecryptor.decode("",""), StringDecryptor.decode("",""));

                } else if (status == 1) {
                    // Status 1 only shows a toast and logs, leaving the flags and the toggle
                    // unchanged.
                    android.widget.Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.in_process_setup), android.widget.Toast.LENGTH_SHORT).show();
                    AnalyticsLogger.logEvent(activity, StringDecryptor.decode("",""), StringDecryptor.decode("",""));

                } else if (status == 2) {
                    // Status 2 reverses status 0: both flags become false and the toggle is
                    // unchecked.
                    AppPrefs.putBoolean(activity, StringDecryptor.decode("",""), false);
                    AppPrefs.putBoolean(activity, StringDecryptor.decode("",""), false);
                    android.widget.Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.done_cancel_setup), android.widget.Toast.LENGTH_SHORT).show();
                    fitToggle.setChecked(false);
                    AnalyticsLogger.logEvent(activity, StringDecryptor.decode("",""), StringDecryptor.decode("",""));

                } else if (status == 3) {
                    // Status 3 logs and shows a not-supported message without touching the stored
                    // flags or the toggle.
                    AnalyticsLogger.logEvent(activity, StringDecryptor.decode("",""), StringDecryptor.decode("",""));
                    android.widget.Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.billing_not_supported), android.widget.Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onWeightUnitChanged(int type) {

        // While detached, the change is ignored; otherwise the base class handles it before the
        // new unit is persisted.
        if (!isAdded()) {
            return;
        }
        super.onWeightUnitChanged(type);
        AppPrefs.setWeightUnit(activity, type);

    }

    @Override
    public void onHeightUnitChanged(int type) {

        // Same order as onWeightUnitChanged: the base class is notified first, then the height
        // unit is saved.
        if (!isAdded()) {
            return;
        }
        super.onHeightUnitChanged(type);
        AppPrefs.setHeightUnit(activity, type);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onProgressSaved(int rating, long date) {

        if (!isAdded()) {
            return;
        }
        // The rating and its date are persisted before the base class handles them.
        AppPrefs.putInt(activity, StringDecryptor.decode("",""), rating);
        AppPrefs.putLong(activity, StringDecryptor.decode("",""), date);
        super.onProgressSaved(rating, date);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onValuesChanged(double weight, double height) {

        if (!isAdded()) {
            return;
        }
        super.onValuesChanged(weight, height);

        // Only positive values overwrite the stored weight or height, so a zero input keeps the
        // previous value.
        if (Double.compare(weight, 0) > 0) {
            AppPrefs.setLastInputWeight(activity, (float)weight);
        }
        if (Double.compare(height, 0) > 0) {
            AppPrefs.setLastInputHeight(activity, (float)height);
        }
        // onValuesSaved runs on both branches, either at once or from the rating dialog's
        // completion callback.
        if (LocationUtil.INSTANCE.shouldShow(activity, (float)weight, true)) {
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
    protected void onReady() {

    }

    private void onExerciseListClick(View v) {
        if (!isAdded()) {
            return;
        }
        openExerciseList();
    }

    private void onSaveClick(View v) {
        if (!isAdded()) {
            return;
        }
        submitWeight();
    }

    @Override
    protected void setupViews() {

        if (!isAdded()) {
            return;
        }
        super.setupViews();

        // The manager exists only from here on, so Fit calls made before setupViews find it null.
        fitManager = new GoogleFitManager(getActivity());
        // Each click goes to a private handler that checks again that the fragment is attached.
        infoButton.setOnClickListener(v -> onExerciseListClick(v));
        saveButton.setOnClickListener(v -> onSaveClick(v));
        fitToggleButton.setOnClickListener(v -> onToggleClick(v));

        // The banner is loaded into adContainer after the buttons are wired.
        NativeCoverAd.getInstance().loadBanner(activity, adContainer);
    }

    private void onToggleClick(View v) {
        toggleTracking();
    }

    protected void openExerciseList() {

        if (!isAdded()) {
            return;
        }
        PageNavigator.open(activity, "");
    }

    public void openHistory() {

        if (!isAdded()) {
            return;
        }
        LWHistoryActivity.start(getActivity());
    }


    @Override
    protected void onCleanup() {

    }

    @Override
    protected void onMetricSelected() {

        if (!isAdded()) {
            return;
        }
        // Persists weight unit 1 and sets the height field to 0; onImperialSelected uses 0 and 3.
        // Only the weight unit is written to preferences, and the height unit changes in the field
        // alone.
        AppPrefs.setWeightUnit(getActivity(), 1);
        heightUnit = 0;
        weightUnit = 1;
    }

    @Override
    protected void onImperialSelected() {

        if (!isAdded()) {
            return;
        }
        AppPrefs.setWeightUnit(getActivity(), 0);
        heightUnit = 3;
        weightUnit = 0;
    }

    @Override
    protected void loadSettings() {

        if (!isAdded()) {
            return;
        }

        // The saved rating defaults to 1 and its time to 0 when nothing is stored.
        lastWeight = AppPrefs.getLastInputWeight(activity);
        weightUnit = AppPrefs.getWeightUnit(activity);
        lastHeight = AppPrefs.getLastInputHeight(activity);
        heightUnit = AppPrefs.getHeightUnit(activity);
        savedRating = AppPrefs.getInt(activity, StringDecryptor.decode("",""), 1);
        savedRatingTime = AppPrefs.getLong(activity, StringDecryptor.decode("",""), 0);

    }

    @Override
    protected void refreshFitToggle() {

        if (!isAdded()) {
            return;
        }

        // The toggle mirrors the stored flag only when the services status is 0; otherwise its
        // state is left as it is.
        if (DeviceUtil.getServicesStatus(activity) == 0) {
            boolean fitConnected = AppPrefs.getBoolean(activity, StringDecryptor.decode("", ""), false);
            if (!fitConnected) {
                fitToggle.setChecked(false);
            } else {
                fitToggle.setChecked(true);
            }
        }
    }

    public void startFitConnect() {
        try {
            // Status 0 is the supported case, the same test that refreshFitToggle uses; when
            // services are unsupported, no dialog is shown and nothing connects.
            boolean isSupported = DeviceUtil.getServicesStatus(activity) == 0;
            if (isSupported) {
                showProgressDialog();
                if (fitManager != null) {
                    fitManager.connect(this);
                }
            }
        } catch (Exception e) {
            // Both Exception and Error are caught, so a failure while connecting only prints a
            // stack trace.
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    protected void toggleTracking() {
        if (!isAdded()) {
            return;
        }
        // The toggle's current state picks the direction: unchecked connects and checked
        // disconnects. The toggle itself is updated later by the status observer, for status 0 or
        // 2.
        if (!fitToggle.isChecked()) {
            startFitConnect();
            AnalyticsLogger.logEvent(activity, getEventName(), StringDecryptor.decode("",""));
            DebugLogger.getInstance().log(getEventName() + StringDecryptor.decode("",""));

        } else {
            AnalyticsLogger.logEvent(activity, getEventName(), StringDecryptor.decode("",""));
            DebugLogger.getInstance().log(getEventName() + StringDecryptor.decode("",""));
            showProgressDialog();
            if (fitManager != null) {
                fitManager.disconnect();
            }
        }
    }

    protected void showProgressDialog() {
        // Any previous dialog is closed first so the field holds only one dialog; it is cancelable
        // so the user can dismiss the wait.
        hideProgressDialog();
        progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.i_waiting));
        progressDialog.setCancelable(true);
    }

    private ProgressDialog progressDialog;

    public void hideProgressDialog() {
        try {
            // The reference is cleared only after a showing dialog is dismissed; a dialog that is
            // no longer showing keeps its reference until showProgressDialog replaces it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitWeight() {
        if (!isAdded()) {
            return;
        }
        // History opens only when the entry was saved; the rating dialog check uses the weight
        // just stored.
        if (validateAndRecord()) {
            float weight = AppPrefs.getLastInputWeight(getActivity());
            if (LocationUtil.INSTANCE.shouldShow(getActivity(), weight, true)) {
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

    public boolean validateAndRecord() {
        if (!isAdded()) {
            return false;
        }

        // The unit is persisted before validation, so it sticks even when the weight is rejected
        // below.
        AppPrefs.setWeightUnit(activity, weightUnit);

        double weight = getInputWeight();
        // Rejects weights outside the accepted range
        if (Double.compare(weight, 0) > 0) {
            // A positive weight must lie between 44.09 and 2200.0: for example, 30 shows a warning
            // and returns false before anything is stored. A zero or negative weight skips this
            // check and is still saved below.
            if (Double.compare(weight, 44.09) < 0 || Double.compare(weight, 2200.0) > 0) {
                android.widget.Toast.makeText(activity.getApplicationContext(), R.string.weight_input_warn, android.widget.Toast.LENGTH_SHORT).show();
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("",""), StringDecryptor.decode("",""));
                return false;
            }
        }

        double height = getInputHeight();
        if (Double.compare(weight, 0) > 0) {
            // A changed weight is logged, then read back so lastWeight matches the float value
            // kept in preferences.
            if (Double.compare(weight, lastWeight) != 0) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("",""), StringDecryptor.decode("",""));
            }
            AppPrefs.setLastInputWeight(activity, (float)weight);
            lastWeight = AppPrefs.getLastInputWeight(activity);
        }

        // The entry's day comes from the creation time of today's record when one exists,
        // otherwise from now; both are reduced to the day base.
        SessionHistory history = RecordStore.loadRecord(activity, DateUtils.toDayBase(System.currentTimeMillis()));
        long createTime = history != null ? history.getCreatedAt() : System.currentTimeMillis();
        long dayMillis = DateUtils.toDayBase(createTime);
        // This result alone becomes the return value; the tagging and calorie steps below do not
        // change it.
        boolean isSuccess = WeightStore.saveEntry(activity, dayMillis, weight, height);

        // A level of -1 means the checked button maps to no rating, so it is neither appended to
        // the event nor used to tag sessions.
        int level = getRatingForId(radioGroup.getCheckedRadioButtonId());
        if (level != -1) {
            AnalyticsLogger.logEvent(activity, getEventName(), StringDecryptor.decode("","") + level);
        } else {
            AnalyticsLogger.logEvent(activity, getEventName(), StringDecryptor.decode("",""));
        }
        if (level != -1) tagEntriesWithLevel(level);
        // The record is reloaded so the calorie pass works on the copy that already holds the new
        // levels.
        history = RecordStore.loadRecord(activity, DateUtils.toDayBase(System.currentTimeMillis()));

        // Recalculates the calories of the latest sessions with the new weight
        boolean dataChanged = false;
        if (history != null && history.sessions.size() > 0) {
            // The window covers the last recentSetCount sessions: with 5 sessions and a count of
            // 2, indices 3 and 4 are used. A count larger than the list makes start negative, and
            // a count of 0 makes end minus start -1; either way nothing is recalculated.
            int start = history.sessions.size() - recentSetCount;
            int end = history.sessions.size() - 1;
            if (start >= 0 && end - start >= 0) {
                for (int index = start; index <= end; index++) {
                    WorkoutSession session = history.sessions.get(index);
                    double calories = CalorieCalculator.calculateCalories(activity, session.getActiveDuration());
                    if (Double.compare(session.score, calories) != 0) {
                        session.score = calories;
                        dataChanged = true;
                    }
                }
            }
            if (dataChanged) {
                // The record is rewritten only when at least one score changed.
                RecordStore.saveRecord(activity, history);
            }
        }

        return isSuccess;
    }

    protected boolean tagEntriesWithLevel(int level) {
        long day = DateUtils.toDayBase(System.currentTimeMillis());
        SessionHistory history = RecordStore.loadRecord(activity, day);
        if (history != null && history.sessions.size() >= 1) {
            // Uses the same window as validateAndRecord, but the record is saved even when the
            // window is skipped; false comes back only when there is no record or it has no
            // sessions.
            int start = history.sessions.size() - recentSetCount;
            int end = history.sessions.size() - 1;
            if (start >= 0 && end - start >= 0) {
                for (int index = start; index <= end; index++) {
                    WorkoutSession session = history.sessions.get(index);
                    session.level = level;
                }
            }
            return RecordStore.saveRecord(activity, history);
        }
        return false;
    }

    @Override
    protected String getKey() {
        return TAG;
    }

    @Override
    protected String getEventName() {
        return StringDecryptor.decode("","");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // If setupViews has not run, fitManager is null and the exception is caught, so the
            // base class still receives the result.
            fitManager.handleActivityResult(requestCode, resultCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
