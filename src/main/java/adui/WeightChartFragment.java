/*
 * Shows a scrollable line chart of stored body weights for one calendar year, with current,
 * heaviest and lightest weight summaries and the stored height. setupChart builds a new chart view
 * and asks for the year of today. loadChartData then lays out one x index per day, month lines and
 * a today marker. buildChartData reads that year's records, sets the y-axis bounds and an average
 * line, and records the first and last plotted day indexes; the summaries and a ready callback
 * follow. Scrolling past either end moves selectedMillis by one year and reloads. The weight and
 * height dialogs report back here, store values in AppPrefs and WeightStore, and rebuild the
 * chart.
 */
package adui;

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

import listener.OnViewClickListener;

import bmidialog.BmiDialog;

import galsatro.homeworkouts.noequipment.dialog.weightsetdialog.WeightSetDialog;
import galsatro.homeworkouts.noequipment.utils.RatingHelper;
import galsatro.homeworkouts.noequipment.utils.CrashReporter;
import app.measure.UnitConverter;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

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

import locale.ActivityHelper;

import workout.data.WeightRecord;

import app.storage.AppPrefs;
import app.storage.DateUtils;
import app.storage.WeightStore;

import app.strings.StringDecryptor;


/**
 * Implements both dialog listener interfaces so WeightSetDialog and BmiDialog, both created with
 * this fragment as listener, report saves, cancels and unit changes here.
 */
public class WeightChartFragment extends Fragment implements View.OnClickListener, WeightSetDialog.OnWeightSetListener, BmiDialog.OnBmiSetListener {

    public static final String TAG = StringDecryptor.decode("", "");

    /**
     * Told after a weight or height save, through getChangeListener, that stored data changed; it
     * may be null, and every use checks it.
     */
    ChangeListener changeListener;
    /**
     * Replaced by a new instance on every setupChart call, so a reference to it kept anywhere else
     * goes stale after a rebuild.
     */
    private plainchart.CombinedChart chart;
    private LinearLayout chartLayout;
    /**
     * Shut down in onDestroy; loadChartData only checks that it is non-null, and the chart work
     * itself is run through runOnUiThread, not through this executor.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Kilogram y-axis bounds and average line used when the loaded year has no records; the three
     * pound values below play the same role.
     */
    private final double defaultMinKg = 30.0;
    private final double defaultMaxKg = 230.0;
    private final double defaultWeightKg = 130.0;

    private final double defaultMinLb = 66.0;
    private final double defaultMaxLb = 507.0;
    private final double defaultWeightLb = 287.0;

    /**
     * Hard y-axis clamps used when records exist; if clamping leaves the maximum below the
     * minimum, the axis falls back to the whole clamp range of the current unit.
     */
    private final double minKg = 19.0;
    private final double maxKg = 997.9;
    private final double minLb = 44.0;
    private final double maxLb = 2200.0;

    private TextView currentWeightText, heaviestWeightText, lightestWeightText;
    private TextView rtlCurrentWeightText, rtlHeaviestWeightText, rtlLightestWeightText;
    private LinearLayout normalLayout, rtlLayout;
    private View addWeightButton;
    private TextView heightText;
    private Button heightEditButton;

    private Activity activity;
    /**
     * Day indexes of the first and last positive record, taken in the order
     * WeightStore.loadEntries returns them; both are -1 when nothing was plotted and are reset on
     * each buildChartData call.
     */
    private int firstDayIndex = -1;
    private int lastDayIndex = -1;
    /**
     * Summary values kept in stored units, without conversion; formatWeightText converts them only
     * when it shows them.
     */
    double maxWeight = 0.0;
    double minWeight = Double.MAX_VALUE;
    double targetWeight = 0.0;
    public boolean stopped = false;
    /**
     * Day index of the last saved record, used by the ready callback in setupChart to scroll
     * there; 0 means no pending scroll.
     */
    private int pendingScrollIndex = 0;
    /**
     * Any instant inside the year being shown; buildChartData and getDayIndex use only its year,
     * so a December 1 value from getPreviousYearStart still selects that whole year.
     */
    private long selectedMillis;
    private int extraCount = 0;
    private TextView weightUnitText;
    private View rootView;
    /**
     * Weight unit as last seen by this fragment; cancel compares it with the stored preference to
     * find out whether a dialog changed the unit without saving.
     */
    private int lastUnitSystem;

    public WeightChartFragment() {
    }

    public static WeightChartFragment newInstance() {
        return new WeightChartFragment();
    }

