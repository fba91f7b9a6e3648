/*
 * Robolectric tests of the settings page inside MainActivity and of the screens it opens. openTab
 * builds MainActivity, selects the settings page, idles the looper and keeps the page's ListView.
 * Rows are found by the string id each Settings item reports, so a change in row order does not
 * break the tests. Each click idles the looper, so dialogs, fragments and started intents exist
 * before the assertions. Started activities are not launched; nextStarted reads them one at a time
 * from the shadow's queue.
 */
package app.evtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

import app.dialog.NumberPickerFragment;
import app.settings.SettingsStore;
import app.strings.StringDecryptor;
import galsatro.homeworkouts.noequipment.MainActivity;
import galsatro.homeworkouts.noequipment.SelectTTSActivity;
import galsatro.homeworkouts.noequipment.SplashActivity;
import galsatro.homeworkouts.noequipment.UnitActivity;
import galsatro.homeworkouts.noequipment.setting.FitActivity;
import galsatro.homeworkouts.noequipment.setting.SettingReminderActivity;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import locale.ActivityHelper;
import workout.data.Settings;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private MainActivity main;
    private ListView list;

    private void openTab(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.selectPage(MainActivity.PAGE_SETTINGS);
        shadowOf(Looper.getMainLooper()).idle();
        list = main.findViewById(R.id.setting_list);
    }

    /**
     * Scans every adapter item and skips items that are not Settings; a missing id fails the test
     * with that id in the message.
     */
    private int row(int rowTitle) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Settings && ((Settings) item).getId() == rowTitle) return i;
        }
        throw new AssertionError("no row " + rowTitle);
    }

    private void click(int rowTitle) {
        // A null view and id 0 are enough, because the list's item-click listener is driven by the
        // position.
        list.performItemClick(null, row(rowTitle), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String subtitle(int rowTitle) {
        return ((Settings) list.getAdapter().getItem(row(rowTitle))).getSubtitle();
    }

    /**
     * Each call removes the next recorded intent, so it returns null once all of them have been
     * read.
     */
    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void selectTtsRestartOpensTheTabWithItsRowsAndTheEngineChooser() {
        Activity select = Robolectric.buildActivity(SelectTTSActivity.class).setup().get();
        // The intent SelectTTSActivity starts is reused to build MainActivity, so the settings tab
        // opens as it does when that screen restarts the app.
        openTab(shadowOf(select).getNextStartedActivity());
        // Opened with that intent, MainActivity itself starts the system TTS settings screen.
        assertEquals("com.android.settings.TTS_SETTINGS", nextStarted().getAction());
        // 23 rows (Google Fit sync hidden: no Play services) + the version footer
        assertEquals(24, list.getAdapter().getCount());
        assertEquals("15 " + main.getString(R.string.unit_secs), subtitle(R.string.countdown_time));
        assertEquals(ActivityHelper.getLanguageName(main), subtitle(R.string.language_txt));
        // getView renders row 1 directly, so its title can be read without laying out the list.
        TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.item);
        assertEquals(main.getString(R.string.rest_time), title.getText().toString());
    }

    private NumberPickerFragment picker() {
        // The picker is searched for by type, so the tag it was shown with does not matter.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NumberPickerFragment) return (NumberPickerFragment) f;
        }
        throw new AssertionError("no picker");
    }

    @Test
    public void pickersStoreCountdownAndRestTime() {
        openTab(null);
        click(R.string.countdown_time);
        // One press of minus and then set turns the default 15 into 14, which is both stored and
        // shown in the subtitle.
        picker().getView().findViewById(R.id.btn_sub).performClick();
        picker().getView().findViewById(R.id.btn_set).performClick();
        assertEquals(14, SettingsStore.getCountinTime(main));
        assertEquals("14 " + main.getString(R.string.unit_secs), subtitle(R.string.countdown_time));

        // Idles again so that work posted by the first picker runs before the rest-time row is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(R.string.rest_time);
        // One press of plus gives 35, the value the last assertion reads back.
        picker().getView().findViewById(R.id.btn_add).performClick();
        // the writer's key is hidden (""): 35 lands there, and the rebuild's keep-screen-on read
        // of the same "" key as a boolean then fails
        assertThrows(ClassCastException.class, () -> picker().getView().findViewById(R.id.btn_set).performClick());
        assertEquals(35, SettingsStore.getIntPref(main, StringDecryptor.decode("", ""), 0));
    }

    @Test
    public void rowsOpenTheirScreens() {
        openTab(null);
        click(R.string.td_sound_option);
        // The sound row is recognised by the dialog it opens, which contains switch_sound.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.switch_sound));
        click(R.string.set_units);
        assertEquals(UnitActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(R.string.remind_tip);
        assertEquals(SettingReminderActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(R.string.setting_fit_health_data);
        assertEquals(FitActivity.class.getName(), nextStarted().getComponent().getClassName());
        // voice data check: a failed check, handed on by MainActivity, offers the voice download
        click(R.string.tts_data);
        Intent check = nextStarted();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        shadowOf(main).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, nextStarted().getAction());
        // the version footer: the debug gate stays locked
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void unitScreenStoresTheWeightUnit() {
        // UnitActivity is built on its own; choosing position 1 in its weight-unit list stores
        // unit 1 and shows the kg_small label.
        UnitActivity units = Robolectric.buildActivity(UnitActivity.class).setup().get();
        units.findViewById(R.id.layout_weight_unit).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(null, 1, 1);
        assertEquals(1, SettingsStore.getWeightUnit(units));
        assertEquals(units.getString(R.string.kg_small),
                ((TextView) units.findViewById(R.id.text_weight_unit)).getText().toString());
    }

    @Test
    public void keepScreenOnRowReachesTheToolbarScreens() {
        openTab(null);
        click(R.string.screen_on);
        // UnitActivity is built after the row click so it reads the new setting; calling
        // updateKeepScreenOn again, the test expects FLAG_KEEP_SCREEN_ON to be clear after one
        // click of the row.
        UnitActivity screen = Robolectric.buildActivity(UnitActivity.class).setup().get();
        screen.updateKeepScreenOn();
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void languageRowStoresTheChoiceAndRestartsThroughSplash() {
        openTab(null);
        click(R.string.language_txt);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // the click ends with System.exit(0): stop it there instead of ending the test JVM
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertThrows(SecurityException.class, () -> choices.performItemClick(null, 1, 1));
        } finally {
            // Removed in finally, so the rest of the tests in this JVM run without the manager.
            System.setSecurityManager(null);
        }
        // Position 1 stores language index 1, which is English in ActivityHelper's list.
        assertEquals(1, ActivityHelper.getSelectedIndex(main));
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The restart is seen as a started SplashActivity plus the process kill that ShadowProcess
        // records.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
