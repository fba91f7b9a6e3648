/*
 * Builds the report screen, which shows total workouts, calories and minutes, a week strip, a
 * weight chart and BMI and height. setupContent wires the click handlers, embeds
 * WeightChartFragment as a child with this fragment as its listener, and builds the week strip. It
 * then schedules a delayed pass that marks days with stored records, and adds the BmiView.
 * BmiDialog calls back into onBodyDataSaved and the unit-change methods, which save values in
 * SettingsStore. Those callbacks then refresh the BMI text, the height text, the summary and the
 * chart. onDataChanged from the chart runs the same summary and BMI refresh, and both data
 * callbacks can show the rating dialog.
 */
package app.evtatro;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import galsatro.homeworkouts.noequipment.LWHistoryActivity;
import app.measure.UnitConverter;
import galsatro.homeworkouts.noequipment.utils.RatingHelper;
import galsatro.homeworkouts.noequipment.utils.CalorieCalculator;
import galsatro.homeworkouts.noequipment.utils.AbTestHelper;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import app.settings.SettingsStore;
import app.settings.WorkoutDatabase;
import app.settings.RecordDao;
import app.settings.DateUtils;
import app.strings.StringDecryptor;

import bmidialog.BmiDialog;
import bmiview.BmiView;
import loaders.AdManager;
import androidx.core.util.Pair;
import listener.OnViewClickListener;
import locale.ActivityHelper;
import app.measure.AnalyticsLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportFragment extends BaseFragment implements BmiDialog.OnBmiSetListener, WeightChartFragment.OnDataChangedListener {
    public static final String TAG = StringDecryptor.decode("", "");

    private TextView totalWorkouts;
    private TextView totalCalories;
    private TextView totalTimes;
    private TextView workoutLabel;

    private LinearLayout calendarView;

    /**
     * Start of today, from DateUtils.startOfDay; days up to this one in the week strip count as
     * past or present.
     */
    private long todayMillis;
    /**
     * weekStartMillis and weekEndMillis are the range passed to RecordDao when completed days are
     * marked.
     */
    private long weekStartMillis;
    private long weekEndMillis;

    private BmiView bmiView;
    private double bmiValue;
    private LinearLayout bmiViewLayout;
    private TextView bmiText;
    private TextView heightText;

    private AdManager adManager;
    private Handler handler = new Handler();
    /**
     * Maps a formatted date id to the icon of a past or current day in the week strip; future days
     * are never added.
     */
    private HashMap<String, ImageView> dayViews = new HashMap<>();

    private View topDivider;
    private View bmiEdit;
    private View heightLayout;
    private Button heightEdit;

    private LinearLayout nativeAdLayout;
    /**
     * Set from the A/B helper in onCreateView; when false no ad is loaded.
     */
    private boolean showAds = true;
    private TextView timeTag;

    private TextView moreButton;
    private Button historyButton;

    public ReportFragment() {
    }

    public void bindViews(View rootView) {
        totalWorkouts = rootView.findViewById(R.id.text_total_workouts);
        totalCalories = rootView.findViewById(R.id.text_total_calories);
        totalTimes = rootView.findViewById(R.id.text_total_times);
        workoutLabel = rootView.findViewById(R.id.tv_workout_text);
        calendarView = rootView.findViewById(R.id.calendar_view);
        bmiEdit = rootView.findViewById(R.id.bmi_edit);
        bmiText = rootView.findViewById(R.id.text_bmi);
        heightText = rootView.findViewById(R.id.text_height);
        bmiViewLayout = rootView.findViewById(R.id.bmi_view_layout);
        moreButton = rootView.findViewById(R.id.btn_more);
        historyButton = rootView.findViewById(R.id.button_history);
        heightLayout = rootView.findViewById(R.id.layout_height);
        heightEdit = rootView.findViewById(R.id.height_edit);
        nativeAdLayout = rootView.findViewById(R.id.native_ad_layout);
        topDivider = rootView.findViewById(R.id.view_top_divider);
        timeTag = rootView.findViewById(R.id.tv_time_tag);
    }

    /**
     * Needs bmiView to exist, so it runs only after setupContent has created it.
     */
    public void refreshViews() {

        bmiView.setViewBackGroundColor(StringDecryptor.decode("", ""));
        bmiView.setUnitTextColor(StringDecryptor.decode("", ""));
        refreshBmi();
        updateHeightVisibility();

    }

    /**
     * Returns early when detached, because the child fragment manager and resources need an
     * attached activity.
     */
    public void setupContent() {
        if (!isAdded() || getActivity() == null)
            return;
        fragmentManager = getChildFragmentManager();
        weightChartFragment = WeightChartFragment.newInstance();
        weightChartFragment.setOnDataChangedListener(this);
        // The chart goes into R.id.ly_weight_chart through the child fragment manager, with this
        // fragment registered for onDataChanged.
        fragmentManager.beginTransaction().replace(R.id.ly_weight_chart, weightChartFragment, StringDecryptor.decode("", "")).commit();

        moreButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                openHistory();
            }
        });

        historyButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                openHistory();
            }
        });

        heightLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                showBmiDialog(1);
            }
        });
        updateSummary();
        String[] abbrs = getResources().getStringArray(R.array.week_abbr);
        long now = System.currentTimeMillis();
        // Later date arithmetic starts from midnight of today, so every strip cell is also a day
        // start.
        todayMillis = DateUtils.startOfDay(now);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(todayMillis);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7); for a Wednesday, 4, the next step adds
        // 1 - 4 = -3 days and lands on Sunday.
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        // move back to the first day of the week
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - weekday);
        weekStartMillis = calendar.getTimeInMillis();
        dayViews.clear();
        // One cell per week_abbr entry, each given weight 1 so the cells share the row width.
        for (int i = 0; i < abbrs.length; i++) {
            View dayView = LayoutInflater.from(getActivity()).inflate(R.layout.item_weekly_calendar_item, null);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.weight = 1;
            dayView.setLayoutParams(linearLayoutParams);
            TextView abbrText = dayView.findViewById(R.id.text_week_abbr);
            abbrText.setText(abbrs[i]);
            TextView dateText = dayView.findViewById(R.id.text_week_date);
            dateText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            ImageView iconView = dayView.findViewById(R.id.image_week_day);
            // i <= weekday - 1 picks today and earlier days; on a Wednesday, indices 0 to 3 get
            // the not-completed icon and 4 onward get the future icon.
            if (i <= weekday - Calendar.SUNDAY) {
                iconView.setImageResource(R.drawable.ic_calendar_not_completed);
                // The key uses the utils DateUtils date format, which must match the keys
                // RecordDao returns for markCompletedDays to find the day.
                String dateId = galsatro.homeworkouts.noequipment.utils.DateUtils.formatDate(calendar.getTimeInMillis());
                dayViews.put(dateId, iconView);
                // Only today's cell, where i equals weekday - 1, gets the orange date text.
                if (i == weekday - Calendar.SUNDAY) {
                    dateText.setTextColor(getResources().getColor(R.color.main_orange));
                }
            } else {
                iconView.setImageResource(R.drawable.ic_calendar_future);
            }
            calendarView.addView(dayView);
            // The calendar moves forward one day per cell, so after the loop it sits abbrs.length
            // days past the week start.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        calendarView.setOnClickListener(v -> onCalendarClicked(v));
        // This is the day after the last cell, so the record range ends there.
        weekEndMillis = calendar.getTimeInMillis();
        // Completed-day marking runs 300 ms later on the main thread, after the strip has been
        // added.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                markCompletedDays();
            }
        }, 300);
        bmiEdit.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                showBmiDialog(1);
            }
        });

        heightEdit.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                showBmiDialog(1);
            }
        });

        // bmiView is created here, after updateSummary and the strip, and before refreshViews,
        // which calls methods on it.
        bmiView = new BmiView(getActivity());
        bmiViewLayout.addView(bmiView);
        refreshViews();

        heightText.setText(formatHeight(SettingsStore.getLastInputHeight(getContext())));
    }

    /**
     * Unit 3 yields a feet-and-inches string from the metric value; any other unit yields
     * centimetres with one decimal place.
     */
    private String formatHeight(double value) {
        String text = "";
        int unit = SettingsStore.getHeightUnit(getContext());
        if (unit == 3) {
            double result = UnitConverter.convertLengthToMetric(value, unit);
            Pair<Integer, Double> feetAndInches = UnitConverter.toFeetAndInches(result);
            String feetText = String.valueOf(feetAndInches.first) + " " + getString(R.string.rp_ft);
            String inchesText = String.valueOf(feetAndInches.second) + " " + getString(R.string.rp_in);
            text = feetText + " " + inchesText;
        } else {
            double result = UnitConverter.convertLengthToMetric(value, unit);
            text = UnitConverter.formatDecimal(1, result) + " " + getString(R.string.rp_cm);
        }
        return text;
    }

    private void onCalendarClicked(View v) {
        AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
        openHistory();
    }

    public static ReportFragment newInstance() {
        return new ReportFragment();
    }

    /**
     * Handler for message code 0, whose obj must be an Integer calorie count; it shows the rounded
     * value or a fallback text while calorie data is not ready.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    try {
                        // Messages can arrive after the fragment is detached, so they are dropped
                        // then.
                        if (!isAdded() || getActivity() == null)
                            return;
                        int calories = (Integer) msg.obj;
                        if (CalorieCalculator.isCalorieDataReady(getActivity())) {
                            totalCalories.setText(String.valueOf(Math.round(calories)));
                        } else {
                            totalCalories.setText(StringDecryptor.decode("", ""));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Loads records between weekStartMillis and weekEndMillis, shows the history button when there
     * is at least one, and sets the complete icon on each matching strip day.
     */
    private void markCompletedDays() {
        if (!isAdded())
            return;
        // With no past or current day registered there is nothing to mark, and the history button
        // keeps its current visibility.
        if (dayViews.size() > 0) {
            Map<String, ?> entries = RecordDao.loadEntriesByRange(getActivity(), weekStartMillis, weekEndMillis);
            List<String> dates = new ArrayList<>(entries.keySet());
            Collections.sort(dates);
            if (dates.size() > 0) {
                historyButton.setVisibility(View.VISIBLE);
            } else {
                historyButton.setVisibility(View.GONE);
            }
            for (String dateId : dates) {
                // Record dates that fall on future cells are not in dayViews and are skipped.
                if (dayViews.containsKey(dateId)) {
                    ImageView imageView = dayViews.get(dateId);
                    imageView.setImageResource(R.drawable.ic_goal_complete);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // A separate layout is inflated for right-to-left locales.
        if (ActivityHelper.isRtl(getActivity())) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_report_rtl, null);
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_report, null);
        }

        showAds =  AbTestHelper.isBannerAdEnabled(getActivity());
        bindViews(view);
        setupContent();
        if (showAds) {
            loadAd(getActivity(), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // adManager is only released when it is set.
        if (adManager != null)
            adManager.destroy(getActivity());
        super.onDestroyView();
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    private WeightChartFragment weightChartFragment;
    private FragmentManager fragmentManager;

    /**
     * Hides the soft keyboard, then shows BmiDialog with the current units, latest weight and last
     * height; save and unit changes come back to this fragment.
     */
    private void showBmiDialog(int initialPage) {
        if (!isAdded())
            return;
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(StringDecryptor.decode("", ""));
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getRootView().getWindowToken(), 0);
            BmiDialog bmiDialog = new BmiDialog();
            bmiDialog.setData(SettingsStore.getWeightUnit(getContext()), WorkoutDatabase.getLatestValue(getActivity()), SettingsStore.getHeightUnit(getContext()), SettingsStore.getLastInputHeight(getContext()), this, getString(R.string.rp_save));
            bmiDialog.setInitialPage(initialPage);
            bmiDialog.show(getActivity().getSupportFragmentManager(), StringDecryptor.decode("", ""));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDialogDismissed() {

    }

    private void openHistory() {
        LWHistoryActivity.start(getActivity());
    }

    /**
     * Height counts as missing when it is below 0.001, so a stored 0 hides the BMI views.
     */
    private boolean hasNoBmi() {
        double height = SettingsStore.getLastInputHeight(getContext());
        if (Double.compare(height, 0.001) < 0) {
            return true;
        }
        return false;
    }

    /**
     * Saves the last weight and height as one record dated at midnight today, so a repeat on the
     * same day uses the same date value.
     */
    private boolean recordBmi() {
        double weight = SettingsStore.getLastInputWeight(getContext());
        double height = SettingsStore.getLastInputHeight(getContext());
        long now = System.currentTimeMillis();
        now = DateUtils.startOfDay(now);
        return WorkoutDatabase.saveRecord(getActivity(), now, weight, height);
    }

    private void refreshBmi() {
        double weight = WorkoutDatabase.getLatestValue(getActivity());
        double height = SettingsStore.getLastInputHeight(getContext());
        updateBmi(weight, height);
    }

    /**
     * Converts weight from pounds and height from centimetres, then computes BMI as kg / m squared
     * and shows it to two decimals, rounded half up.
     */
    private void updateBmi(double weight, double height) {
        if (!isAdded())
            return;
        // Any non-positive input shows 0.00 and leaves the visibility of the BMI views unchanged.
        if (weight <= 0 || height <= 0) {
            bmiValue = 0;
            bmiView.setBMIValue(0);
            BigDecimal rounded = new BigDecimal(bmiValue).setScale(2, BigDecimal.ROUND_HALF_UP);
            bmiText.setText(rounded.toPlainString());
        } else {
            // For example, 154.32 / 2.2046 gives about 70 kg and 175 / 100 gives 1.75 m, so BMI is
            // 70 / 3.0625, shown as 22.86.
            weight = weight / 2.2046226218488;//kilograms
            height = height / 100;//meters
            if (height != 0) {
                double bmi = weight / (height * height);
                bmiValue = bmi;
                bmiView.setBMIValue(bmi);
                BigDecimal rounded = new BigDecimal(bmiValue).setScale(2, BigDecimal.ROUND_HALF_UP);
                bmiText.setText(rounded.toPlainString());
            }
            updateBmiVisibility();
        }
    }

    /**
     * Visibility follows only the stored height through hasNoBmi, not the weight.
     */
    private void updateBmiVisibility() {
        if (!isAdded())
            return;
        if (hasNoBmi()) {
            bmiText.setVisibility(View.GONE);
            bmiViewLayout.setVisibility(View.INVISIBLE);
            bmiView.setVisibility(View.GONE);
        } else {
            bmiText.setVisibility(View.VISIBLE);
            bmiViewLayout.setVisibility(View.VISIBLE);
            bmiView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the BMI text is toggled; the chart view and its layout are left as they are.
     */
    private void updateHeightVisibility() {
        if (hasNoBmi()) {
            bmiText.setVisibility(View.GONE);
        } else {
            bmiText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reads the stored workout count and total duration in milliseconds, and shows the count, the
     * rounded calories and whole minutes with singular or plural labels.
     */
    private void updateSummary() {
        int workouts = SettingsStore.getIntPref(getContext(), StringDecryptor.decode("", ""), 0);
        // A count of 0 or 1 uses the singular label.
        if (workouts <= 1) {
            String text = getResources().getString(R.string.workout);
            workoutLabel.setText(text);
        } else {
            String text = getResources().getString(R.string.workouts);
            workoutLabel.setText(text);
        }
        long duration = SettingsStore.getLongPref(getContext(), StringDecryptor.decode("", ""), 0);
        // Integer division truncates, so 150000 ms shows 2 with the plural label and 90000 ms
        // shows 1 with the singular one.
        long minutes = duration / 1000 / 60;
        double calorie = CalorieCalculator.calculateCalories(getActivity(), duration);
        totalWorkouts.setText(String.valueOf(workouts));
        totalCalories.setText(String.valueOf(Math.round(calorie)));
        totalTimes.setText(minutes + "");

        if (minutes > 1) {
            timeTag.setText(R.string.minutes);
        } else {
            timeTag.setText(R.string.minute);
        }
    }

    /**
     * Positive weight and height are stored as floats; a value of zero or less leaves the stored
     * value unchanged.
     */
    @Override
    public void onBodyDataSaved(double weight, double height) {
        if (!isAdded())
            return;
        boolean isValidWeight = false;
        boolean isValidHeight = false;
        if (Double.compare(weight, 0.0f) > 0) {
            SettingsStore.setLastInputWeight(getContext(), (float) weight);
            isValidWeight = true;
        }

        if (Double.compare(height, 0.0f) > 0) {
            SettingsStore.setLastInputHeight(getContext(), (float) height);
            isValidHeight = true;
        }

        // BMI is recomputed only when both inputs were positive.
        if (isValidWeight && isValidHeight) {
            updateBmi(weight, height);
            updateHeightVisibility();
        }
        // The record is saved even when neither value was valid, using whatever SettingsStore last
        // held.
        recordBmi();

        // The chart is refreshed only if setupContent has created it.
        if (weightChartFragment != null) {
            weightChartFragment.refreshCurrentWeight();
            weightChartFragment.setupChart();
        }

        updateSummary();
        heightText.setText(formatHeight(SettingsStore.getLastInputHeight(getContext())));
        if (getActivity() != null)
            RatingHelper.showRatingDialog(getActivity());
    }

    @Override
    public void onWeightUnitChanged(int unit) {
        // Only the stored unit and the chart change; the BMI and height texts are not redrawn
        // here.
        SettingsStore.setWeightUnit(getContext(), unit);
        if (weightChartFragment != null) {
            weightChartFragment.setupChart();
        }
    }

    @Override
    public void onHeightUnitChanged(int unit) {
        if (!isAdded())
            return;
        SettingsStore.setHeightUnit(getContext(), unit);
        // The height text is rebuilt from the stored height under the new unit.
        heightText.setText(formatHeight(SettingsStore.getLastInputHeight(getContext())));
    }

    @Override
    public void onDataChanged() {
        updateSummary();
        refreshBmi();
        updateHeightVisibility();
        if (getActivity() != null)
            RatingHelper.showRatingDialog(getActivity());
    }

}