    /**
     * Calls onMovedForward when the scroll target that loadChartData set is below index, and
     * onMovedBack otherwise; the listener installed in setupChart leaves both methods empty.
     */
    private void notifyScrollDirection(int index) {
        if (chart.getScrollToValue() < index) {
            if (chart.getOnChartScrollListener() != null)
                chart.getOnChartScrollListener().onMovedForward();

        } else {
            if (chart.getOnChartScrollListener() != null)
                chart.getOnChartScrollListener().onMovedBack();
        }

    }

    /**
     * Writes today's record from the last entered weight and height, keyed by today's day base;
     * onBodyDataSaved ignores the returned result.
     */
    private boolean saveTodayEntry() {
        double lastInputWeight = AppPrefs.getLastInputWeight(activity);
        double lastInputHeight = AppPrefs.getLastInputHeight(activity);
        long dayToKey = DateUtils.toDayBase(System.currentTimeMillis());
        return WeightStore.saveEntry(activity, dayToKey, lastInputWeight, lastInputHeight);
    }

    private void reloadChart(final long date, final ChartReadyCallback callback) {
        loadChartData(date, callback);
    }

    /**
     * Run on the UI thread once the new data is on the chart and the summaries show it; it is
     * skipped if the fragment is detached or building the data throws.
     */
    private interface ChartReadyCallback {
        void onReady();
    }
    /**
     * Sets the unit label, rebuilds the x-axis for the year of date, and then fills the chart with
     * that year's records through buildChartData.
     */
    private void loadChartData(long date, final ChartReadyCallback callback) {
        // Returns before touching any view, so the callback is not run when the fragment is
        // detached.
        if (!isAdded()) return;
        // Weight unit 0 is pounds and every other value is kilograms; the same test appears in
        // buildChartData and formatWeightText.
        if (AppPrefs.getWeightUnit(activity) == 0) {
            weightUnitText.setText(activity.getString(R.string.lbs));
        } else {
            weightUnitText.setText(activity.getString(R.string.kg));
        }
        // Summaries read zero until the posted work below fills in the loaded values.
        setSummaryValues(0.0, 0.0, 0.0);
        chart.getXAxis().removeAllMonthLines();
        // The loop covers midnight January 1 through midnight December 31, both ends included,
        // because it stops only once start is after end.
        final Calendar start = Calendar.getInstance();
        start.setTimeInMillis(getYearStart(date));
        final Calendar end = Calendar.getInstance();
        end.setTimeInMillis(getYearEnd(date));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecryptor.decode("", ""), getResources().getConfiguration().locale);
        SimpleDateFormat entryDateFormat = new SimpleDateFormat(StringDecryptor.decode("", ""), getResources().getConfiguration().locale);
        int dayIndex = 0;
        List<String> labels = new ArrayList();
        List<String> axisLabels = new ArrayList();
        int monthIndex = 0;
        // Runs 365 or 366 times; dayIndex counts days from January 1, starting at 0.
        while (!start.after(end)) {
            if (start.get(Calendar.DAY_OF_MONTH) == 1) {
                // monthIndex still holds the current day's dayIndex from the previous pass, and
                // the +1 allows for the blank label inserted at the front later; January 1 gets x
                // = 1 and February 1 (dayIndex 31) gets x = 32.
                plainchart.LimitLine llDefaultDay = new plainchart.LimitLine(monthIndex + 1);
                final String format = simpleDateFormat.format(start.getTime());
                llDefaultDay.setLabel(format);
                llDefaultDay.setLineColor(getResources().getColor(R.color.md_black_54));
                llDefaultDay.setTextColor(getResources().getColor(R.color.md_black_54));

                chart.getXAxis().addMonthLine(llDefaultDay);
            }
            // The today marker uses dayIndex without the +1 shift that the month lines and
            // getDayIndex apply.
            if (galsatro.homeworkouts.noequipment.utils.DateUtils.isSameDay(start.getTime(), new Date())) {
                chart.getXAxis().setTodayIndex(dayIndex);
            }
            String dateString = entryDateFormat.format(start.getTime());
            labels.add(dateString);
            start.add(Calendar.DATE, 1); //increment by one day
            dayIndex++;
            monthIndex = dayIndex;
        }
        // One blank label at each end of the day labels, so day d of the year sits at x = d + 1
        // and the list holds the day count plus two entries.
        labels.add(0, "");
        labels.add("");
        axisLabels.add(0, "");
        axisLabels.add("");
        chart.getXAxis().setValues(axisLabels);

        getPreviousYearStart(date);
        long yearStart = getYearStart(date);
        long yearEnd = getYearEnd(date);
        chart.getXAxis().removeAllLimitLines();
        long monthStart = getMonthStart(date);
        // Scrolls to the start of the month of date, measured from January 1 of selectedMillis's
        // year; for March 10 of a non-leap year that is 59 days to March 1, plus 1, giving 60.
        int scrollIndex = monthStart >= yearStart ? getDayIndex(monthStart) : getDayIndex(getMonthStart(yearEnd));
        chart.setScrollToValue(scrollIndex);
        // Drops the old data before the new data set is built.
        chart.clear();

