/*
 * Builds the progress report screen: workout totals, a one-week calendar, a weight chart and a BMI
 * panel. onCreateView picks an RTL or normal layout, binds views and runs setupCalendar.
 * setupCalendar adds the WeightChartFragment as a child, wires the click listeners, builds the
 * week row and schedules the marking of completed days. Weight and height entered in BmiDialog
 * come back through onBodyDataSaved, which stores them in AppPrefs and WeightStore and then
 * refreshes BMI, chart and summary. The chart reports changes through the ChangeListener
 * callbacks, which refresh the same panels.
 */
package adui;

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

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;

import bmidialog.BmiDialog;
import app.strings.StringDecryptor;
import bmiview.BmiView;
import app.measure.AnalyticsLogger;
import locale.ActivityHelper;
import listener.OnViewClickListener;
import loaders.AdManager;
import app.storage.AppPrefs;
import app.storage.DateUtils;
import app.storage.RecordStore;
import app.storage.WeightStore;
import galsatro.homeworkouts.noequipment.LWHistoryActivity;
import galsatro.homeworkouts.noequipment.utils.RatingHelper;
import galsatro.homeworkouts.noequipment.utils.CalorieCalculator;
import app.evtatro.BaseFragment;
import galsatro.homeworkouts.noequipment.utils.FlagHelper;
import app.measure.UnitConverter;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportFragment extends BaseFragment implements
        BmiDialog.OnBmiSetListener,
        WeightChartFragment.ChangeListener {

    public static final String TAG = StringDecryptor.decode("", "");

    private AdManager adManager;

    // Views
    private TextView totalWorkoutsText;
    private TextView totalCaloriesText;
    private TextView totalTimesText;
    private TextView workoutText;
    private LinearLayout calendarView;
    private TextView heightText;
    private TextView moreButton;
    private Button historyButton;
    private View heightLayout;
    private TextView bmiText;
    private TextView tvTimeTag;
    private BmiView bmiGaugeView;
    private LinearLayout bmiViewLayout;
    private View bmiEditView;
    private Button heightEditButton;
    private LinearLayout nativeAdLayout;
    private View topDivider;

    /**
     * Maps a formatted date string to the image for that day in the week row; only days up to
     * today are put in, so later days can never be marked complete.
     */
    private HashMap<String, ImageView> dayImages = new HashMap<>();

    /**
     * Today's day base from DateUtils.toDayBase, set in setupCalendar.
     */
    private long todayMillis;

    /**
     * Start of the shown week (the Sunday on or before today), passed with weekEndMillis to
     * RecordStore when marking completed days.
     */
    private long weekStartMillis;

    /**
     * Time just past the last day cell: the week start moved forward one day per calendar item.
     */
    private long weekEndMillis;

    private Handler handler = new Handler();

    private boolean showAds = true;

    private WeightChartFragment weightChart;
    private FragmentManager childFragmentManager;
    private double bmiValue;

    /**
     * On message code 0 it expects an Integer calorie count in msg.obj; a value of another type
     * throws inside the try and is only printed.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    if(!isAdded() || getActivity() == null){
                        return;
                    }
                    int showCalories = (Integer) msg.obj;
                    // When calorie data is not ready, a fixed decoded text is shown instead of the
                    // number.
                    if (CalorieCalculator.isCalorieDataReady(getActivity())) {
                        totalCaloriesText.setText(String.valueOf(Math.round(showCalories)));
                    } else {
                        totalCaloriesText.setText(StringDecryptor.decode("", ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static ReportFragment newInstance() {
        return new ReportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // The RTL layout is used for right-to-left locales and is expected to have the same view
        // ids, since bindViews looks them all up.
        if(ActivityHelper.isRtl(getActivity())){
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_report_rtl, null);	
        }else{
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_report, null);
        }
        // The flag is read before setupCalendar, and it decides whether loadAd is called at all.
        showAds = FlagHelper.isBannerAdEnabled(getActivity());
        bindViews(rootView);
        setupCalendar();
        if (showAds) {
            loadAd(getActivity(), rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Releases the ad before the base view teardown while the activity is still reachable.
        if (adManager != null) {
            adManager.destroy(getActivity());
        }
        super.onDestroyView();
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onBodyDataSaved(double newWeight, double newHeight) {
        if (!isAdded()) {
            return;
        }
        boolean hasWeight = false;
        // Only positive values are stored, so a zero from the dialog leaves the earlier weight or
        // height in place.
        if (Double.compare(newWeight, 0.0) > 0) {
            hasWeight = true;
            AppPrefs.setLastInputWeight(getContext(), (float) newWeight);
        }
        boolean hasHeight = false;
        if (Double.compare(newHeight, 0.0) > 0) {
            hasHeight = true;
            AppPrefs.setLastInputHeight(getContext(), (float) newHeight);
        }
        // BMI is recalculated here only when both values are new; otherwise the BMI shown earlier
        // remains until refreshBmi runs again.
        if (hasWeight && hasHeight) {
            calculateBmi(newWeight, newHeight);
            hideBmiIfMissingHeight();
        }
        // Saves today's entry from the values now in AppPrefs, which may mix a new weight with an
        // older height, or the other way round.
        saveTodayEntry();
        if (weightChart != null) {
            weightChart.refreshTargetWeight();
            weightChart.setupChart();
        }
        updateSummary();
        // The height label is rebuilt from the stored height, which covers the case where only the
        // weight changed.
        heightText.setText(formatHeight(AppPrefs.getLastInputHeight(getContext())));
        if (getActivity() != null) {
            RatingHelper.showRatingDialog(getActivity());
        }
    }

    public void bindViews(View view) {
        totalWorkoutsText = view.findViewById(R.id.text_total_workouts);
        totalCaloriesText = view.findViewById(R.id.text_total_calories);
        totalTimesText = view.findViewById(R.id.text_total_times);
        workoutText = view.findViewById(R.id.tv_workout_text);
        calendarView = view.findViewById(R.id.calendar_view);
        bmiEditView = view.findViewById(R.id.bmi_edit);
        bmiText = view.findViewById(R.id.text_bmi);
        heightText = view.findViewById(R.id.text_height);
        bmiViewLayout = view.findViewById(R.id.bmi_view_layout);
        moreButton = view.findViewById(R.id.btn_more);
        historyButton = view.findViewById(R.id.button_history);
        heightLayout = view.findViewById(R.id.layout_height);
        heightEditButton = view.findViewById(R.id.height_edit);
        nativeAdLayout = view.findViewById(R.id.native_ad_layout);
        topDivider = view.findViewById(R.id.view_top_divider);
        tvTimeTag = view.findViewById(R.id.tv_time_tag);
    }

    /**
     * Needs bmiGaugeView, which setupCalendar creates just before calling this; calling it earlier
     * would hit a null view.
     */
    public void refreshBmiViews() {
        bmiGaugeView.setViewBackGroundColor(StringDecryptor.decode("", ""));
        bmiGaugeView.setUnitTextColor(StringDecryptor.decode("", ""));
        refreshBmi();
        hideBmiIfMissingHeight();
    }

    @Override
    public void onHeightUnitChanged(int step) {
        if (!isAdded()) {
            return;
        }
        AppPrefs.setHeightUnit(getContext(), step);
        // The stored height is not converted; only its formatting changes with the new unit.
        heightText.setText(formatHeight(AppPrefs.getLastInputHeight(getContext())));
    }

    public void setupCalendar() {
        // Uses getChildFragmentManager and getResources, both of which need an attached fragment.
        if(!isAdded() || getActivity() == null){
            return;
        }
        childFragmentManager = getChildFragmentManager();
        weightChart = WeightChartFragment.newInstance();
        weightChart.setChangeListener(this);
        // replace puts the chart in the container, so calling this again swaps the chart instead
        // of stacking a second one.
        childFragmentManager.beginTransaction()
                .replace(R.id.ly_weight_chart, weightChart, StringDecryptor.decode("", ""))
                .commit();

        moreButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                openHistory();
            }
        });

        historyButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                openHistory();
            }
        });

        heightLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                showInputDialog(1);
            }
        });

        updateSummary();
        // The number of day labels in this array sets how many day cells are built and how far
        // weekEndMillis reaches.
        String[] availableDays = getResources().getStringArray(R.array.week_of_days);

        todayMillis = DateUtils.toDayBase(System.currentTimeMillis());

        Calendar dueDate = Calendar.getInstance();
        dueDate.setTimeInMillis(todayMillis);

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so today becomes a
        // 0-based index from Sunday; Wednesday (4) gives 3.
        int today = dueDate.get(Calendar.DAY_OF_WEEK) - 1;

        boolean flag = false;
        // On a Sunday (DAY_OF_WEEK 1) no move is needed, so the week starts today.
        if (dueDate.get(Calendar.DAY_OF_WEEK) != 1) {
            flag = true;
        }

        // move back to the first day of the week
        int firstDayOfWeek;
        if (flag){
            firstDayOfWeek = dueDate.get(Calendar.DAY_OF_WEEK);
            // Goes back (DAY_OF_WEEK - 1) days to reach Sunday; on Wednesday, 1 - 4 = -3 days.
            dueDate.add(Calendar.DATE, 1 - firstDayOfWeek);
            weekStartMillis = dueDate.getTimeInMillis();
        }else{
            weekStartMillis = todayMillis;
        }

        // Cleared first, so images from an earlier build are never matched against records.
        dayImages.clear();

        for (int index = 0; index < availableDays.length; index++) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_weekly_calendar_item, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            itemView.setLayoutParams(layoutParams);
            TextView textDayOfWeek = itemView.findViewById(R.id.text_week_abbr);
            textDayOfWeek.setText(availableDays[index]);
            TextView textView = itemView.findViewById(R.id.text_week_date);
            textView.setText(String.valueOf(dueDate.get(Calendar.DAY_OF_MONTH)));
            ImageView ivAchieve = itemView.findViewById(R.id.image_week_day);

            // Cells up to and including today start as not completed and can be marked later;
            // later cells get the future icon. With today = 3, cells 0 to 3 are marked that way.
            if (index <= today) {
                ivAchieve.setImageResource(R.drawable.ic_calendar_not_completed);
                // The key must use the same date format as the keys returned by
                // RecordStore.loadRecordMap, or markCompletedDays will find no match.
                dayImages.put(galsatro.homeworkouts.noequipment.utils.DateUtils.formatDate(dueDate.getTimeInMillis()), ivAchieve);

                if (index == today) {
                    textView.setTextColor(getResources().getColor(R.color.main_orange));
                }
            } else {
                ivAchieve.setImageResource(R.drawable.ic_calendar_future);
            }
            calendarView.addView(itemView);
            // Moves dueDate one day per cell, so after the loop it lies one day past the last
            // shown day.
            dueDate.add(Calendar.DATE, 1);
        }

        calendarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHistoryClick(view);
            }
        });

        // Taken after the loop, so the range handed to RecordStore covers every day cell.
        weekEndMillis = dueDate.getTimeInMillis();

        // The completed marks are applied 300 ms later on the main thread; markCompletedDays
        // checks isAdded because the fragment may be gone by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                markCompletedDays();
            }
        }, 300L);

        bmiEditView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                showInputDialog(1);
            }
        });

        heightEditButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                showInputDialog(1);
            }
        });

        // The gauge is created in code and added to its layout, and it has to exist before
        // refreshBmiViews and calculateBmi use it.
        bmiGaugeView = new BmiView(getActivity());
        bmiViewLayout.addView(bmiGaugeView);
        refreshBmiViews();
        heightText.setText(formatHeight(AppPrefs.getLastInputHeight(getContext())));
    }

    @Override
    public void onDataChanged() {
        updateSummary();
        refreshBmi();
        hideBmiIfMissingHeight();
        if (getActivity() != null) {
            RatingHelper.showRatingDialog(getActivity());
        }
    }

    @Override
    public void onWeightUnitChanged(int step) {
        AppPrefs.setWeightUnit(getContext(), step);
        if (weightChart != null) {
            weightChart.setupChart();
        }
    }

    @Override
    public void onDialogDismissed() {

    }

    /**
     * Logs an event and opens the history screen, the same as the more and history buttons.
     */
    private void onHistoryClick(View v) {
    	AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
        openHistory();
    }

    private boolean isHeightMissing() {
        // A stored height below 0.001 counts as missing, so a never-entered height of 0 hides the
        // BMI text.
        return Double.compare(AppPrefs.getLastInputHeight(getContext()), 0.001) < 0;
    }

    /**
     * The entry is keyed by today's day base, so the same day gets the same key on every save.
     */
    private boolean saveTodayEntry() {
        double weight = AppPrefs.getLastInputWeight(getContext());
        double height = AppPrefs.getLastInputHeight(getContext());
        long dayBase = DateUtils.toDayBase(System.currentTimeMillis());
        return WeightStore.saveEntry(getActivity(), dayBase, weight, height);
    }

    private void refreshBmi() {
        // Weight comes from WeightStore and height from AppPrefs, so BMI follows the stored weight
        // record instead of the last typed weight.
        double lastWeight = WeightStore.readFirstValue(getActivity());
        double lastHeight = AppPrefs.getLastInputHeight(getContext());
        calculateBmi(lastWeight, lastHeight);
    }

    /**
     * Treats weight as pounds and height as centimetres; 154.32 lb / 2.2046226218488 gives 70 kg
     * and 175 cm gives 1.75 m, so 70 / 3.0625 shows 22.86.
     */
    private void calculateBmi(double weight, double height) {
        if(!isAdded()) return;
        // Missing or non-positive input shows 0.00 and leaves the visibility unchanged.
        if (weight <= 0.0 || height <= 0.0) {
            bmiValue = 0.0;
            bmiGaugeView.setBMIValue(0.0);
            // ROUND_HALF_UP at scale 2 turns 22.857 into 22.86 for display.
            BigDecimal rounded = new BigDecimal(bmiValue).setScale(2, BigDecimal.ROUND_HALF_UP);
            bmiText.setText(rounded.toPlainString());
        } else {
            double weightKg = weight / 2.2046226218488;
            double heightMeters = height / 100.0;
            if (heightMeters != 0.0) {
                bmiValue = weightKg / (heightMeters * heightMeters);
                bmiGaugeView.setBMIValue(bmiValue);
                BigDecimal rounded = new BigDecimal(bmiValue).setScale(2, BigDecimal.ROUND_HALF_UP);
                bmiText.setText(rounded.toPlainString());
            }
            updateBmiVisibility();
        }
    }

    private void updateBmiVisibility() {
    	if(!isAdded()) return;
        if (isHeightMissing()) {
            bmiText.setVisibility(View.GONE);

            // INVISIBLE keeps the gauge layout's space in the screen, while GONE removes the text
            // and the gauge view.
            bmiViewLayout.setVisibility(View.INVISIBLE);
            bmiGaugeView.setVisibility(View.GONE);
        } else {
            bmiText.setVisibility(View.VISIBLE);

            bmiViewLayout.setVisibility(View.VISIBLE);
            bmiGaugeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The mode chooses the dialog's first page, and every caller here passes 1.
     */
    private void showInputDialog(int mode) {
    	if(!isAdded()) return;
    	try {
			// hide keyboard
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(StringDecryptor.decode("", ""));
			// The soft keyboard is hidden before the dialog opens.
			inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getRootView().getWindowToken(), 0);
            BmiDialog weightInputDialog = new BmiDialog();
            // The dialog starts from the stored weight unit, the WeightStore weight, the height
            // unit and the last height, and reports back to this fragment through
            // OnBmiSetListener.
            weightInputDialog.setData(AppPrefs.getWeightUnit(getContext()),
                    WeightStore.readFirstValue(getActivity()),
                    AppPrefs.getHeightUnit(getContext()),
                    AppPrefs.getLastInputHeight(getContext()),
                    ReportFragment.this,
                    getString(R.string.body_dialog_height_title));
            weightInputDialog.setInitialPage(mode);
            weightInputDialog.show(getActivity().getSupportFragmentManager(), StringDecryptor.decode("", ""));
        }catch (IllegalStateException e){
    	    e.printStackTrace();
        }
    }

    private void openHistory() {
        LWHistoryActivity.start(getActivity());
    }

    /**
     * Toggles only the BMI text, unlike updateBmiVisibility, which also changes the gauge and its
     * layout.
     */
    private void hideBmiIfMissingHeight() {
        if (isHeightMissing()) {
            bmiText.setVisibility(View.GONE);
        } else {
            bmiText.setVisibility(View.VISIBLE);
        }
    }

    private void markCompletedDays() {
    	if(!isAdded()) return;

        if (dayImages.size() > 0) {
            // Loads the workout record keys between weekStartMillis and weekEndMillis, the same
            // span as the week row.
            Map<String, ?> dateMap = RecordStore.loadRecordMap(getActivity(), weekStartMillis,
                    weekEndMillis);
            List<String> keyList = new ArrayList(dateMap.keySet());
            Collections.sort(keyList);

            // The history button shows only when the week has at least one record.
            if (keyList.size() > 0) {
                historyButton.setVisibility(View.VISIBLE);
            } else {
                historyButton.setVisibility(View.GONE);
            }
            
            for (String dayKey : keyList) {
                // Record days that have no cell in dayImages, such as days after today, are
                // skipped.
                if (dayImages.containsKey(dayKey)) {
                    ImageView view = dayImages.get(dayKey);
                    view.setImageResource(R.drawable.ic_goal_complete);
                }
            }
        }
    }

    private void updateSummary() {

        // The workout count from preferences also picks the label: 0 or 1 gives the singular text.
        int totalWorkouts = AppPrefs.getInt(getContext(), StringDecryptor.decode("", ""), 0);

        if(totalWorkouts<=1){
            workoutText.setText(getResources().getString(R.string.WORKOUT));
        }else{
            workoutText.setText(getResources().getString(R.string.WORKOUTS));
        }

        long totalTime = AppPrefs.getLong(getContext(), StringDecryptor.decode("", ""), 0);

        // Stored time is in milliseconds and is cut to whole minutes; 150000 ms gives 2 minutes,
        // and 119999 ms gives 1.
        long totalTimeMinute = (totalTime / 1000) / 60;
        double totalCalories = CalorieCalculator.calculateCalories(getActivity(),totalTime);
        totalWorkoutsText.setText(String.valueOf(totalWorkouts));
        totalCaloriesText.setText(String.valueOf(Math.round(totalCalories)));
        totalTimesText.setText(""+totalTimeMinute);
        // Only more than one minute uses the plural tag, so 0 and 1 both show the singular.
        if(totalTimeMinute > 1){
            tvTimeTag.setText(R.string.dashboard_info_minutes);
        }else{
            tvTimeTag.setText(R.string.dashboard_info_minute);
        }
    }

    private String formatHeight(double heightValue) {
        int heightUnit = AppPrefs.getHeightUnit(getContext());
        String formatted;

        // Unit code 3 is shown as feet plus inches from the metric value; any other unit is shown
        // as centimetres with one decimal.
        if (heightUnit == 3) {
            Pair<Integer, Double> feetAndInches = UnitConverter
                    .toFeetAndInches(UnitConverter.convertLengthToMetric(heightValue, heightUnit));
            int feet = feetAndInches.first;
            double inches = feetAndInches.second;
            formatted = feet + " " + getString(R.string.weight_unit_feet)
                    + " " + inches + " " + getString(R.string.weight_unit_inch);
        } else {
            formatted = UnitConverter.formatDecimal(1, UnitConverter.convertLengthToMetric(heightValue, heightUnit))
                    + " " + getString(R.string.height_unit_short_cm);
        }
        return formatted;
    }

}
