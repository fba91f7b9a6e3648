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
import app.storage.RecordStore2;

import alarm.scheduler.ReminderScheduler;

import app.measure.AnalyticsLogger;
import galsatro.homeworkouts.noequipment.utils.DebugLogger;
import app.strings.StringDecryptor;
import billing.PurchaseManager;
import adcontrol.AdController;
import admanager.AdManager;
import device.DeviceUtil;

import galsatro.homeworkouts.noequipment.LWHistoryActivity;
import galsatro.homeworkouts.noequipment.R;
import galsatro.homeworkouts.noequipment.utils.AdHelper;
import galsatro.homeworkouts.noequipment.utils.CalorieCalculator;
import galsatro.homeworkouts.noequipment.utils.OnAdClosedListener;
import galsatro.homeworkouts.noequipment.utils.WebLauncher;

import base.BaseWorkoutFragment;

public class WeightLogFragment extends BaseWorkoutFragment implements DialogInterface.OnDismissListener {

    public static final String TAG = StringDecryptor.decode("","");

    public static WeightLogFragment newInstance() {
        WeightLogFragment intervalFragment = new WeightLogFragment();
        return intervalFragment;
    }

    private PurchaseManager presenter;

    @Override
    public View A0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.A0(inflater, container, savedInstanceState);
        if (AppPrefs.getString2(activity, StringDecryptor.decode("",""), StringDecryptor.decode("","")).equals(StringDecryptor.decode("",""))) {
            ReminderScheduler.getInstance().storeRoundedTime(activity);
        }
        // Reacts to the status codes 0 to 3 reported by the purchase manager
        PurchaseManager.PresenterRegistry.getStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                hideProgressDialog();
                if (integer == 0) {
                    AppPrefs.putBoolean2(activity, StringDecryptor.decode("",""), true);
                    AppPrefs.putBoolean2(activity, StringDecryptor.decode("",""), true);
                    toggleSwitch.setChecked(true);
                    android.widget.Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.setup_to_started), 0).show();
                    AdHelper.notifySetupDone(activity);
                    AnalyticsLogger.logEvent(activity, StringDecryptor.decode("",""), StringDecryptor.decode("",""));

                } else if (integer == 1) {
                    android.widget.Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.in_process_setup), 0).show();
                    AnalyticsLogger.logEvent(activity, StringDecryptor.decode("",""), StringDecryptor.decode("",""));

                } else if (integer == 2) {
                    AppPrefs.putBoolean2(activity, StringDecryptor.decode("",""), false);
                    AppPrefs.putBoolean2(activity, StringDecryptor.decode("",""), false);
                    android.widget.Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.done_cancel_setup), 0).show();
                    toggleSwitch.setChecked(false);
                    AnalyticsLogger.logEvent(activity, StringDecryptor.decode("",""), StringDecryptor.decode("",""));

                } else if (integer == 3) {
                    AnalyticsLogger.logEvent(activity, StringDecryptor.decode("",""), StringDecryptor.decode("",""));
                    android.widget.Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.billing_not_supported), 0).show();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onWeightUnitChanged(int type) {

        if (!h0()) {
            return;
        }
        super.onWeightUnitChanged(type);
        AppPrefs.setWeightUnit(activity, type);

    }

    @Override
    public void onHeightUnitChanged(int type) {

        if (!h0()) {
            return;
        }
        super.onHeightUnitChanged(type);
        AppPrefs.setHeightUnit(activity, type);

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface_) {

    }

    @Override
    public void onTimeChanged(int time, long startTime) {

        if (!h0()) {
            return;
        }
        AppPrefs.putInt2(activity, StringDecryptor.decode("",""), time);
        AppPrefs.putLong2(activity, StringDecryptor.decode("",""), startTime);
        super.onTimeChanged(time, startTime);

    }

    @Override
    public void D0() {
        super.D0();

    }

    @Override
    public void R0() {
        super.R0();

    }

    @Override
    public void M0() {
        super.M0();

    }

    @Override
    public void onWeightHeightSet(double weight, double height) {

        if (!h0()) {
            return;
        }
        super.onWeightHeightSet(weight, height);

        if (Double.compare(weight, 0) > 0) {
            AppPrefs.setLastInputWeight(activity, (float)weight);
        }
        if (Double.compare(height, 0) > 0) {
            AppPrefs.setLastInputHeight(activity, (float)height);
        }
        if (AdController.Companion.shouldShowAd(activity, (float)weight, true)) {
            AdHelper.showAd(activity, new OnAdClosedListener() {
                @Override
                public void onClosed() {
                    refreshViews();
                }
            });
        } else {
            refreshViews();
        }
    }

    @Override
    protected void initToolbar() {

    }

    private void onExerciseListClick(View v) {
        if (!h0()) {
            return;
        }
        openExerciseList();
    }

    private void onSaveClick(View v) {
        if (!h0()) {
            return;
        }
        saveWeightWithAd();
    }

    @Override
    protected void initViews() {

        if (!h0()) {
            return;
        }
        super.initViews();

        presenter = new PurchaseManager(t());
        exerciseListView.setOnClickListener(v -> onExerciseListClick(v));
        saveButton.setOnClickListener(v -> onSaveClick(v));
        toggleView.setOnClickListener(v -> onToggleClick(v));

        AdManager.getInstance().loadBanner(activity, adLayout);
    }

    private void onToggleClick(View v) {
        toggleTracking();
    }

    protected void openExerciseList() {

        if (!h0()) {
            return;
        }
        WebLauncher.open(activity, "");
    }

    public void openHistory() {

        if (!h0()) {
            return;
        }
        LWHistoryActivity.P(t());
    }


    @Override
    protected void updateLayout() {

    }

    @Override
    protected void onMetricSelected() {

        if (!h0()) {
            return;
        }
        AppPrefs.setWeightUnit(t(), 1);
        heightUnit = 0;
        weightUnit = 1;
    }

    @Override
    protected void onImperialSelected() {

        if (!h0()) {
            return;
        }
        AppPrefs.setWeightUnit(t(), 0);
        heightUnit = 3;
        weightUnit = 0;
    }

    @Override
    protected void loadData() {

        if (!h0()) {
            return;
        }

        lastWeight = AppPrefs.getLastInputWeight(activity);
        weightUnit = AppPrefs.getWeightUnit(activity);
        lastHeight = AppPrefs.getLastInputHeight(activity);
        heightUnit = AppPrefs.getHeightUnit(activity);
        selectedLevel = AppPrefs.getInt2(activity, StringDecryptor.decode("",""), 1);
        recordTime = AppPrefs.getLong2(activity, StringDecryptor.decode("",""), 0);

    }

    @Override
    protected void updateSwitchState() {

        if (!h0()) {
            return;
        }

        if (DeviceUtil.checkAvailability(activity) == 0) {
            boolean isFreeUser = AppPrefs.getBoolean2(activity, StringDecryptor.decode("", ""), false);
            if (!isFreeUser) {
                toggleSwitch.setChecked(false);
            } else {
                toggleSwitch.setChecked(true);
            }
        }
    }

    public void refreshWeight() {
        try {
            boolean isSupported = DeviceUtil.checkAvailability(activity) == 0;
            if (isSupported) {
                showProgressDialog();
                if (presenter != null) {
                    presenter.enable(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    protected void toggleTracking() {
        if (!h0()) {
            return;
        }
        if (!toggleSwitch.isChecked()) {
            refreshWeight();
            AnalyticsLogger.logEvent(activity, getEvent(), StringDecryptor.decode("",""));
            DebugLogger.getInstance().log(getEvent() + StringDecryptor.decode("",""));

        } else {
            AnalyticsLogger.logEvent(activity, getEvent(), StringDecryptor.decode("",""));
            DebugLogger.getInstance().log(getEvent() + StringDecryptor.decode("",""));
            showProgressDialog();
            if (presenter != null) {
                presenter.disable();
            }
        }
    }

    protected void showProgressDialog() {
        hideProgressDialog();
        progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.i_waiting));
        progressDialog.setCancelable(true);
    }

    private ProgressDialog progressDialog;

    public void hideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveWeightWithAd() {
        if (!h0()) {
            return;
        }
        if (validateAndRecord()) {
            float weight = AppPrefs.getLastInputWeight(t());
            if (AdController.Companion.shouldShowAd(t(), weight, true)) {
                AdHelper.showAd(activity, new OnAdClosedListener() {
                    @Override
                    public void onClosed() {
                        openHistory();
                    }
                });
            } else {
                openHistory();
            }
        }
    }

    public boolean validateAndRecord() {
        if (!h0()) {
            return false;
        }

        AppPrefs.setWeightUnit(activity, weightUnit);

        double weight = getInputWeight();
        // Rejects weights outside the accepted range
        if (Double.compare(weight, 0) > 0) {
            if (Double.compare(weight, 44.09) < 0 || Double.compare(weight, 2200.0) > 0) {
                android.widget.Toast.makeText(activity.getApplicationContext(), R.string.weight_input_warn, android.widget.Toast.LENGTH_SHORT).show();
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("",""), StringDecryptor.decode("",""));
                return false;
            }
        }

        double height = getInputHeight();
        if (Double.compare(weight, 0) > 0) {
            if (Double.compare(weight, lastWeight) != 0) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("",""), StringDecryptor.decode("",""));
            }
            AppPrefs.setLastInputWeight(activity, (float)weight);
            lastWeight = AppPrefs.getLastInputWeight(activity);
        }

        SessionHistory history = RecordStore.loadRecord(activity, DateUtils.toDayBase(System.currentTimeMillis()));
        long createTime = history != null ? history.getCreatedAt() : System.currentTimeMillis();
        long dayMillis = DateUtils.toDayBase(createTime);
        boolean isSuccess = RecordStore2.saveEntry(activity, dayMillis, weight, height);

        int level = getLevelForRadioId(levelGroup.getCheckedRadioButtonId());
        if (level != -1) {
            AnalyticsLogger.logEvent(activity, getEvent(), StringDecryptor.decode("","") + level);
        } else {
            AnalyticsLogger.logEvent(activity, getEvent(), StringDecryptor.decode("",""));
        }
        tagEntriesWithLevel(level);

        // Recalculates the calories of the latest sessions with the new weight
        boolean dataChanged = false;
        if (history != null && history.sessions.size() > 0) {
            int start = history.sessions.size() - sessionCount;
            int end = history.sessions.size() - 1;
            if (start >= 0 && end - start >= 0) {
                for (int index = start; index <= end; index++) {
                    WorkoutSession session = history.sessions.get(index);
                    double calories = CalorieCalculator.calculate(activity, session.getActiveDuration());
                    if (Double.compare(session.score, calories) != 0) {
                        session.score = calories;
                        dataChanged = true;
                    }
                }
            }
            if (dataChanged) {
                RecordStore.saveRecord(activity, history);
            }
        }

        return isSuccess;
    }

    protected boolean tagEntriesWithLevel(int level) {
        long day = DateUtils.toDayBase(System.currentTimeMillis());
        SessionHistory history = RecordStore.loadRecord(activity, day);
        if (history != null && history.sessions.size() >= 1) {
            int start = history.sessions.size() - sessionCount;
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
    protected String getFragmentTag() {
        return TAG;
    }

    @Override
    protected String getEvent() {
        return StringDecryptor.decode("","");
    }

    @Override
    public void r0(int requestCode, int resultCode, Intent data) {
        try {
            presenter.handleActivityResult(requestCode, resultCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.r0(requestCode, resultCode, data);
    }
}
