/*
 * Robolectric tests that open MainActivity's report page and check its totals, height and BMI
 * text, the BMI and weight dialogs, and the week calendar. Every test goes through openReport,
 * which expects the page's chart setup to end in a RuntimeException from setupChart while the main
 * looper idles. Most later steps likewise use assertStopsAt to check where an action stops.
 * Settings are written to SettingsStore before the activity is built, so the page reads them when
 * it is created.
 */
package app.evtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import app.settings.RecordDao;
import app.settings.SettingsStore;
import app.settings.WorkoutDatabase;
import bmidialog.BmiDialog;
import galsatro.homeworkouts.noequipment.MainActivity;
import galsatro.homeworkouts.noequipment.dialog.weightsetdialog.WeightSetDialog;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import workout.data.WorkoutHistory;

@RunWith(RobolectricTestRunner.class)
public class ReportTabTest {
    /**
     * The application context shares preferences with the activity under test, so values written
     * through ctx are the ones the page reads.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Opens the report tab; the weight chart stops there at its hidden axis colour (Color.parseColor("")). */
    private static MainActivity openReport(boolean fromTabBar) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (fromTabBar) {
            ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(MainActivity.PAGE_REPORT).view.performClick();
        } else {
            main.switchPage();
        }
        // Idling the main looper runs the posted work where the chart's exception surfaces; the
        // activity is still returned and used although that setup did not finish.
        assertStopsAt("setupChart", () -> shadowOf(Looper.getMainLooper()).idle());
        return main;
    }

    private static void assertStopsAt(String method, Runnable action) {
        // assertThrows fails the test if the action returns normally, and the frame check requires
        // the named method to appear somewhere in the stack trace, so an exception from an
        // unrelated path also fails.
        RuntimeException e = assertThrows(RuntimeException.class, action::run);
        assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getMethodName().equals(method)));
    }

    private static ReportFragment report(MainActivity main) {
        // The page is found by the tag "page" followed by its index, the tag under which
        // MainActivity is expected to have added it.
        return (ReportFragment) main.getSupportFragmentManager().findFragmentByTag("page" + MainActivity.PAGE_REPORT);
    }

    @Test
    public void reportTabOpensFromTabBarAndSwitchPageWithItsChart() {
        for (boolean fromTabBar : new boolean[]{true, false}) {
            MainActivity main = openReport(fromTabBar);
            assertEquals(MainActivity.PAGE_REPORT, main.getCurrentPage());
            assertTrue(report(main).getChildFragmentManager().findFragmentById(R.id.ly_weight_chart) instanceof WeightChartFragment);
        }
    }

    @Test
    public void totalsAndHeightShowTheStores() {
        // Height 170 is stored with height unit 3, for which the page is expected to show 5 ft 6.9
        // in: 170 / 2.54 = 66.93 inches, that is 5 ft and 6.93 in, rounded to one decimal.
        SettingsStore.setLastInputHeight(ctx, 170f);
        SettingsStore.setHeightUnit(ctx, 3);
        MainActivity main = openReport(true);
        // A fresh store has no workouts, so the count is 0 and the label next to it is
        // R.string.workout.
        assertEquals("0", ((TextView) main.findViewById(R.id.text_total_workouts)).getText().toString());
        assertEquals(ctx.getString(R.string.workout), ((TextView) main.findViewById(R.id.tv_workout_text)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.text_total_times)).getText().toString());
        assertEquals("5 ft 6.9 in", ((TextView) main.findViewById(R.id.text_height)).getText().toString());
        // the weight table's database name is hidden: no weight is read, so the BMI is 0
        assertEquals("0.00", ((TextView) main.findViewById(R.id.text_bmi)).getText().toString());
    }

    @Test
    public void bmiDialogSavesIntoTheReportAndTheWeightUnit() {
        // A start day of 3 is stored first, so that a later assertion can show the unit change
        // wrote only the weight unit.
        SettingsStore.setExerciseGoalStartDayOfWeek(ctx, 3);
        MainActivity main = openReport(true);
        // the report's own edit button stops at the hidden system-service name
        assertThrows(NullPointerException.class, () -> main.findViewById(R.id.bmi_edit).performClick());

        BmiDialog dialog = new BmiDialog();
        // This dialog gets the report fragment as its target with all numeric arguments 0; the
        // later one gets the chart fragment and 1 as its first argument.
        dialog.setData(0, 0, 0, 0, report(main), "");
        dialog.setInitialPage(BmiDialog.PAGE_HEIGHT);
        dialog.show(main.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        // a unit change sets the weight unit (not the goal's start day), then redraws the chart
        assertStopsAt("setupChart", () -> shown.findViewById(R.id.unit_kg).performClick());
        assertEquals(1, SettingsStore.getWeightUnit(ctx));
        assertEquals(3, SettingsStore.getExerciseGoalStartDayOfWeek(ctx));

        ((EditText) shown.findViewById(R.id.weight_input)).setText("70");
        ((EditText) shown.findViewById(R.id.height_cm_input)).setText("175");
        assertStopsAt("setupChart", () -> {
            shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        // 70 kg at 1.75 m gives 70 / 1.75² = 70 / 3.0625 = 22.857, shown to two decimals as 22.86.
        assertEquals("22.86", ((TextView) main.findViewById(R.id.text_bmi)).getText().toString());
        // The last weight is kept in pounds although kg was chosen: 70 × 2.20462 = 154.32.
        assertEquals(154.32, SettingsStore.getLastInputWeight(ctx), 0.01);
        assertEquals(175, SettingsStore.getLastInputHeight(ctx), 0.01);

        // the chart's save reaches the report, which reloads the BMI from the weight table (hidden: none)
        BmiDialog fromChart = new BmiDialog();
        fromChart.setData(1, 0, 0, 0, (WeightChartFragment) report(main).getChildFragmentManager().findFragmentById(R.id.ly_weight_chart), "");
        fromChart.show(main.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog chartDialog = (AlertDialog) fromChart.getDialog();
        ((EditText) chartDialog.findViewById(R.id.weight_input)).setText("80");
        assertStopsAt("setupChart", () -> {
            chartDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        // 80 kg is likewise stored as 176.37 lb (80 × 2.20462), yet the BMI text goes back to 0.00
        // instead of using that value.
        assertEquals(176.37, SettingsStore.getLastInputWeight(ctx), 0.01);
        assertEquals("0.00", ((TextView) main.findViewById(R.id.text_bmi)).getText().toString());
    }

    @Test
    public void weightDialogReachesTheChartUpToItsHiddenDayPattern() {
        MainActivity main = openReport(true);
        WeightChartFragment chart = (WeightChartFragment) report(main).getChildFragmentManager().findFragmentById(R.id.ly_weight_chart);
        // setupChart stopped before the add button got its listener
        assertFalse(main.findViewById(R.id.add_weight).performClick());

        new WeightSetDialog(main, true, chart).show();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText weight = shown.findViewById(R.id.weight_input);
        // 10 fails validation: save leaves the dialog open and sets rp_weight_invalid as the
        // field's error.
        weight.setText("10");
        shown.findViewById(R.id.btn_save).performClick();
        assertTrue(shown.isShowing());
        assertEquals(ctx.getString(R.string.rp_weight_invalid), weight.getError().toString());

        // After the switch to kg, 70 passes validation, so the save gets as far as daysBetween.
        shown.findViewById(R.id.unit_kg).performClick();
        assertEquals(1, SettingsStore.getWeightUnit(ctx));
        weight.setText("70");
        // the chart stops at its day index (new BigInteger("")) before it writes the weight
        assertStopsAt("daysBetween", () -> shown.findViewById(R.id.btn_save).performClick());
        // Both stores still read 0, which shows the exception came before either write.
        assertEquals(0, SettingsStore.getLastInputWeight(ctx), 0);
        assertEquals(0, WorkoutDatabase.getLatestValue(ctx), 0);
    }

    @Test
    public void weekCalendarShowsThisWeek() {
        // the history database's name is hidden: a done day cannot be saved
        assertFalse(RecordDao.saveEntry(ctx, new WorkoutHistory(ctx, -1, 0, System.currentTimeMillis(), null)));
        MainActivity main = openReport(true);
        // Advancing the clock 300 ms lets delayed calendar work run before the icons are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        LinearLayout week = main.findViewById(R.id.calendar_view);
        assertEquals(7, week.getChildCount());
        // Today's index counts Sunday as 0; on a Wednesday DAY_OF_WEEK is 4, so today is 3, days 0
        // to 3 expect the not-completed icon and days 4 to 6 expect the future icon.
        int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        for (int i = 0; i < 7; i++) {
            ImageView icon = week.getChildAt(i).findViewById(R.id.image_week_day);
            int expected = i <= today ? R.drawable.ic_calendar_not_completed : R.drawable.ic_calendar_future;
            assertEquals(expected, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // With no saved history, the history button is expected to be gone.
        assertEquals(View.GONE, main.findViewById(R.id.button_history).getVisibility());
    }
}
