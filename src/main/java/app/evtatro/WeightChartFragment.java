/*
 * Shows the user's body weight for one calendar year as a scrollable line chart, with current,
 * heaviest and lightest figures, an average line and the stored height. Data is read from
 * WorkoutDatabase and SettingsStore. setupChart builds a fresh chart and calls loadYear, and
 * showYear fills in the day labels and month lines. buildChartData then reads that year's records,
 * sets the axis range and records firstIndex and lastIndex, which the load callbacks use to
 * scroll. Saves from the weight and BMI dialogs write to storage, rebuild the chart and notify
 * OnDataChangedListener. Scrolling past either end of the chart moves selectedTime a year back or
 * forward and reloads.
 */
package app.evtatro;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import app.settings.DateUtils;
import app.settings.SettingsStore;
import app.settings.WorkoutDatabase;

import bmidialog.BmiDialog;

import galsatro.homeworkouts.noequipment.dialog.weightsetdialog.WeightSetDialog;
import galsatro.homeworkouts.noequipment.utils.CrashReporter;
import galsatro.homeworkouts.noequipment.utils.RatingHelper;
import app.measure.UnitConverter;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import listener.OnViewClickListener;

import locale.ActivityHelper;

import workout.data.WeightRecord;

import app.strings.StringDecryptor;


import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import plainchart.LineData;
import plainchart.LineDataSet;

