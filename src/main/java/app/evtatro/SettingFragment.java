/*
 * Builds and runs a settings screen: a list of Settings rows under title-only header rows, filled
 * from SettingsStore preferences, TTS helpers, language helpers and a Google Fit manager.
 * onCreateView prepares TTS, binds the ListView and calls setupList, which adds the version
 * footer, the adapter and an observer for Fit connection results. onResume then fills the rows
 * through buildSettingItems. Rows are identified by their string resource id, and onItemClick
 * switches on that id to open pickers, dialogs or other activities. After most changes the code
 * calls buildSettingItems again, which clears the shared items list and refills it from stored
 * values, so setupList must have created the adapter before any rebuild.
 */
package app.evtatro;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.measure.AnalyticsLogger;
import app.dialog.NumberPickerFragment;
import app.dialog.ThemedAlertBuilder;
import app.settings.SettingsStore;
import app.strings.StringDecryptor;
import app.ui.widgets.SoundSettingsDialog;
import app.AppContext;
import com.zj.lib.tts.TtsUtils;
import debug.DebugGate;
import device.DeviceUtil;
import fit.GoogleFitManager;
import galsatro.homeworkouts.noequipment.DebugActivity;
import galsatro.homeworkouts.noequipment.SelectTTSActivity;
import galsatro.homeworkouts.noequipment.SplashActivity;
import galsatro.homeworkouts.noequipment.UnitActivity;
import galsatro.homeworkouts.noequipment.setting.FitActivity;
import galsatro.homeworkouts.noequipment.setting.SettingReminderActivity;
import galsatro.homeworkouts.noequipment.utils.AppShareHelper;
import galsatro.homeworkouts.noequipment.utils.DebugLogger;
import galsatro.homeworkouts.noequipment.utils.PageNavigator;
import galsatro.homeworkouts.noequipment.utils.RatingHelper;
import galsatro.homeworkouts.noequipment.utils.StoreLauncher;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import locale.ActivityHelper;
import policy.PolicyPage;

import workout.adapter.SettingListAdapter;
import workout.data.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * The fragment is also the list's item click listener, registered in setupList, so every row tap
 * arrives at onItemClick with the row's position.
 */