        if (executor != null) {
            // runOnUiThread runs the action at once when called on the UI thread and posts it
            // otherwise, so from UI callbacks the data, the summaries and the callback are all
            // done before this method returns.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        plainchart.CombinedData lineData = buildChartData(labels);
                        chart.setData(lineData);
                        // Shows 30 day indexes at a time; moveViewport and the setupChart callback
                        // subtract 15 from their target for this window.
                        chart.setVisibleXRange(30);
                        Log.v(StringDecryptor.decode("", ""), StringDecryptor.decode("", "") + firstDayIndex + StringDecryptor.decode("", "") + lastDayIndex);

                        chart.postInvalidate();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setSummaryValues(targetWeight, maxWeight, minWeight);
                                if (callback != null)
                                    callback.onReady();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Fills both the left-to-right and the right-to-left text sets, because setupViews shows only
     * one of the two layouts and either may be visible.
     */
    private void setSummaryValues(double target, double maxWeight, double minWeight) {
        if (!isAdded()) return;

        currentWeightText.setText(formatWeightText(target));
        heaviestWeightText.setText(formatWeightText(maxWeight));
        lightestWeightText.setText(formatWeightText(minWeight));
        rtlCurrentWeightText.setText(formatWeightText(target));
        rtlHeaviestWeightText.setText(formatWeightText(maxWeight));
        rtlLightestWeightText.setText(formatWeightText(minWeight));
    }

    /**
     * Hides the soft keyboard, then opens BmiDialog on its second page with the current units, the
     * first stored value and the last height; the dialog reports back through this fragment's
     * listener methods, and errors are only printed.
     */
    private void showHeightDialog() {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecryptor.decode("", ""));
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            BmiDialog inputDialog = new BmiDialog();
            inputDialog.setData(AppPrefs.getWeightUnit(activity), WeightStore.readFirstValue(getActivity()), AppPrefs.getHeightUnit(activity),
                    AppPrefs.getLastInputHeight(activity), this, activity.getString(R.string.label_tab_height));
            inputDialog.setInitialPage(1);
            inputDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), StringDecryptor.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the chart x index for a time: whole days from January 1 of selectedMillis's year,
     * plus 1 for the blank leading label. January 1 gives 1; a time in another year gives an index
     * outside that year's range.
     */
    private int getDayIndex(long date) {
        long time = DateUtils.asMillis(date);
        Log.e(StringDecryptor.decode("", ""), new SimpleDateFormat(StringDecryptor.decode("", "")).format(new Date(time)));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getMonthStart(time));
        cal.add(Calendar.MONTH, 1);
        int days = countDaysBetween(getYearStart(selectedMillis), time);
        return days + 1;
    }

    /**
     * Must run before setupViews, setupChart and loadChartData, which all use these fields without
     * null checks.
     */
    private void bindViews(View view) {
        heightEditButton = view.findViewById(R.id.btn_height_edit);
        heightText = view.findViewById(R.id.tv_height);
        chartLayout = view.findViewById(R.id.weight_chart_layout);
        addWeightButton = view.findViewById(R.id.add_weight);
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

    /**
     * Returns null when detached, and the caller then sets null data; otherwise it also sets the
     * axis bounds, the average line and the summary fields as side effects.
     */
    private plainchart.CombinedData buildChartData(List<String> labels) {
        if (!isAdded()) return null;

        plainchart.CombinedData lineData = new plainchart.CombinedData(labels);
        plainchart.LineData lineDataSetList = new plainchart.LineData();

        List<plainchart.Entry> entries = new ArrayList();
        // Double.MIN_VALUE is the smallest positive double, so max starts just above zero; this
        // works because only weights above zero are compared with it.
        double max = Double.MIN_VALUE;
        firstDayIndex = -1;
        lastDayIndex = -1;
        maxWeight = 0.0;
        double min = Double.MAX_VALUE;

        minWeight = min;

        // The current-weight summary is the first value WeightStore reports, not a value taken
        // from the loaded records.
        targetWeight = WeightStore.readFirstValue(activity);
        double averageWeight;
        double minLimit;
        double maxLimit;
        List<WeightRecord> data = WeightStore.loadEntries(activity, getYearStart(selectedMillis), getYearEnd(selectedMillis));
        // With no records for the year, the unit's default bounds apply and the average line sits
        // at the default weight.
        if (data == null || data.size() <= 0) {
            if (AppPrefs.getWeightUnit(activity) == 0) {
                averageWeight = defaultWeightLb;
                minLimit = defaultMinLb;
                maxLimit = defaultMaxLb;
            } else {
                averageWeight = defaultWeightKg;
                minLimit = defaultMinKg;
                maxLimit = defaultMaxKg;
            }
        } else {
            averageWeight = 0.0;

            int eDay;
            for (WeightRecord e : data) {
                eDay = this.getDayIndex(e.date);
                double w = e.weight;
                // The stored value is converted with the weight unit before it is plotted and
                // averaged; the summary max and min below keep the raw value.
                w = UnitConverter.poundsToKilograms(w, AppPrefs.getWeightUnit(this.activity));
                averageWeight += w;
                // Only positive weights become points and take part in the first and last index
                // and in max and min.
                if (w > 0) {
                    if(firstDayIndex == -1) {
                        firstDayIndex = eDay;
                    }
                    // The point's y value is rounded to two decimals and its x is the record's day
                    // index.
                    entries.add(new plainchart.Entry((float) roundToTwoDecimals(w), eDay));
                    if (w > max)
                        max = w;
                    if (w < min)
                        min = w;
                    lastDayIndex = eDay;
                    //do not convert units for min, max weight
                    if (Double.compare(maxWeight, e.weight) < 0) {
                        maxWeight = e.weight;
                    }
                    if (Double.compare(e.weight, minWeight) < 0) {
                        minWeight = e.weight;
                    }
                }
            }


            averageWeight = averageWeight / data.size();
            // Bounds start at the whole numbers around the data; a single value of 70.0 gives 70
            // and 70, which the equal case widens to 69.5 and 70.5.
            minLimit = Math.floor(roundToTwoDecimals(min));
            maxLimit = Math.ceil(roundToTwoDecimals(max));
            if (minLimit == maxLimit) {
                minLimit -= 0.5;
                maxLimit += 0.5;
            } else if ((maxLimit - minLimit) <= 0.5) {
                boolean appendMaxLabel;
                if ((min - minLimit) > (maxLimit - max)) {
                    appendMaxLabel = true;
                } else {
                    appendMaxLabel = false;
                }
                if (appendMaxLabel) {
                    maxLimit += 0.5;
                } else {
                    minLimit -= 0.5;
                }
            }


            // Pads each side by a tenth of the data range; min 70.3 and max 74.8 give 70 and 75,
            // then 69.55 and 75.45.
            double offset = 0.1 * (max - min);
            maxLimit += offset;
            minLimit -= offset;
            // A bound left within 0.1 of the data is pushed 0.5 further; min 70.0 and max 70.5
            // give 70 and 71, the padding 0.05 makes the minimum 69.95, and that becomes 69.45.
            if (Double.compare(Math.abs(minLimit - min), 0.1) < 0) {

                minLimit -= 0.5;
            }
            if (Double.compare(Math.abs(maxLimit - max), 0.1) < 0) {

                maxLimit += 0.5;
            }
            // Clamps the bounds to the hard limits of the current unit; unit 0 is pounds here as
            // well.
            if (AppPrefs.getWeightUnit(activity) == 0) {//lb
                if (minLimit <= minLb) {
                    minLimit = minLb;
                }
                if (maxLimit >= maxLb) {
                    maxLimit = maxLb;
                }
                if (maxLimit < minLimit) {
                    maxLimit = maxLb;
                    minLimit = minLb;
                }
            } else {
                if (minLimit <= minKg) {
                    minLimit = minKg;
                }
                if (maxLimit >= maxKg) {
                    maxLimit = maxKg;
                }
                if (maxLimit < minLimit) {
                    maxLimit = maxKg;
                    minLimit = minKg;
                }
            }

        }
        // No positive record was found, so the lightest summary shows zero instead of
        // Double.MAX_VALUE.
        if (Double.compare(minWeight, Double.MAX_VALUE) == 0) {
            minWeight = 0.0;
        }

        // The horizontal line marks the average computed above, or the default weight for an empty
        // year.
        setGoalLine((float) averageWeight);
        // These bounds replace the 20 to 50 placeholder range that setupChart sets.
        chart.getAxisLeft().setAxisMaxValue((float) maxLimit);
        chart.getAxisLeft().setAxisMinValue((float) minLimit);

        plainchart.LineDataSet dataSet = new plainchart.LineDataSet(entries, StringDecryptor.decode("", ""));
        dataSet.setValueLocale(Locale.getDefault());

        dataSet.setValueUnit(getEmptyNote());
        dataSet.setColor(getResources().getColor(R.color.weight_chart_orange));
        dataSet.setLineWidth(2f);
        dataSet.setCircleColor(getResources().getColor(R.color.weight_chart_orange));
        dataSet.setCircleSize(4f);
        dataSet.setDrawCubic(false);
        dataSet.setDrawValues(false);
        dataSet.setValueTextSize(10f);
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleColorHole(Color.WHITE);
        dataSet.setDrawHighlightIndicators(true);
        dataSet.setHighLightColor(getResources().getColor(R.color.weight_chart_orange));
        dataSet.setValueTextColor(Color.rgb(240, 238, 70));
        dataSet.setAxisDependency(plainchart.YAxis.AxisDependency.LEFT);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setValueTextColor(Color.BLACK);
        dataSet.setDrawValues(false);
        // Point values are formatted with the English locale whatever the device locale is.
        dataSet.setValueFormatter(new plainchart.ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format(Locale.ENGLISH, StringDecryptor.decode("", ""), value);
            }
        });
        lineDataSetList.addDataSet(dataSet);
        lineData.setData(lineDataSetList);
        return lineData;
    }


    /**
     * Midnight at the start of January 1 of the year of currentTime, in the default time zone.
     */
    private long getYearStart(long currentTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        calendar.set(Calendar.MONTH, 0); //zero based month for january
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Height unit 3 is shown as feet and inches, and every other unit as centimetres with one
     * decimal; both paths first pass the value through convertLengthToMetric with the stored unit.
     */
    private String formatHeightText(double height) {
        if (!isAdded()) return "";

        String heightText;
        int unitType = AppPrefs.getHeightUnit(activity);

        if (unitType == 3) {

            Pair<Integer, Double> feetPair =
                    UnitConverter.toFeetAndInches(UnitConverter.convertLengthToMetric(height, unitType));

            int feet = feetPair.first;
            double inches = feetPair.second;

            String feetText = feet + " " + getString(R.string.label_tab_height_feet);
            String inchText = inches + " " + getString(R.string.label_tab_height_inch);

            heightText = feetText + " " + inchText;
        } else {
            heightText = UnitConverter.formatDecimal(1 ,UnitConverter.convertLengthToMetric(height, unitType)) + " " + getString(R.string.height_cm);
        }

        return heightText;
    }


    /**
     * Midnight at the start of December 31, not the end of that day; buildChartData passes this as
     * the upper bound to WeightStore.loadEntries.
     */
    private long getYearEnd(long currentTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        calendar.set(Calendar.MONTH, 11); //zero based month for DECEMBER
        calendar.set(Calendar.DATE, 31);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Reads the daylight-saving offset in effect five minutes before the given instant.
     */
    private long getDstOffset(long dateMillis) {
        dateMillis = dateMillis - ((1000 * 60 * 5));
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(dateMillis);
        return mCalendar.get(Calendar.DST_OFFSET);
    }

    /**
     * BigDecimal takes the exact binary value of the double and rounds it half up to two places,
     * so 70.456 becomes 70.46.
     */
    private double roundToTwoDecimals(double value) {

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Converts the raw stored weight with the current unit and formats it with two decimals,
     * followed by the unit label.
     */
    private String formatWeightText(double weight) {

        if (!isAdded()) return "";

        int unitType = AppPrefs.getWeightUnit(activity);

        String weightText = UnitConverter.formatDecimal(2, UnitConverter.poundsToKilograms(weight, unitType)) + " ";

        if (unitType == 0) {
            weightText += getString(R.string.lbs);
        } else {
            weightText += getString(R.string.kg);
        }

        return weightText;
    }


    private String getEmptyNote() {
        return "";
    }

    /**
     * Converts x index moveToXIndex - 15 to pixels through the left-axis transformer and centres
     * the viewport on that point.
     */
    public void moveViewport(int moveToXIndex) {
        if (chart != null) {
            int xOffset = 15;
            float x1 = moveToXIndex - xOffset;
            float y1 = 0.0f;

            float[] pts = new float[]{x1, y1};
            chart.getTransformer(plainchart.YAxis.AxisDependency.LEFT).pointValuesToPixel(pts);
            chart.getViewPortHandler().centerViewPort(pts, chart);
        }
    }

    /**
     * Shuts the executor down and clears any pending scroll before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        stopped = true;
        pendingScrollIndex = 0;
        executor.shutdown();
        super.onDestroy();
    }

    public void setChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    public interface ChangeListener {
        void onDataChanged();
    }

    /**
     * Only refreshes the field; the summary shows the new value after the next chart load.
     */
    public void refreshTargetWeight() {
        targetWeight = WeightStore.readFirstValue(activity);
    }

    /**
     * setupViews runs from onCreateView and again here, so the chart is rebuilt and reloaded each
     * time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupViews();
    }

    /**
     * Removes every existing limit line on the left axis before adding one solid line, so repeated
     * loads never stack lines.
     */
    private void setGoalLine(float value) {
        if (!isAdded()) return;

        chart.getAxisLeft().removeAllLimitLines();
        chart.getAxisLeft().setDrawLimitLinesBehindData(true);

        plainchart.LimitLine ll = new plainchart.LimitLine(value);
        ll.disableDashedLine();
        ll.setLineColor(Color.parseColor(StringDecryptor.decode("", "")));

        ll.setLineWidth(2f);
        chart.getAxisLeft().addLimitLine(ll);
    }

    /**
     * Shows the right-to-left summary layout when ActivityHelper reports RTL, refreshes the
     * current weight, rebuilds the chart, and attaches the add-weight and height-edit handlers.
     */
    private void setupViews() {
        if (!isAdded()) return;

        if (ActivityHelper.isRtl(activity)) {
            normalLayout.setVisibility(View.GONE);
            rtlLayout.setVisibility(View.VISIBLE);
        } else {
            normalLayout.setVisibility(View.VISIBLE);
            rtlLayout.setVisibility(View.GONE);
        }
        refreshTargetWeight();
        setupChart();
        addWeightButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!isAdded()) return;

                // The dialog gets this fragment as listener, so saving ends in onWeightSaved and
                // closing without saving ends in cancel.
                WeightSetDialog dialog = new WeightSetDialog(getActivity(), true, WeightChartFragment.this);
                dialog.show();
            }
        });


        heightText.setText(formatHeightText(AppPrefs.getLastInputHeight(activity)));
        heightEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) return;

                showHeightDialog();
            }
        });
    }

    /**
     * Inflates without a parent and records the weight unit for cancel; errors while binding or
     * setting up are sent to CrashReporter, and the view is returned anyway.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_weight_chart, null);

        lastUnitSystem = AppPrefs.getWeightUnit(activity);
        try {
            bindViews(rootView);
            setupViews();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.sendCrashReport(activity, e, false);
        }
        return rootView;
    }

    /**
     * Stores the activity at attach time, so it is available before onCreateView assigns it again.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Zero or negative values leave the stored preferences unchanged, but today's record is still
     * written from whatever weight and height are stored; the height text, the listener and a full
     * chart rebuild follow.
     */
    @Override
    public void onBodyDataSaved(double weight, double height) {
        if (Double.compare(weight, 0) > 0) {
            AppPrefs.setLastInputWeight(activity, (float) weight);
            refreshTargetWeight();
        }

        if (Double.compare(height, 0) > 0) {
            AppPrefs.setLastInputHeight(activity, (float) height);
        }

        saveTodayEntry();
        heightText.setText(formatHeightText(AppPrefs.getLastInputHeight(activity)));

        if (getChangeListener() != null) {
            getChangeListener().onDataChanged();
        }
        setupChart();
        RatingHelper.showRatingDialog(activity);
    }

    /**
     * Called when the weight dialog closes without saving; if a unit change was stored meanwhile,
     * it redraws the current year and scrolls to the first plotted day, or to index 0 when there
     * is none.
     */
    @Override
    public void cancel() {
        if (!isAdded()) return;
        if (lastUnitSystem != AppPrefs.getWeightUnit(activity)) {
            lastUnitSystem = AppPrefs.getWeightUnit(activity);
            reloadChart(selectedMillis, new ChartReadyCallback() {
                @Override
                public void onReady() {
                    if (!isAdded()) return;
                    int scrollTo = 0;
                    if (firstDayIndex != -1) {
                        moveViewport(firstDayIndex);
                        scrollTo = firstDayIndex;
                    } else {
                        moveViewport(scrollTo);
                    }
                    notifyScrollDirection(scrollTo);
                }
            });
        }
    }

    @Override
    public void onDialogDismissed() {

    }

    /**
     * The unit callbacks below only store the preference; the chart redraws later through cancel
     * or a save.
     */
    @Override
    public void onHeightUnitChanged(int unit) {
        AppPrefs.setHeightUnit(activity, unit);
    }

    @Override
    public void onUnitSelected(int unit) {
        if (!isAdded()) return;
        AppPrefs.setWeightUnit(activity, unit);
    }

    @Override
    public void onWeightUnitChanged(int value) {
        AppPrefs.setWeightUnit(activity, value);
    }

    /**
     * Both times go through formatDate and parseDate before the difference is taken; the change in
     * DST offset between them is added, and BigInteger division truncates the result toward zero.
     */
    public int countDaysBetween(long startDate, long endDate) {

        long startLong = parseDate(formatDate(startDate));
        long endLong = parseDate(formatDate(endDate));

        long startOffset = getDstOffset(startLong);
        long endOffset = getDstOffset(endLong);

        long diff = endLong - startLong + (endOffset - startOffset);
        BigInteger diffInt = new BigInteger("" + diff);
        BigInteger divByInt = new BigInteger(StringDecryptor.decode("", ""));
        return diffInt.divide(divByInt).intValue();
    }

    /**
     * Midnight on January 1 of the year after currentTime; the end-of-chart scroll handler uses it
     * to move forward one year.
     */
    public long getNextYearStart(long currentTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        calendar.add(Calendar.YEAR, 1);
        calendar.set(Calendar.MONTH, 0); //zero based month for january
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Midnight on December 1 of the year before currentTime; because selection works by year, this
     * is enough to show the whole previous year.
     */
    public long getPreviousYearStart(long currentTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        calendar.add(Calendar.YEAR, -1);
        calendar.set(Calendar.MONTH, 11); //zero based month for december
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Formats with the English locale, so the text parseDate reads back does not depend on the
     * device locale.
     */
    public String formatDate(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecryptor.decode("", ""), Locale.ENGLISH);
        Date resultDate = new Date();
        resultDate.setTime(timestamp);
        return simpleDateFormat.format(resultDate);
    }

    /**
     * If parsing fails, the error is printed and the current time is returned in place of the
     * parsed value.
     */
    public long parseDate(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecryptor.decode("", ""), Locale.ENGLISH);
        Date resultDate = new Date();
        try {
            resultDate = simpleDateFormat.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultDate.getTime();
    }

    /**
     * Midnight on the first day of the month of currentTime, in the default time zone.
     */
    public long getMonthStart(long currentTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Order matters: the scroll index is measured against the year selected before the save;
     * setupChart then reloads today's year, and only then is selectedMillis set to the record's
     * date for a second reload.
     */
    @Override
    public void onWeightSaved(WeightRecord entry) {
        if (!isAdded()) return;
        long date = entry.date;
        pendingScrollIndex = getDayIndex(date);

        double valueInPound = entry.weight;
        // The value is passed through UnitConverter.normalize before it is stored and reused, so
        // the stored and displayed weight is the normalized one.
        double roundedPounds = UnitConverter.normalize(valueInPound);
        WeightStore.upsertValue(activity, date, roundedPounds);
        // Only a positive weight updates the last input weight and the update time; a record for
        // today stores the current time, and a record for another day stores that day's time.
        if (Double.compare(roundedPounds, 0) > 0) {
            AppPrefs.setLastInputWeight(activity, (float) roundedPounds);
            if (DateUtils.isSameDay(date, System.currentTimeMillis())) {
                AppPrefs.setWeightUpdateTime(getContext(), System.currentTimeMillis());
            } else {
                AppPrefs.setWeightUpdateTime(getContext(), date);
            }
            refreshTargetWeight();
        }
        setupChart();
        selectedMillis = date;
        reloadChart(date, new ChartReadyCallback() {

            @Override
            public void onReady() {
                if (!isAdded()) return;
                int scrollTo = 0;
                if (firstDayIndex != -1) {
                    moveViewport(firstDayIndex);
                    scrollTo = firstDayIndex;
                } else {
                    moveViewport(scrollTo);
                }
                notifyScrollDirection(scrollTo);
            }
        });
        if (getChangeListener() != null) {
            getChangeListener().onDataChanged();
        }

        if (!isAdded()) return;
        AppPrefs.putLong(getActivity(), StringDecryptor.decode("", ""), System.currentTimeMillis());
    }

    /**
     * Throws away the old chart view, builds and styles a new one, selects today's year and loads
     * it; heightText and chartLayout must already be bound.
     */
    public void setupChart() {
        heightText.setText(formatHeightText(AppPrefs.getLastInputHeight(activity)));

        chart = new plainchart.CombinedChart(activity);
        chartLayout.removeAllViews();
        chartLayout.addView(chart);

        chart.getLegend().setEnabled(false);
        chart.setNoDataText(getString(R.string.touch_to_add));
        chart.setBackgroundColor(Color.WHITE);

        chart.setDrawGridBackground(true);
        chart.setHighlightIndicatorEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setGridBackgroundColor(Color.WHITE);
        chart.setScaleEnabled(false);
        chart.setHighlightIndicatorEnabled(true);
        chart.getLegend().setEnabled(false);
        chart.setDescription("");
        chart.getXAxis().setAxisTitle(getContext().getString(R.string.day));

        chart.setClearHighlightWhenDrag(false);
        chart.setTextSize(getResources().getDimension(R.dimen.temp_chart_bottom_label_text_size));
        chart.setTypeface(Typeface.create(StringDecryptor.decode("", ""), Typeface.NORMAL));
        chart.setDrawScrollXHighlightLine(false);

        // Left-axis labels drop the decimal part for whole numbers, so 70.0 shows as "70" and 70.5
        // as "70.5".
        chart.getAxisLeft().setValueFormatter(new plainchart.ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if ((value == Math.round(value))) {
                    return "" + Math.round(value);
                }
                return "" + value;
            }
        });

        chart.setDrawOrder(new plainchart.CombinedChart.DrawOrder[]{
                plainchart.CombinedChart.DrawOrder.BAR, plainchart.CombinedChart.DrawOrder.BUBBLE, plainchart.CombinedChart.DrawOrder.CANDLE, plainchart.CombinedChart.DrawOrder.LINE, plainchart.CombinedChart.DrawOrder.SCATTER
        });
        // Reaching either end of the data loads the neighbouring year and scrolls to the record
        // nearest the side the user came from.
        chart.setOnChartScrollListener(new plainchart.CombinedChart.OnChartScrollListener() {
            @Override
            public void onScrolledToStart() {
                if (!isAdded()) return;
                selectedMillis = getPreviousYearStart(selectedMillis);
                reloadChart(selectedMillis, new ChartReadyCallback() {

                    @Override
                    public void onReady() {
                        // 400 is beyond the largest day index of any year (367), so a year with no
                        // records opens at its end.
                        int scrollTo = 400;
                        if (lastDayIndex != -1) {
                            moveViewport(lastDayIndex);
                            scrollTo = lastDayIndex;
                        } else {
                            moveViewport(scrollTo);
                        }
                        notifyScrollDirection(scrollTo);
                    }
                });
            }

            @Override
            public void onScrolledToEnd() {
                if (!isAdded()) return;
                selectedMillis = getNextYearStart(selectedMillis);
                reloadChart(selectedMillis, new ChartReadyCallback() {

                    @Override
                    public void onReady() {
                        if (!isAdded()) return;
                        int scrollTo = 0;
                        if (firstDayIndex != -1) {
                            moveViewport(firstDayIndex);
                            scrollTo = firstDayIndex;
                        } else {
                            moveViewport(scrollTo);
                        }
                        notifyScrollDirection(scrollTo);
                    }
                });
            }

            @Override
            public void onMovedBack() {
            }

            @Override
            public void onMovedForward() {
            }
        });
        plainchart.YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        plainchart.YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineColor(Color.parseColor(StringDecryptor.decode("", "")));
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setPosition(plainchart.YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setGridColor(getResources().getColor(R.color.md_black_26));
        // Placeholder range, replaced by buildChartData once data loads.
        leftAxis.setAxisMaxValue(50);
        leftAxis.setAxisMinValue(20);
        leftAxis.setStartAtZero(false);
        leftAxis.setLabelCount(10);
        leftAxis.setXOffset(8f);

        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setTypeface(Typeface.create(StringDecryptor.decode("", ""), Typeface.NORMAL));
        leftAxis.setTextColor(getResources().getColor(R.color.md_black_54));

        leftAxis.setTextSize(12f);
        leftAxis.setGridLineWidth(0.5f);

        plainchart.XAxis xAxis = chart.getXAxis();

        xAxis.setPosition(plainchart.XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.parseColor(StringDecryptor.decode("", "")));
        xAxis.setAxisLineWidth(1f);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(getResources().getColor(R.color.md_black_26));
        xAxis.setLabelsToSkip(1);
        xAxis.setTextSize(getResources().getDimensionPixelSize(R.dimen.temp_chart_bottom_label_text_size));
        xAxis.setTypeface(Typeface.create(StringDecryptor.decode("", ""), Typeface.NORMAL));
        xAxis.setTextColor(getResources().getColor(R.color.md_black_54));
        xAxis.setTodayLineColor(getResources().getColor(R.color.md_black_26));

        // Every rebuild starts from today's year, whatever year was shown before.
        selectedMillis = DateUtils.toDayBase(System.currentTimeMillis());
        reloadChart(selectedMillis, new ChartReadyCallback() {

            @Override
            public void onReady() {
                try {
                    // The most recent save wins, then the last plotted day, then today; each
                    // target is shifted back by 15 like moveViewport.
                    if (pendingScrollIndex != 0) {
                        chart.moveViewToX(pendingScrollIndex - 15);
                    } else {
                        if (firstDayIndex != -1) {
                            chart.moveViewToX(lastDayIndex - 15);
                        } else {
                            int todayIndex = getDayIndex(System.currentTimeMillis());
                            chart.moveViewToX(todayIndex - 15);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public ChangeListener getChangeListener() {
        return changeListener;
    }
}