public class WeightChartFragment extends Fragment implements View.OnClickListener,
        WeightSetDialog.OnWeightSetListener, BmiDialog.OnBmiSetListener {
    public static final String TAG = StringDecryptor.decode("", "");
    private TextView lightestWeightText;
    private TextView rtlCurrentWeightText;
    private TextView rtlHeaviestWeightText;
    private TextView rtlLightestWeightText;
    private LinearLayout normalLayout;
    private LinearLayout rtlLayout;
    private TextView heightText;
    private Button heightEditButton;
    OnDataChangedListener dataChangedListener;
    private Activity activity;
    private View rootView;
    private LinearLayout chartLayout;
    private plainchart.CombinedChart chart;
    private long selectedTime;
    private View addWeightView;
    private TextView weightUnitText;
    private int weightUnit;
    private TextView currentWeightText;
    private TextView heaviestWeightText;
    /**
     * Single-thread executor, shut down in onDestroy; showYear checks it is non-null before
     * posting its build to the UI thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Axis range and average line used when the loaded year has no records, one set for unit 0 and
     * one for any other unit.
     */
    private final double defaultMinKg;
    private final double defaultMaxKg;
    private final double defaultAverageKg;
    private final double defaultMinLbs;
    private final double defaultMaxLbs;
    private final double defaultAverageLbs;
    /**
     * Clamp bounds for the computed y axis range; if clamping leaves top below bottom, the full
     * bound pair is used instead.
     */
    private final double minKg;
    private final double maxKg;
    private final double minLbs;
    private final double maxLbs;
    /**
     * Day indexes of the first and last positive weight in the loaded year, both -1 when there is
     * none; buildChartData sets them together.
     */
    private int firstIndex;
    private int lastIndex;
    /**
     * Summary figures kept in stored units, because formatWeight applies the unit conversion when
     * they are shown; lightestWeight uses Double.MAX_VALUE as a "no value yet" marker.
     */
    double heaviestWeight;
    double lightestWeight;
    double currentWeight;
    public boolean destroyed;
    /**
     * Non-zero only after onWeightSaved, holding the saved day's index, so setupChart keeps
     * selectedTime and scrolls to that day; onDestroy resets it to 0.
     */
    private int selectedIndex;
    private int scrollIndex;

    public WeightChartFragment() {
        defaultMinKg = 30.0;
        defaultMaxKg = 230.0;
        defaultAverageKg = 130.0;
        defaultMinLbs = 66.0;
        defaultMaxLbs = 507.0;
        defaultAverageLbs = 287.0;
        minKg = 19.0;
        maxKg = 997.9;
        minLbs = 44.0;
        maxLbs = 2200.0;
        firstIndex = -1;
        lastIndex = -1;
        heaviestWeight = 0.0;
        lightestWeight = Double.MAX_VALUE;
        currentWeight = 0.0;
        destroyed = false;
        selectedIndex = 0;
        scrollIndex = 0;
    }

    public static WeightChartFragment newInstance() {
        return new WeightChartFragment();
    }

    private void dispatchScroll(int target) {
        // Compares the target with the scroll value that showYear stored on the chart; an equal
        // target counts as moving back.
        if (chart.getScrollToValue() < target) {
            if (chart.getOnChartScrollListener() != null) {
                chart.getOnChartScrollListener().onMovedForward();
            }
        } else if (chart.getOnChartScrollListener() != null) {
            chart.getOnChartScrollListener().onMovedBack();
        }
    }

    private boolean saveTodayBodyData() {
        // Writes today's record from the last input weight and height settings, keyed by the start
        // of the current day.
        double weight = SettingsStore.getLastInputWeight(activity);
        double height = SettingsStore.getLastInputHeight(activity);
        long today = DateUtils.startOfDay(System.currentTimeMillis());
        return WorkoutDatabase.saveRecord(activity, today, weight, height);
    }

    private void loadYear(long time, DataLoadCallback callback) {
        showYear(time, callback);
    }

    private void showYear(long time, DataLoadCallback callback) {
        // The fragment may be detached by the time a reload runs; getString and getResources below
        // need it attached.
        if (!isAdded()) {
            return;
        }
        // Unit 0 gets the lbs label and any other unit the kg label, matching formatWeight.
        if (SettingsStore.getWeightUnit(activity) == 0) {
            weightUnitText.setText(activity.getString(R.string.lbs));
        } else {
            weightUnitText.setText(activity.getString(R.string.kg_small));
        }
        // Clears the three figures until the rebuilt data supplies new ones.
        updateWeightTexts(0.0, 0.0, 0.0);
        chart.getXAxis().removeAllMonthLines();
        // Walks every day from January 1 up to and including December 31, since getYearEnd returns
        // the start of December 31; a leap year gives 366 labels before padding.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(getYearStart(time));
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(getYearEnd(time));
        // Month line labels and per-day labels are both formatted in the locale of the current
        // resource configuration.
        SimpleDateFormat monthFormat = new SimpleDateFormat(StringDecryptor.decode("", ""), getResources().getConfiguration().locale);
        SimpleDateFormat labelFormat = new SimpleDateFormat(StringDecryptor.decode("", ""), getResources().getConfiguration().locale);
        List<String> labels = new ArrayList<>();
        List<String> axisValues = new ArrayList<>();
        int index = 0;
        while (!day.after(end)) {
            // mark the first day of each month on the x axis
            if (day.get(Calendar.DAY_OF_MONTH) == 1) {
                // Month lines sit at index + 1 because a blank label is inserted at position 0
                // after the loop, matching getDayIndex, which also adds 1.
                plainchart.LimitLine monthLine = new plainchart.LimitLine(index + 1);
                monthLine.setLabel(monthFormat.format(day.getTime()));
                monthLine.setLineColor(getResources().getColor(R.color.md_black_54));
                monthLine.setTextColor(getResources().getColor(R.color.md_black_54));
                chart.getXAxis().addMonthLine(monthLine);
            }
            if (galsatro.homeworkouts.noequipment.utils.DateUtils.isSameDay(day.getTime(), new Date())) {
                chart.getXAxis().setTodayIndex(index);
            }
            labels.add(labelFormat.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
            index++;
        }
        // Blank labels at both ends pad the x axis, so January 1 is entry 1 and December 31 is the
        // entry before the last.
        labels.add(0, "");
        labels.add("");
        axisValues.add(0, "");
        axisValues.add("");
        chart.getXAxis().setValues(axisValues);
        previousYear(time);
        long yearStart = getYearStart(time);
        long yearEnd = getYearEnd(time);
        chart.getXAxis().removeAllLimitLines();
        long firstDay = getFirstDayOfYear(time);
        // getFirstDayOfYear and getYearStart give the same instant, so the scroll target is the
        // index of the loaded year's January 1.
        int scrollTo = firstDay >= yearStart ? getDayIndex(firstDay) : getDayIndex(getFirstDayOfYear(yearEnd));
        chart.setScrollToValue(scrollTo);
        chart.clear();
        if (executor != null) {
            // The build and the callback are both posted to the UI thread; the callback relies on
            // firstIndex, lastIndex and the summary figures that buildChartData has just set.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        plainchart.CombinedData chartData = buildChartData(labels);
                        chart.setData(chartData);
                        // Thirty day entries are visible at once; scrollToIndex and setupChart
                        // subtract 15, half of this range.
                        chart.setVisibleXRange(30.0F);
                        Log.v(StringDecryptor.decode("", ""),
                                StringDecryptor.decode("", "") + firstIndex
                                + StringDecryptor.decode("", "") + lastIndex);
                        chart.postInvalidate();
                        // Posted separately so the figures and the caller's scroll happen after
                        // the chart has taken its new data.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateWeightTexts(currentWeight, heaviestWeight, lightestWeight);
                                if (callback != null) {
                                    callback.onLoaded();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void updateWeightTexts(double current, double heaviest, double lightest) {
        // Both the left-to-right and the right-to-left text sets are written; initViews decides
        // which layout is visible.
        if (!isAdded()) {
            return;
        }
        currentWeightText.setText(formatWeight(current));
        heaviestWeightText.setText(formatWeight(heaviest));
        lightestWeightText.setText(formatWeight(lightest));
        rtlCurrentWeightText.setText(formatWeight(current));
        rtlHeaviestWeightText.setText(formatWeight(heaviest));
        rtlLightestWeightText.setText(formatWeight(lightest));
    }

    private void showHeightDialog() {
        try {
            ((InputMethodManager) activity.getSystemService(StringDecryptor.decode("", "")))
                    .hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            BmiDialog dialog = new BmiDialog();
            // The dialog gets the current weight and height units, the latest stored weight, the
            // last input height and this fragment as listener, and opens on page 1.
            dialog.setData(SettingsStore.getWeightUnit(activity), WorkoutDatabase.getLatestValue(getActivity()),
                    SettingsStore.getHeightUnit(activity), SettingsStore.getLastInputHeight(activity), this,
                    activity.getString(R.string.rp_save));
            dialog.setInitialPage(1);
            dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(),
                    StringDecryptor.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Position of the given day on the chart, counted from the start of the selected year.
    private int getDayIndex(long time) {
        // Indexes are measured from January 1 of selectedTime's year, not of the given time's
        // year, so a day from another year gives an index outside 1 to 366.
        long day = DateUtils.startOfDay(time);
        Log.e(StringDecryptor.decode("", ""),
                new SimpleDateFormat(StringDecryptor.decode("", "")).format(new Date(day)));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getFirstDayOfYear(day));
        calendar.add(Calendar.MONTH, 1);
        // Example: with selectedTime in a non-leap year, February 1 is 31 days after January 1,
        // giving index 32, the same position showYear uses for February's month line.
        return daysBetween(getYearStart(selectedTime), day) + 1;
    }

    private void findViews(View view) {
        // The weight figures exist twice, once in the normal layout and once in the right-to-left
        // layout.
        heightEditButton = view.findViewById(R.id.btn_height_edit);
        heightText = view.findViewById(R.id.tv_height);
        chartLayout = view.findViewById(R.id.weight_chart_layout);
        addWeightView = view.findViewById(R.id.add_weight);
        weightUnitText = view.findViewById(R.id.weight_unit_text);
        currentWeightText = view.findViewById(R.id.current_weight_text);
        heaviestWeightText = view.findViewById(R.id.heaviest_weight_text);
        lightestWeightText = view.findViewById(R.id.lightest_weight_text);
        rtlCurrentWeightText = view.findViewById(R.id.rtl_current_weight_text);
        rtlHeaviestWeightText = view.findViewById(R.id.rtl_heaviest_weight_text);
        rtlLightestWeightText = view.findViewById(R.id.rtl_lightest_weight_text);
        normalLayout = view.findViewById(R.id.ly_normal);
        rtlLayout = view.findViewById(R.id.ly_rtl);
    }

    private plainchart.CombinedData buildChartData(List<String> labels) {
        if (!isAdded()) {
            return null;
        }
        // Besides building the data, this sets the y axis range and average line on the chart and
        // overwrites the index and summary fields.
        plainchart.CombinedData chartData = new plainchart.CombinedData(labels);
        LineData lineData = new LineData();
        List<plainchart.Entry> entries = new ArrayList<>();
        double maxWeight = Double.MIN_VALUE;
        firstIndex = -1;
        lastIndex = -1;
        heaviestWeight = 0.0;
        double minWeight = Double.MAX_VALUE;
        lightestWeight = Double.MAX_VALUE;
        // The current figure comes from the latest stored value, not from the loaded year, so it
        // is filled in even for a year without records.
        currentWeight = WorkoutDatabase.getLatestValue(activity);
        List<WeightRecord> records = WorkoutDatabase.getEntriesBetween(activity, getYearStart(selectedTime), getYearEnd(selectedTime));
        double average;
        double axisMax;
        double axisMin;
        if (records != null && records.size() > 0) {
            double sum = 0.0;
            for (WeightRecord record : records) {
                // Index and converted weight are taken for every record, and every record adds to
                // the sum used for the average, including those whose weight is not positive.
                int index = getDayIndex(record.date);
                double weightLbs = record.weight;
                // Converted with the current weight unit setting; the chart, axis range and
                // average line use this value, while the summary figures keep the stored value.
                double weight = UnitConverter.poundsToKilograms(weightLbs, SettingsStore.getWeightUnit(activity));
                sum += weight;
                // Only positive weights become points and count toward the min, max, first and
                // last index.
                if (weight > 0.0) {
                    if (firstIndex == -1) {
                        firstIndex = index;
                    }
                    // Point values are rounded to two decimals before the float cast.
                    entries.add(new plainchart.Entry((float) roundToTwoDecimals(weight), index));
                    if (weight > maxWeight) {
                        maxWeight = weight;
                    }
                    if (weight < minWeight) {
                        minWeight = weight;
                    }
                    lastIndex = index;
                    if (Double.compare(heaviestWeight, weightLbs) < 0) {
                        heaviestWeight = weightLbs;
                    }
                    if (Double.compare(weightLbs, lightestWeight) < 0) {
                        lightestWeight = weightLbs;
                    }
                }
            }
            // Average of the converted weights divided by the number of records, including records
            // with weight of zero or below.
            average = sum / records.size();
            // Example: weights 70.0 and 70.5 give floor 70 and ceil 71; a single weight of 70.0
            // gives floor 70 and ceil 70, widened to 69.5 and 70.5.
            double floor = Math.floor(roundToTwoDecimals(minWeight));
            double ceil = Math.ceil(roundToTwoDecimals(maxWeight));
            if (floor == ceil) {
                floor -= 0.5;
                ceil += 0.5;
            } else if (ceil - floor <= 0.5) {
                if (!(minWeight - floor > ceil - maxWeight)) {
                    floor -= 0.5;
                } else {
                    ceil += 0.5;
                }
            }
            // A 10% margin of the data spread is added beyond the rounded bounds; equal min and
            // max give no margin.
            double margin = (maxWeight - minWeight) * 0.1;
            double top = ceil + margin;
            double bottom = floor - margin;
            // Keeps the line off the chart edge: for 70.0 and 70.5, bottom is 70 - 0.05 = 69.95,
            // within 0.1 of the minimum, so it drops to 69.45.
            if (Double.compare(Math.abs(bottom - minWeight), 0.1) < 0) {
                bottom -= 0.5;
            }
            if (Double.compare(Math.abs(top - maxWeight), 0.1) < 0) {
                top += 0.5;
            }
            int unit = SettingsStore.getWeightUnit(activity);
            axisMax = maxLbs;
            axisMin = minLbs;
            // Unit 0 is clamped to the lbs bounds, any other unit to the kg bounds; axisMin and
            // axisMax start at the lbs bounds, so the lbs branch keeps them when top falls below
            // bottom.
            if (unit == 0) {
                if (bottom <= minLbs) {
                    bottom = minLbs;
                }
                if (top >= maxLbs) {
                    top = maxLbs;
                }
                if (!(top < bottom)) {
                    axisMin = bottom;
                    axisMax = top;
                }
            } else {
                if (bottom <= minKg) {
                    bottom = minKg;
                }
                if (top >= maxKg) {
                    top = maxKg;
                }
                // Example: kg data all at 1200 leaves bottom near 1199.5 but clamps top to 997.9,
                // so the axis falls back to 19 to 997.9.
                if (top < bottom) {
                    axisMax = maxKg;
                    axisMin = minKg;
                } else {
                    axisMin = bottom;
                    axisMax = top;
                }
            }
        } else if (SettingsStore.getWeightUnit(activity) == 0) {
            average = defaultAverageLbs;
            axisMax = defaultMaxLbs;
            axisMin = defaultMinLbs;
        } else {
            average = defaultAverageKg;
            axisMax = defaultMaxKg;
            axisMin = defaultMinKg;
        }
        // No positive weight in the year leaves the marker unchanged, so the lightest figure shows
        // 0 instead of Double.MAX_VALUE.
        if (Double.compare(lightestWeight, Double.MAX_VALUE) == 0) {
            lightestWeight = 0.0;
        }
        showAverageLine((float) average);
        chart.getAxisLeft().setAxisMaxValue((float) axisMax);
        chart.getAxisLeft().setAxisMinValue((float) axisMin);
        LineDataSet dataSet = new LineDataSet(entries, StringDecryptor.decode("", ""));
        dataSet.setValueLocale(Locale.getDefault());
        dataSet.setValueUnit(getValueUnit());
        // The line, its circles and its highlight share one orange colour; value labels are turned
        // off, so the text settings below do not show.
        dataSet.setColor(getResources().getColor(R.color.weight_chart_orange));
        dataSet.setLineWidth(2.0F);
        dataSet.setCircleColor(getResources().getColor(R.color.weight_chart_orange));
        dataSet.setCircleSize(4.0F);
        dataSet.setDrawCubic(false);
        dataSet.setDrawValues(false);
        dataSet.setValueTextSize(10.0F);
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleColorHole(Color.WHITE);
        dataSet.setDrawHighlightIndicators(true);
        dataSet.setHighLightColor(getResources().getColor(R.color.weight_chart_orange));
        dataSet.setValueTextColor(Color.rgb(240, 238, 70));
        // Bound to the left axis, the one whose range was set above; the right axis is disabled in
        // setupChart.
        dataSet.setAxisDependency(plainchart.YAxis.AxisDependency.LEFT);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setValueTextColor(Color.BLACK);
        dataSet.setDrawValues(false);
        dataSet.setValueFormatter(new plainchart.ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format(Locale.ENGLISH, StringDecryptor.decode("", ""), Float.valueOf(value));
            }
        });
        lineData.addDataSet(dataSet);
        chartData.setData(lineData);
        return chartData;
    }

    /**
     * Start of January 1 of the given time's year in the default time zone.
     */
    private long getYearStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private String formatHeight(double height) {
        if (!isAdded()) {
            return "";
        }
        int unit = SettingsStore.getHeightUnit(activity);
        String text;
        // Height unit 3 is shown as feet and inches after converting the stored height to metric;
        // every other unit is shown in centimetres with one decimal.
        if (unit == 3) {
            Pair<Integer, Double> feetAndInches = UnitConverter.toFeetAndInches(UnitConverter.convertLengthToMetric(height, unit));
            int feet = feetAndInches.first;
            double inches = feetAndInches.second;
            String feetText = String.valueOf(feet) + " "
                    + getString(R.string.rp_ft);
            String inchesText = String.valueOf(inches) + " "
                    + getString(R.string.rp_in);
            text = feetText + " " + inchesText;
        } else {
            text = UnitConverter.formatDecimal(1, UnitConverter.convertLengthToMetric(height, unit)) + " "
                    + getString(R.string.rp_cm);
        }
        return text;
    }

    /**
     * Start of December 31, not the end of the year, so it is the last day included by the loop in
     * showYear and the upper bound passed to getEntriesBetween.
     */
    private long getYearEnd(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MONTH, 11);
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private long getDstOffset(long time) {
        Calendar calendar = Calendar.getInstance();
        // Reads the daylight saving offset in effect five minutes (300000 ms) before the given
        // time, in milliseconds.
        calendar.setTimeInMillis(time - 300000L);
        return calendar.get(Calendar.DST_OFFSET);
    }

    private double roundToTwoDecimals(double value) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored slightly below
        // that, rounds HALF_UP to 2.67.
        BigDecimal decimal = new BigDecimal(value);
        decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return decimal.doubleValue();
    }

    private String formatWeight(double weight) {
        if (!isAdded()) {
            return "";
        }
        int unit = SettingsStore.getWeightUnit(activity);
        // The stored weight is converted with the current unit setting, shown with two decimals
        // and given the lbs label for unit 0 or kg for any other unit.
        String text = UnitConverter.formatDecimal(2, UnitConverter.poundsToKilograms(weight, unit)) + " ";
        return unit == 0 ? text + getString(R.string.lbs)
                : text + getString(R.string.kg_small);
    }

    private void showAverageLine(float average) {
        if (!isAdded()) {
            return;
        }
        // Removes the previous average line first, so each reload shows exactly one.
        chart.getAxisLeft().removeAllLimitLines();
        chart.getAxisLeft().setDrawLimitLinesBehindData(true);
        plainchart.LimitLine averageLine = new plainchart.LimitLine(average);
        averageLine.disableDashedLine();
        averageLine.setLineColor(Color.parseColor(StringDecryptor.decode("", "")));
        averageLine.setLineWidth(2.0F);
        chart.getAxisLeft().addLimitLine(averageLine);
    }

    private void initViews() {
        if (!isAdded()) {
            return;
        }
        // Shows only one of the two layouts; both hold the same figures.
        if (ActivityHelper.isRtl(activity)) {
            normalLayout.setVisibility(View.GONE);
            rtlLayout.setVisibility(View.VISIBLE);
        } else {
            normalLayout.setVisibility(View.VISIBLE);
            rtlLayout.setVisibility(View.GONE);
        }
        // Runs on view creation and on every resume, and each run builds a new chart through
        // setupChart and sets the click listeners again.
        refreshCurrentWeight();
        setupChart();
        addWeightView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (!isAdded()) {
                    return;
                }
                // Opens the weight dialog with this fragment as listener, so onWeightSaved, cancel
                // and onUnitSelected receive its results.
                new WeightSetDialog(getActivity(), true, WeightChartFragment.this).show();
            }
        });
        heightText.setText(formatHeight(SettingsStore.getLastInputHeight(activity)));
        heightEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAdded()) {
                    return;
                }
                showHeightDialog();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the activity stored in onAttach with the current one; the unit read here is the
        // one cancel compares against later.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_weight_chart,
                null);
        weightUnit = SettingsStore.getWeightUnit(activity);
        try {
            findViews(rootView);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.sendCrashReport(activity, e, false);
        }
        return rootView;
    }

    public void scrollToIndex(int index) {
        if (chart != null) {
            // Shifts the target by 15, half of the 30-day visible range, before converting it to
            // pixels for the viewport.
            float[] points = {index - 15, 0.0F};
            chart.getTransformer(plainchart.YAxis.AxisDependency.LEFT).pointValuesToPixel(points);
            this.chart.getViewPortHandler().centerViewPort(points, this.chart);
        }
    }

    @Override
    public void onDestroy() {
        // Resets selectedIndex so a later setupChart starts at today instead of the last saved
        // day.
        destroyed = true;
        selectedIndex = 0;
        executor.shutdown();
        super.onDestroy();
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        dataChangedListener = listener;
    }

    public void refreshCurrentWeight() {
        currentWeight = WorkoutDatabase.getLatestValue(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the views, and so the chart, each time the fragment comes back to the
        // foreground.
        initViews();
    }

    public long getFirstDayOfYear(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public void onWeightSaved(WeightRecord record) {
        if (!isAdded()) {
            return;
        }
        long date = record.date;
        // The saved day becomes the displayed year, and its index makes setupChart later reopen at
        // this day.
        selectedTime = date;
        selectedIndex = getDayIndex(date);
        // The normalized weight is written even when it is not positive; only a positive one
        // updates the last input weight and the update time.
        double weight = UnitConverter.normalize(record.weight);
        WorkoutDatabase.upsertValue(activity, date, weight);
        if (Double.compare(weight, 0.0) > 0) {
            SettingsStore.setLastInputWeight(activity, (float) weight);
            // A save for today records the current time; a save for another day records that day's
            // time.
            if (DateUtils.isSameDay(date, System.currentTimeMillis())) {
                SettingsStore.setLastUpdateWeightTime(getContext(), System.currentTimeMillis());
            } else {
                SettingsStore.setLastUpdateWeightTime(getContext(), date);
            }
            refreshCurrentWeight();
        }
        // Reloads the saved day's year and, once loaded, scrolls to its first weight or to index 0
        // when it has none.
        loadYear(date, new DataLoadCallback() {
            @Override
            public void onLoaded() {
                if (!isAdded()) {
                    return;
                }
                int target = 0;
                if (firstIndex != -1) {
                    scrollToIndex(firstIndex);
                    target = firstIndex;
                } else {
                    scrollToIndex(0);
                }
                dispatchScroll(target);
            }
        });
        if (getDataChangedListener() != null) {
            getDataChangedListener().onDataChanged();
        }
        // Builds a new chart and loads selectedTime again; selectedIndex is non-zero now, so that
        // load moves the view to the saved day.
        setupChart();
        if (!isAdded()) {
            return;
        }
        SettingsStore.putLongPref(getActivity(), StringDecryptor.decode("", ""), System.currentTimeMillis());
    }

    @Override
    public void cancel() {
        if (!isAdded()) {
            return;
        }
        // The unit may have changed through onUnitSelected while the dialog was open; the chart is
        // reloaded only when it differs from the unit last seen.
        if (weightUnit != SettingsStore.getWeightUnit(activity)) {
            weightUnit = SettingsStore.getWeightUnit(activity);
            loadYear(selectedTime, new DataLoadCallback() {
                @Override
                public void onLoaded() {
                    if (!isAdded()) {
                        return;
                    }
                    int target = 0;
                    if (firstIndex != -1) {
                        scrollToIndex(firstIndex);
                        target = firstIndex;
                    } else {
                        scrollToIndex(0);
                    }
                    dispatchScroll(target);
                }
            });
        }
    }

    @Override
    public void onUnitSelected(int unit) {
        if (!isAdded()) {
            return;
        }
        SettingsStore.setWeightUnit(activity, unit);
    }

    @Override
    public void onBodyDataSaved(double weight, double height) {
        // Only positive values replace the stored weight or height; zero or negative input keeps
        // the previous setting.
        if (Double.compare(weight, 0.0) > 0) {
            SettingsStore.setLastInputWeight(activity, (float) weight);
            refreshCurrentWeight();
        }
        if (Double.compare(height, 0.0) > 0) {
            SettingsStore.setLastInputHeight(activity, (float) height);
        }
        // Stores a record for today from whatever weight and height settings are now saved, then
        // refreshes the height text, listeners and chart.
        saveTodayBodyData();
        heightText.setText(formatHeight(SettingsStore.getLastInputHeight(activity)));
        if (getDataChangedListener() != null) {
            getDataChangedListener().onDataChanged();
        }
        setupChart();
        RatingHelper.showRatingDialog(activity);
    }

    @Override
    public void onWeightUnitChanged(int unit) {
        SettingsStore.setWeightUnit(activity, unit);
    }

    // Whole days between two times, corrected for daylight saving changes.
    public int daysBetween(long start, long end) {
        // Both times are formatted and parsed back with the same pattern, so the day values depend
        // on the fields that pattern keeps.
        long startDay = parseDate(formatDate(start));
        long endDay = parseDate(formatDate(end));
        // The difference in daylight saving offset is added to the end value so a span crossing a
        // clock change keeps its full length; the division then truncates toward zero.
        long adjustedEnd = endDay + (getDstOffset(endDay) - getDstOffset(startDay));
        return new BigInteger("" + (adjustedEnd - startDay)).divide(new BigInteger(StringDecryptor.decode("", ""))).intValue();
    }

    @Override
    public void onHeightUnitChanged(int unit) {
        SettingsStore.setHeightUnit(activity, unit);
    }

    /**
     * January 1 of the following year at midnight; only its year matters to loadYear.
     */
    public long nextYear(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.YEAR, 1);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public OnDataChangedListener getDataChangedListener() {
        return dataChangedListener;
    }

    /**
     * December 1 of the previous year at midnight; only its year matters to loadYear.
     */
    public long previousYear(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.YEAR, -1);
        calendar.set(Calendar.MONTH, 11);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public String formatDate(long time) {
        // Formats in the default time zone with an English locale, so the text does not depend on
        // the device language.
        SimpleDateFormat format = new SimpleDateFormat(StringDecryptor.decode("", ""), Locale.ENGLISH);
        Date date = new Date();
        date.setTime(time);
        return format.format(date);
    }

    public long parseDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat(StringDecryptor.decode("", ""), Locale.ENGLISH);
        Date date = new Date();
        try {
            // If parsing fails, the exception is printed and the current time is returned instead.
            date = format.parse(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public void setupChart() {
        // Every call builds a new chart and replaces the old one in chartLayout, so settings and
        // listeners exist only on the new instance.
        heightText.setText(formatHeight(SettingsStore.getLastInputHeight(activity)));
        chart = new plainchart.CombinedChart(activity);
        chartLayout.removeAllViews();
        chartLayout.addView(chart);
        chart.getLegend().setEnabled(false);
        chart.setNoDataText(getString(R.string.loading));
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        chart.setHighlightIndicatorEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setGridBackgroundColor(Color.WHITE);
        chart.setScaleEnabled(false);
        chart.setHighlightIndicatorEnabled(true);
        chart.getLegend().setEnabled(false);
        chart.setDescription("");
        chart.getXAxis().setAxisTitle(getContext().getString(R.string.log_weight_date));
        chart.setClearHighlightWhenDrag(false);
        chart.setTextSize(getResources()
                .getDimension(R.dimen.temp_chart_bottom_label_text_size));
        chart.setTypeface(Typeface.create(StringDecryptor.decode("", ""), Typeface.NORMAL));
        chart.setDrawScrollXHighlightLine(false);
        chart.getAxisLeft().setValueFormatter(new plainchart.ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Whole values are printed without decimals, so 70.0 shows as "70" and 70.5 as
                // "70.5".
                return value == Math.round(value) ? "" + Math.round(value) : "" + value;
            }
        });
        chart.setDrawOrder(new plainchart.CombinedChart.DrawOrder[]{plainchart.CombinedChart.DrawOrder.BAR, plainchart.CombinedChart.DrawOrder.BUBBLE, plainchart.CombinedChart.DrawOrder.CANDLE, plainchart.CombinedChart.DrawOrder.LINE,
                plainchart.CombinedChart.DrawOrder.SCATTER});
        chart.setOnChartScrollListener(new plainchart.CombinedChart.OnChartScrollListener() {
            @Override
            public void onScrolledToStart() {
                if (!isAdded()) {
                    return;
                }
                // Scrolling past the start loads the previous year and, once loaded, moves to its
                // last weight.
                selectedTime = previousYear(selectedTime);
                loadYear(selectedTime, new DataLoadCallback() {
                    @Override
                    public void onLoaded() {
                        // The fallback 400 is beyond any day index of a year, which is at most 367
                        // including the leading blank entry.
                        int target = 400;
                        if (lastIndex != -1) {
                            scrollToIndex(lastIndex);
                            target = lastIndex;
                        } else {
                            scrollToIndex(400);
                        }
                        dispatchScroll(target);
                    }
                });
            }

            @Override
            public void onScrolledToEnd() {
                if (!isAdded()) {
                    return;
                }
                // Scrolling past the end loads the next year and, once loaded, moves to its first
                // weight or index 0.
                selectedTime = nextYear(selectedTime);
                loadYear(selectedTime, new DataLoadCallback() {
                    @Override
                    public void onLoaded() {
                        if (!isAdded()) {
                            return;
                        }
                        int target = 0;
                        if (firstIndex != -1) {
                            scrollToIndex(firstIndex);
                            target = firstIndex;
                        } else {
                            scrollToIndex(0);
                        }
                        dispatchScroll(target);
                    }
                });
            }

            @Override
            public void onMovedForward() {}

            @Override
            public void onMovedBack() {}
        });
        chart.getAxisRight().setEnabled(false);
        plainchart.YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setDrawGridLines(true);
        axisLeft.setDrawAxisLine(true);
        axisLeft.setAxisLineColor(Color.parseColor(StringDecryptor.decode("", "")));
        axisLeft.setAxisLineWidth(1.0F);
        axisLeft.setPosition(plainchart.YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setGridColor(getResources().getColor(R.color.md_black_26));
        // Placeholder range until buildChartData sets the real axis bounds.
        axisLeft.setAxisMaxValue(50.0F);
        axisLeft.setAxisMinValue(20.0F);
        axisLeft.setStartAtZero(false);
        axisLeft.setLabelCount(10);
        axisLeft.setXOffset(8.0F);
        axisLeft.setDrawTopYLabelEntry(true);
        axisLeft.setTypeface(Typeface.create(StringDecryptor.decode("", ""), Typeface.NORMAL));
        axisLeft.setTextColor(getResources().getColor(R.color.md_black_54));
        axisLeft.setTextSize(12.0F);
        axisLeft.setGridLineWidth(0.5F);
        plainchart.XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(plainchart.XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.parseColor(StringDecryptor.decode("", "")));
        xAxis.setAxisLineWidth(1.0F);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(getResources().getColor(R.color.md_black_26));
        xAxis.setLabelsToSkip(1);
        xAxis.setTextSize(getResources()
                .getDimensionPixelSize(R.dimen.temp_chart_bottom_label_text_size));
        xAxis.setTypeface(Typeface.create(StringDecryptor.decode("", ""), Typeface.NORMAL));
        xAxis.setTextColor(getResources().getColor(R.color.md_black_54));
        xAxis.setTodayLineColor(getResources().getColor(R.color.md_black_26));
        // The assignment keeps selectedTime after a save (selectedIndex non-zero) and otherwise
        // resets it to the start of today.
        loadYear(selectedTime = selectedIndex != 0 ? selectedTime : DateUtils.startOfDay(System.currentTimeMillis()), new DataLoadCallback() {
            @Override
            public void onLoaded() {
                try {
                    // A saved day takes priority, then the year's last weight, then today;
                    // lastIndex is set whenever firstIndex is, so the middle case always has a
                    // valid index.
                    if (selectedIndex != 0) {
                        chart.moveViewToX(selectedIndex - 15);
                    } else if (firstIndex != -1) {
                        chart.moveViewToX(lastIndex - 15);
                    } else {
                        int todayIndex = getDayIndex(System.currentTimeMillis());
                        chart.moveViewToX(todayIndex - 15);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private String getValueUnit() {
        return "";
    }

    @Override
    public void onDialogDismissed() {}

    /**
     * Called on the UI thread after the chart data is set and the weight figures are updated, so
     * it can read firstIndex and lastIndex.
     */
    private interface DataLoadCallback {
        void onLoaded();
    }

    /**
     * Notified after a weight or body data save has been written.
     */
    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