public class SettingFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = StringDecryptor.decode("", "");

    private ListView listView;
    private SettingListAdapter adapter;
    /**
     * This one list instance is shared: the adapter is built over it, buildSettingItems refills it
     * in place, and findItemById and onItemClick read from it. Replacing the reference instead of
     * refilling it would leave the adapter showing the old list.
     */
    private ArrayList<Settings> items = new ArrayList<>();
    /**
     * Holds the loading dialog currently shown, or null. showProgressDialog sets it, and
     * dismissProgressDialog clears it after dismissing a dialog that is showing.
     */
    private ProgressDialog progressDialog;

    /**
     * Null until setupList runs. The Fit branch of onItemClick checks it before connect or
     * disconnect, but onActivityResult calls it without a check.
     */
    private GoogleFitManager fitManager;

    /**
     * Creates the text view added below the list. Its text is a decoded prefix, the package
     * versionName and an optional suffix from a properties asset. If building that text fails,
     * including with an Error, the placeholder set before the try block stays. Tapping the view
     * calls onVersionClick.
     */
    private View createVersionFooter() {
        TextView versionView = new TextView(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        versionView.setLayoutParams(params);
        versionView.setTextColor(getResources().getColor(R.color.colorPrimary));
        versionView.setText(StringDecryptor.decode("", ""));
        try {
            Properties properties = new Properties();
            // try-with-resources closes the asset stream even when load fails. An IOException is
            // only printed, so the properties stay empty and the version text is still built, with
            // no suffix.
            try (InputStream in = getActivity().getAssets().open(StringDecryptor.decode("", ""))) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // When the key is absent the suffix is the empty string, giving a label of only the
            // prefix and versionName.
            String suffix = properties.containsKey(StringDecryptor.decode("", ""))
                    ? properties.getProperty(StringDecryptor.decode("", "")) : "";
            versionView.setText(StringDecryptor.decode("", "") + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName + suffix);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } catch (Error ignored) {
            ignored.printStackTrace();
        }
        versionView.setGravity(Gravity.CENTER);
        versionView.setOnClickListener(this::onVersionClick);
        return versionView;
    }

    /**
     * Linear scan returning the first row whose id matches, or null. Null happens for ids not
     * added in the current build, such as the Fit row when the services status was not 0.
     */
    private Settings findItemById(int rowId) {
        if (items != null) {
            for (Settings item : items) {
                if (item.getId() == rowId) {
                    return item;
                }
            }
        }
        return null;
    }

    private void bindViews(View view) {
        listView = view.findViewById(R.id.setting_list);
    }

    /**
     * Rebuilds every row in display order from current stored values. Type 5 rows get only an id
     * and title. Type 0 rows add an icon and sometimes a subtitle. Type 2 rows also carry a
     * selected flag. Headers and entries share one list, so positions in onItemClick are indexes
     * into this whole sequence.
     */
    private void buildSettingItems() {
        // Returns before touching resources when the fragment has no host, since getString and
        // getActivity below need one.
        if (isNotAdded()) {
            return;
        }
        // Clearing first stops rows from piling up across the many rebuilds. The view only sees
        // the new rows after notifyDataSetChanged at the end.
        items.clear();

        Settings sport = new Settings();
        sport.setType(5);
        sport.setId(R.string.setting_workout);
        sport.setTitle(getString(R.string.setting_workout));
        items.add(sport);

        Settings rest = new Settings();
        rest.setType(0);
        rest.setId(R.string.rest_time);
        rest.setTitle(getString(R.string.rest_time));
        rest.setIconRes(R.drawable.icon_02);
        // Subtitle is the stored value, a space and the unit: a stored rest time of 30 shows as
        // "30 " followed by the seconds unit string.
        rest.setSubtitle(SettingsStore.getRestTime(getActivity()) + " " + getString(R.string.unit_secs));
        items.add(rest);

        Settings countDown = new Settings();
        countDown.setType(0);
        countDown.setId(R.string.countdown_time);
        countDown.setTitle(getString(R.string.countdown_time));
        countDown.setIconRes(R.drawable.icon_16);
        countDown.setSubtitle(SettingsStore.getCountinTime(getActivity()) + " " + getString(R.string.unit_secs));
        items.add(countDown);

        Settings countDownSound = new Settings();
        countDownSound.setType(0);
        countDownSound.setId(R.string.td_sound_option);
        countDownSound.setTitle(getString(R.string.td_sound_option));
        countDownSound.setIconRes(R.drawable.icon_setting_tts_voice);
        countDownSound.setEnabled(false);
        items.add(countDownSound);

        Settings audio = new Settings();
        audio.setType(5);
        audio.setId(R.string.tts_option);
        audio.setTitle(getString(R.string.tts_option));
        items.add(audio);

        // The test, engine-choice and data-download TTS rows are added only on API 14 or later. On
        // older devices their ids are never in the list, so their onItemClick branches cannot be
        // reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Settings ttsTest = new Settings();
            ttsTest.setType(0);
            ttsTest.setId(R.string.tts_test);
            ttsTest.setTitle(getString(R.string.tts_test));
            ttsTest.setIconRes(R.drawable.icon_10);
            items.add(ttsTest);
            Settings selectTts = new Settings();
            selectTts.setType(0);
            selectTts.setId(R.string.select_tts);
            selectTts.setTitle(getString(R.string.select_tts));
            selectTts.setIconRes(R.drawable.icon_06);
            // The engine name is read fresh on every rebuild, so a change made in
            // SelectTTSActivity shows the next time this runs.
            selectTts.setSubtitle(TtsUtils.getEngineName(getActivity()));
            items.add(selectTts);
            Settings ttsData = new Settings();
            ttsData.setType(0);
            ttsData.setId(R.string.download_tts);
            ttsData.setTitle(getString(R.string.download_tts));
            ttsData.setIconRes(R.drawable.icon_09);
            items.add(ttsData);
        }

        Settings ttsName = new Settings();
        ttsName.setType(0);
        ttsName.setId(R.string.tts_name);
        ttsName.setTitle(getString(R.string.tts_name));
        ttsName.setIconRes(R.drawable.icon_12);
        // Turns the stored voice language into a subtitle. An empty value shows the default label.
        // Otherwise the value is split and the first one or two parts become a Locale's language
        // and country, shown in the current UI locale.
        String tts = TtsUtils.getVoiceLanguage(getActivity());

        if (tts.equals("")) {
            ttsName.setSubtitle(getString(R.string.default_text));
        } else {
            String[] languageParts = tts.split(StringDecryptor.decode("", ""));
            Locale currentLocale = getResources().getConfiguration().locale;
            // One part gives just the display language. Two or more parts give language, a
            // separator and display country, and any parts after the second are ignored.
            if (languageParts.length == 1) {
                Locale ttsLocale = new Locale(languageParts[0]);
                ttsName.setSubtitle(ttsLocale.getDisplayLanguage(currentLocale));
            } else if (languageParts.length > 1) {
                Locale ttsLocale = new Locale(languageParts[0], languageParts[1]);
                ttsName.setSubtitle(ttsLocale.getDisplayLanguage(currentLocale) + StringDecryptor.decode("", "") + ttsLocale.getDisplayCountry(currentLocale));
            } else {
                // Reached only when split returns an empty array, which String.split does when the
                // value consists solely of separators. The raw stored value is then shown as is.
                ttsName.setSubtitle(tts);
            }
        }
        items.add(ttsName);

        Settings ttsDetect = new Settings();
        ttsDetect.setType(0);
        ttsDetect.setId(R.string.tts_data);
        ttsDetect.setTitle(getString(R.string.tts_data));
        ttsDetect.setIconRes(R.drawable.icon_13);
        items.add(ttsDetect);

        Settings ttsSettings = new Settings();
        ttsSettings.setType(0);
        ttsSettings.setId(R.string.device_tts_setting);
        ttsSettings.setTitle(getString(R.string.device_tts_setting));
        ttsSettings.setIconRes(R.drawable.icon_14);
        ttsSettings.setEnabled(false);
        items.add(ttsSettings);

        Settings general = new Settings();
        general.setType(5);
        general.setId(R.string.setting_general);
        general.setTitle(getString(R.string.setting_general));
        items.add(general);

        // The Fit row is added only when the services status is exactly 0. An exception or Error
        // from that check is printed and only this row is skipped, so the rest of the list is
        // still built.
        try {
            if (DeviceUtil.getServicesStatus(getActivity()) == 0) {
                Settings googleFit = new Settings();
                googleFit.setType(2);
                googleFit.setId(R.string.syn_with_google_fit);
                googleFit.setTitle(getString(R.string.syn_with_google_fit));
                googleFit.setIconRes(R.drawable.icon_15);
                // The checked state comes from the stored preference, defaulting to false when it
                // has never been written.
                googleFit.setSelected(SettingsStore.getBooleanPref(getActivity(), StringDecryptor.decode("", ""), false));
                items.add(googleFit);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } catch (Error ignored) {
            ignored.printStackTrace();
        }

        Settings healthData = new Settings();
        healthData.setType(0);
        healthData.setId(R.string.setting_fit_health_data);
        healthData.setTitle(getString(R.string.setting_fit_health_data));
        healthData.setIconRes(R.drawable.icon_24);
        items.add(healthData);

        Settings reminder = new Settings();
        reminder.setType(0);
        reminder.setId(R.string.remind_tip);
        reminder.setTitle(getString(R.string.remind_tip));
        reminder.setIconRes(R.drawable.icon_11);
        items.add(reminder);

        Settings unit = new Settings();
        unit.setType(0);
        unit.setId(R.string.set_units);
        unit.setTitle(getString(R.string.set_units));
        unit.setIconRes(R.drawable.ic_metric);
        items.add(unit);

        Settings language = new Settings();
        language.setType(0);
        language.setId(R.string.language_txt);
        language.setTitle(getString(R.string.language_txt));
        language.setIconRes(R.drawable.icon_17);
        // The language subtitle is reread from ActivityHelper on each rebuild rather than cached.
        language.setSubtitle(ActivityHelper.getLanguageName(getActivity()));
        items.add(language);

        Settings screenOn = new Settings();
        screenOn.setType(2);
        screenOn.setId(R.string.screen_on);
        screenOn.setTitle(getString(R.string.screen_on));
        screenOn.setIconRes(R.drawable.icon_18);
        // Defaults to true when the preference has never been written, so the row shows as checked
        // on first run.
        boolean isScreenOn = SettingsStore.getBooleanPref(getActivity(), StringDecryptor.decode("", ""), true);
        screenOn.setSelected(isScreenOn);
        screenOn.setEnabled(false);
        items.add(screenOn);

        Settings community = new Settings();
        community.setType(5);
        community.setId(R.string.setting_communty);
        community.setTitle(getString(R.string.setting_communty));
        items.add(community);

        Settings share = new Settings();
        share.setType(0);
        share.setId(R.string.share_with_friend);
        share.setTitle(getString(R.string.share_with_friend));
        share.setIconRes(R.drawable.icon_23);
        share.setEnabled(false);
        items.add(share);

        Settings support = new Settings();
        support.setType(5);
        support.setId(R.string.set_support_us);
        support.setTitle(getString(R.string.set_support_us));
        items.add(support);

        Settings rating = new Settings();
        rating.setType(0);
        rating.setId(R.string.rate_us);
        rating.setTitle(getString(R.string.rate_us));
        rating.setIconRes(R.drawable.icon_21);
        items.add(rating);

        Settings feedback = new Settings();
        feedback.setType(0);
        feedback.setId(R.string.feedback);
        feedback.setTitle(getString(R.string.feedback));
        feedback.setIconRes(R.drawable.icon_22);
        items.add(feedback);

        Settings privacyPolicy = new Settings();
        privacyPolicy.setType(0);
        privacyPolicy.setId(R.string.privacy_policy);
        privacyPolicy.setTitle(getString(R.string.privacy_policy));
        privacyPolicy.setIconRes(R.drawable.icon_policy);
        items.add(privacyPolicy);

        // Runs once after all rows are in place, so the list redraws with the complete set.
        // adapter is null if setupList returned early or has not run, so this method depends on
        // setupList having run first.
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs once per view creation and wires the list and the Fit status observer. addFooterView
     * comes before setAdapter because older ListView versions reject a footer added after an
     * adapter is set.
     */
    private void setupList() {
        if (isNotAdded()) {
            return;
        }

        listView.addFooterView(createVersionFooter());
        // The adapter starts over an empty items list. Rows appear only when onResume calls
        // buildSettingItems.
        adapter = new SettingListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The observer registered next is bound to getViewLifecycleOwner, so it stops with the
        // view and a fresh one is added each time onCreateView runs.
        fitManager = new GoogleFitManager(getActivity());

        // 0: connected, 1: connect failed, 2: disconnected, 3: disconnect failed
        GoogleFitManager.getStatus().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                // A status can arrive after the fragment has lost its activity. Returning here
                // keeps the handler from using a null activity.
                if (getActivity() == null) return;
                // Every status, success or failure, ends the loading dialog that the Fit click in
                // onItemClick opened.
                dismissProgressDialog();

                // Only success and disconnect write preferences and change the row. The two
                // failure codes only show a toast and log an event.
                if (status == 0) {
                    SettingsStore.putSevenMinsBoolean(getActivity(), StringDecryptor.decode("", ""), true);
                    SettingsStore.putSevenMinsBoolean(getActivity(), StringDecryptor.decode("", ""), true);
                    // setFitSyncChecked also rebuilds the list, and the rebuilt Fit row takes its
                    // checked state from the preference read in buildSettingItems, not from this
                    // argument.
                    setFitSyncChecked(true);
                    Toast.makeText(getActivity().getApplicationContext(), getActivity().getString(R.string.connect_to_google_fit_successfully), Toast.LENGTH_SHORT).show();
                    RatingHelper.recordCurrentWeight(getActivity());
                    AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                } else if (status == 1) {
                    Toast.makeText(getActivity().getApplicationContext(), getActivity().getString(R.string.connect_to_google_fit_failed), Toast.LENGTH_SHORT).show();
                    AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                } else if (status == 2) {
                    SettingsStore.putSevenMinsBoolean(getActivity(), StringDecryptor.decode("", ""), false);
                    SettingsStore.putSevenMinsBoolean(getActivity(), StringDecryptor.decode("", ""), false);
                    Toast.makeText(getActivity().getApplicationContext(), getActivity().getString(R.string.disconnect_to_google_fit_successfully), Toast.LENGTH_SHORT).show();
                    setFitSyncChecked(false);
                    AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                } else if (status == 3) {
                    AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                    Toast.makeText(getActivity().getApplicationContext(), getActivity().getString(R.string.disconnect_to_google_fit_failed), Toast.LENGTH_SHORT).show();
                }
                // The rebuild runs for every value, including any value outside the four handled
                // codes, so the list is refreshed even when nothing changed.
                buildSettingItems();
            }
        });
    }

    /**
     * Opens DebugActivity only when DebugGate.isLocked() returns false. Otherwise the tap does
     * nothing.
     */
    private void onVersionClick(View view) {
        if (isNotAdded()) {
            return;
        }
        if (!DebugGate.isLocked()) {
            getActivity().startActivity(new Intent(getActivity(), DebugActivity.class));
        }
    }

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    /**
     * Opens the policy page with the localized title, black as the colour and a decoded string
     * argument. Returns first if the fragment has no host.
     */
    private void openPrivacyPolicy() {
        if (isNotAdded()) {
            return;
        }
        PolicyPage.open(getActivity(), getString(R.string.privacy_policy), Color.BLACK, StringDecryptor.decode("", ""));
    }

    /**
     * Does nothing when no Fit row is in the list. Otherwise it sets the flag on the current row,
     * but the rebuild that follows replaces every row object, so the visible state ends up as
     * buildSettingItems reads it from storage.
     */
    private void setFitSyncChecked(boolean checked) {
        Settings setting = findItemById(R.string.syn_with_google_fit);
        if (setting != null) {
            setting.setSelected(checked);
            buildSettingItems();
        }
    }

    /**
     * Uses an explicit intent for SettingReminderActivity. Any change there becomes visible here
     * when onResume rebuilds the list.
     */
    private void openReminderSettings() {
        if (isNotAdded()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettingReminderActivity.class);
        startActivity(intent);

    }

    /**
     * Shows a NumberPickerFragment set up with title, unit, a min to max range, a start value and
     * the accuracy argument, and hands the chosen number to the listener. show can throw
     * IllegalStateException when called after the activity has saved its state. That is printed
     * and no picker appears.
     */
    private void showNumberPicker(String title, String unit, int min, int max, int startValue, int accuracy,
                                  NumberPickerFragment.NumberSetListener numberListener) {
        try {
            if (isNotAdded()) {
                return;
            }
            NumberPickerFragment numberPicker = new NumberPickerFragment();
            numberPicker.setConfig(title, unit, min, max, startValue, accuracy);
            numberPicker.setListener(numberListener);
            numberPicker.show(getActivity().getSupportFragmentManager(), StringDecryptor.decode("", ""));
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The container argument is ignored and the layout is inflated with a null parent. The order
     * matters: bindViews must set listView before setupList uses it. The rows themselves are only
     * filled later, in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View layout = layoutInflater.inflate(R.layout.fragment_setting, null);

        // TTS is prepared while the view is created, so the engine is being set up before the test
        // or voice rows are tapped.
        TtsUtils.getInstance(getActivity()).prepare(getActivity());

        bindViews(layout);
        setupList();
        loadAd(getActivity(), layout);

        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Rebuilding on every resume rereads values that other screens may have changed, such as
        // the engine name and language subtitles. It runs before super.onResume.
        buildSettingItems();
        super.onResume();
    }

    @Override
    protected String getLogTag() {
        return StringDecryptor.decode("", "");
    }

    /**
     * Does nothing when no dialog is showing or when the fragment has no host. Any exception from
     * dismiss is printed. The field is cleared only after a showing dialog has been dismissed.
     */
    protected void dismissProgressDialog() {
        if (isNotAdded()) {
            return;
        }
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts TTS again and sets a listener that speaks the test tip on its first onInit call, then
     * removes itself so later inits stay silent. The listener is set after initTts returns, so it
     * only speaks if TtsUtils calls it after that point. Failures while speaking are printed.
     */
    public void runTtsTest() {
        AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
        DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
        TtsUtils.getInstance(getActivity()).initTts(getActivity());
        TtsUtils.getInstance(getActivity()).initListener = new TtsUtils.InitListener() {
            @Override
            public void onInit() {
                try {
                    TtsUtils.getInstance(getActivity()).speak(getString(R.string.test_result_tip));
                    TtsUtils.getInstance(getActivity()).initListener = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Dismisses any earlier dialog first so only one is tracked in the field. The new one can be
     * cancelled with back, and in that case the field still points to it until
     * dismissProgressDialog runs.
     */
    protected void showProgressDialog() {
        if (isNotAdded()) {
            return;
        }
        dismissProgressDialog();

        progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading));
        progressDialog.setCancelable(true);
    }

    /**
     * Switches on the tapped row's string id, and header rows match no branch. Most branches log
     * an analytics event and a debug line and then act. Branches that change a stored value end
     * with buildSettingItems so subtitles and checks update.
     */
    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isNotAdded()) {
            return;
        }

        // Positions at or past items.size(), such as the footer row after the last entry, are
        // ignored, since items.get would throw for them.
        if (position >= items.size()) {
            return;
        }

        Settings item = items.get(position);

        if (item.getId() == R.string.repeat_circuit) {
            AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            int number = (SettingsStore.getTaskRound(getActivity()));
            // The picker offers 1 to 6 rounds in steps of 1, starting from the stored round count.
            // The title is built from resources, decoded pieces and the literal bounds.
            showNumberPicker(getString(R.string.set_times_tip) + StringDecryptor.decode("", "") + 1 + StringDecryptor.decode("", "") + "6 " + getString(R.string.unit_times) + StringDecryptor.decode("", ""), getString(R.string.unit_times), 1, 6, number, 1, new NumberPickerFragment.NumberSetListener() {
                @Override
                public void onNumberSet(int number) {
                    if (isNotAdded()) {
                        return;
                    }
                    SettingsStore.putIntPref(getActivity(), StringDecryptor.decode("", ""), number);
                    buildSettingItems();
                }
            });
        } else if (item.getId() == R.string.rest_time) {
            AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            Resources res = getActivity().getResources();
            String tip = res.getString(R.string.set_duration_tip) + StringDecryptor.decode("", "") + res.getString(R.string.unit_secs) + StringDecryptor.decode("", "");
            String unit = res.getString(R.string.unit_secs);
            // Rest time picker from 10 to 180 with accuracy 5, starting at the stored value. If 45
            // is chosen and stored, the rebuilt rest row reads "45 " plus the seconds unit.
            showNumberPicker(tip, unit, 10, 180, SettingsStore.getRestTime(getActivity()), 5, new NumberPickerFragment.NumberSetListener() {
                @Override
                public void onNumberSet(int number) {
                    if (isNotAdded()) {
                        return;
                    }
                    SettingsStore.putIntPref(getActivity(), StringDecryptor.decode("", ""), number);
                    buildSettingItems();
                }
            });
        } else if (item.getId() == R.string.countdown_time) {
            AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            Resources res = getActivity().getResources();
            String tip = res.getString(R.string.set_duration_tip) + StringDecryptor.decode("", "") + res.getString(R.string.unit_secs) + StringDecryptor.decode("", "");
            String unit = res.getString(R.string.unit_secs);
            // Countdown picker from 10 to 15 with accuracy 1. The choice is saved through
            // setCountinTime, the same store the countdown row's subtitle reads.
            showNumberPicker(tip, unit, 10, 15, SettingsStore.getCountinTime(getActivity()), 1, new NumberPickerFragment.NumberSetListener() {
                @Override
                public void onNumberSet(int number) {
                    if (isNotAdded()) {
                        return;
                    }
                    SettingsStore.setCountinTime(getActivity(), number);
                    buildSettingItems();
                }
            });
        } else if (item.getId() == R.string.tts_test) {
            AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            // Speaks with the engine as it is now, with no reinit, unlike runTtsTest.
            TtsUtils.getInstance(getActivity()).speak(getString(R.string.test_result_tip));
        } else if (item.getId() == R.string.select_tts) {
            AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            // Starts SelectTTSActivity, finishes the host activity and then ends this process. The
            // chosen activity runs in a new process, and no in-memory state of this one carries
            // over.
            Intent intent = new Intent(getActivity(), SelectTTSActivity.class);
            startActivity(intent);
            getActivity().finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else if (item.getId() == R.string.download_tts) {
            AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            TtsUtils.downloadTts(getActivity());
        } else if (item.getId() == R.string.tts_name) {
            AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            // After a voice is picked, a one-shot listener is set to speak the test tip when TTS
            // next finishes initializing. The list is then rebuilt so the voice language subtitle
            // shows the new choice.
            TtsUtils.getInstance(getActivity()).showVoiceDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    TtsUtils.getInstance(getActivity()).initListener = new TtsUtils.InitListener() {
                        @Override
                        public void onInit() {
                            // Initialization can finish after the user has left this screen. The
                            // check stops getString from running without a host.
                            if (isNotAdded()) {
                                return;
                            }
                            TtsUtils.getInstance(getActivity()).speak(getString(R.string.test_result_tip));
                            TtsUtils.getInstance(getActivity()).initListener = null;
                        }
                    };
                    buildSettingItems();
                }
            });
        } else if (item.getId() == R.string.setting_fit_health_data) {
            AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            Intent intent = new Intent(getActivity(), FitActivity.class);
            startActivity(intent);
        } else if (item.getId() == R.string.tts_data) {
            AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            TtsUtils.checkTtsData(getActivity());
        } else if (item.getId() == R.string.td_sound_option) {
            AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            // Any exception from building or showing the sound dialog is printed, and the screen
            // stays as it was.
            try {
                new SoundSettingsDialog(getActivity()).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getId() == R.string.device_tts_setting) {
            AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            TtsUtils.openTtsSettings(getActivity());
        } else if (item.getId() == R.string.screen_on) {
            AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            // The stored value is the inverse of the row's flag at the time of the tap. The
            // rebuild then creates a new row whose checked state is read from the preference in
            // buildSettingItems.
            item.setSelected(!item.isSelected());
            SettingsStore.putSevenMinsBoolean(getActivity(), StringDecryptor.decode("", ""), item.isSelected());
            buildSettingItems();
        } else if (item.getId() == R.string.share_with_friend) {
            AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            // The share text resource is formatted with the app name as its argument.
            AppShareHelper.getInstance().shareText(getActivity(), getString(R.string.share_text, getString(R.string.app_name)));
        } else if (item.getId() == R.string.remind_tip) {
            AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            openReminderSettings();
        } else if (item.getId() == R.string.feedback) {
            AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            PageNavigator.open(getActivity(), "");
        } else if (item.getId() == R.string.rate_us) {
            AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            // If no activity can handle the store request, the ActivityNotFoundException is
            // printed and nothing opens.
            try {
                StoreLauncher.getInstance().openStore(getActivity(), StringDecryptor.decode("", ""));
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        } else if (item.getId() == R.string.language_txt) {
            AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            try {
                // Builds the dialog items from ActivityHelper.getLanguages in list order and
                // preselects the stored index, so index i in the dialog is language i passed to
                // setLanguage.
                int selectedIndex = ActivityHelper.getSelectedIndex(getActivity());
                List<String> languageNames = new ArrayList<>();
                for (int i = 0; i < ActivityHelper.getLanguages().size(); i++) {
                    languageNames.add(ActivityHelper.getLanguages().get(i).getDisplayName());
                }
                String[] names = new String[languageNames.size()];
                languageNames.toArray(names);
                new ThemedAlertBuilder(getActivity())
                        .setSingleChoiceItems(names, selectedIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isNotAdded()) {
                                    return;
                                }
                                // Tapping the language already in use does nothing and leaves the
                                // dialog open. Any other choice stores a flag, applies the
                                // language and informs TtsUtils through the application context,
                                // starts SplashActivity and ends the process, so the app restarts
                                // with the new language.
                                if (which != ActivityHelper.getSelectedIndex(getActivity())) {
                                    SettingsStore.putSevenMinsBoolean(getActivity(), StringDecryptor.decode("", ""), true);
                                    dialog.dismiss();

                                    ActivityHelper.setLanguage(AppContext.context, which);
                                    TtsUtils.onLanguageChanged(AppContext.context);
                                    getActivity().startActivity(new Intent(getActivity(), SplashActivity.class));
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    System.exit(0);
                                }
                            }
                        }).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getId() == R.string.syn_with_google_fit) {
            AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            // The loading dialog is dismissed only by the status observer in setupList. An
            // unchecked row attempts a connect, and a checked row disconnects.
            showProgressDialog();
            if (!item.isSelected()) {
                try {
                    if (DeviceUtil.getServicesStatus(getActivity()) == 0 && fitManager != null) {
                        // Connect runs only when the services status is 0 and fitManager exists.
                        // Passing the fragment ties it to onActivityResult, which forwards result
                        // codes to fitManager.
                        fitManager.connect(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            } else {
                if (fitManager != null) {
                    fitManager.disconnect();
                }
            }
            // This rebuild runs right after the request, before any status arrives. The row
            // changes only when the observer later writes the preference and rebuilds again.
            buildSettingItems();
        } else if (item.getId() == R.string.set_units) {
            Intent intent = new Intent(getActivity(), UnitActivity.class);
            startActivity(intent);
        } else if (item.getId() == R.string.privacy_policy) {
            AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
            DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            openPrivacyPolicy();
        }
    }

    /**
     * Passes every result, whatever its request code, first to TtsUtils and then to
     * fitManager.handleActivityResult, after the superclass has handled it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TtsUtils.getInstance(getActivity()).onActivityResult(getActivity(), requestCode, resultCode, data);
        fitManager.handleActivityResult(requestCode, resultCode);
    }

}
