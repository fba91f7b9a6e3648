/*
 * Builds and runs a settings screen: a ListView of UserSettings rows with a version footer, where
 * each row's int id (set through setVolume) is also the string resource used for its label and the
 * key that onItemClick branches on. Row values come from AppPrefs, TtsUtils and ActivityHelper,
 * and reloadItems rebuilds the whole list from them after every change, on resume, and on each
 * Google Fit status update. onCreateView must bind the list and run initList before the first
 * onResume, because reloadItems calls notifyDataSetChanged on the adapter that initList creates.
 * Tapping the Fit sync row shows a progress dialog and then connects or disconnects; the LiveData
 * observer set up in initList later dismisses the dialog, writes the result to preferences and
 * refreshes the rows.
 */
package adui;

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

import workout.adapter.SettingListAdapter;
import app.measure.AnalyticsLogger;
import fit.GoogleFitManager;
import com.zj.lib.tts.TtsUtils;
import debug.DebugGate;
import app.AppContext;
import device.DeviceUtil;
import app.dialog.ThemedAlertBuilder;
import app.dialog.NumberPickerFragment;
import galsatro.homeworkouts.noequipment.DebugActivity;
import galsatro.homeworkouts.noequipment.SelectTTSActivity;
import galsatro.homeworkouts.noequipment.SplashActivity;
import galsatro.homeworkouts.noequipment.UnitActivity;
import galsatro.homeworkouts.noequipment.setting.FitActivity;
import galsatro.homeworkouts.noequipment.setting.SettingReminderActivity;
import galsatro.homeworkouts.noequipment.utils.RatingHelper;
import galsatro.homeworkouts.noequipment.utils.DebugLogger;
import galsatro.homeworkouts.noequipment.utils.AppShareHelper;
import galsatro.homeworkouts.noequipment.utils.StoreLauncher;
import galsatro.homeworkouts.noequipment.utils.PageNavigator;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import locale.ActivityHelper;
import policy.PolicyPage;
import app.model.UserSettings;
import app.storage.AppPrefs;
import app.ui.widgets.SoundSettingsDialog;
import app.evtatro.BaseFragment;
import app.strings.StringDecryptor;

/**
 * Handles taps itself as the list's OnItemClickListener. The ids compared in onItemClick must
 * match the ids that reloadItems gives its rows, or a tap on that row does nothing.
 */
public class SettingFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Public tag, taken from StringDecryptor.decode like the other keys and texts in this class.
	 */
	public static final String TAG = StringDecryptor.decode("", "");

	/**
	 * Backing list shared with the adapter. It is cleared and refilled in place rather than
	 * replaced, so the adapter keeps seeing the same list object.
	 */
	private ArrayList<UserSettings> items = new ArrayList<UserSettings>();

	/**
	 * Created in initList and used for Fit connect, disconnect and activity results. Its outcomes
	 * arrive through the static GoogleFitManager.getStatus() LiveData, not as return values.
	 */
	private GoogleFitManager fitManager;

	private ListView settingList;

	private SettingListAdapter adapter;

	/**
	 * At most one dialog is held. showProgress dismisses any current dialog first, and
	 * dismissProgress sets this field back to null.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Builds the centred footer text that shows the app version. Tapping it calls openDebug.
	 */
	private View createFooterView() {
		TextView tipsTV = new TextView(getActivity());
		tipsTV.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		tipsTV.setTextColor(getResources().getColor(R.color.colorPrimary));

		// This default text stays on the footer if anything below throws, because both Exception
		// and Error are caught and only printed.
		String version = StringDecryptor.decode("", "");
		try {
			Properties buildProp = new Properties();

			String propertyPath = StringDecryptor.decode("", "");

			// A missing or unreadable properties asset is only printed. The Properties object then
			// stays empty, the key check below fails, and build stays "".
			try (InputStream in = getActivity().getAssets().open(propertyPath)) {
				buildProp.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}

			String build = "";

			String key_version = StringDecryptor.decode("", "");
			String key_build = StringDecryptor.decode("", "");

			// The build suffix is appended only when the asset defines the checked key. Otherwise
			// only the package versionName follows the prefix.
			if (buildProp.containsKey(key_version)) {
				build = buildProp.getProperty(key_build);
			}

			// The footer text is the decoded prefix, then PackageManager's versionName, then the
			// build suffix, with no separator added between them.
			version = StringDecryptor.decode("", "") + getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0).versionName + build;

		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e){
			e.printStackTrace();
		}

		tipsTV.setText(version);
		tipsTV.setGravity(Gravity.CENTER);
		tipsTV.setOnClickListener(v -> openDebug(v));

		return tipsTV;
	}

	/**
	 * Linear search for the first row whose setVolume id equals nameId. It returns null if no row
	 * has that id, for example when the Fit sync row was left out.
	 */
	private UserSettings findItemById(int nameId) {
		if (items != null) {
			for (UserSettings item : items) {
				if (item.getVolume() == nameId) {
					return item;
				}
			}
		}

		return null;
	}

	private void bindViews(final View root) {
		settingList = root.findViewById(R.id.setting_list);
	}

	/**
	 * Rebuilds every row from current preferences and TTS state, then tells the adapter. The list
	 * order here is the order shown on screen, and onItemClick looks rows up by that position.
	 */
	private void reloadItems() {
		if (isNotAdded()) {
			return;
		}


		// Clearing first keeps each reload from adding duplicate rows, since this runs on every
		// resume and after every setting change.
		items.clear();

		// Rows built with streak 5 get no icon. Rows with streak 0 get an icon through setPace.
		// Rows with streak 2 also carry an on/off state through setSoundEnabled.
		final UserSettings udSound = new UserSettings();
		udSound.setStreak(5);
		udSound.setVolume(2131755331);
		udSound.setNickname(getString(2131755331));
		items.add(udSound);

		final UserSettings udRestTime = new UserSettings();
		udRestTime.setStreak(0);
		udRestTime.setVolume(2131755255);
		udRestTime.setNickname(getString(2131755255));
		udRestTime.setPace(R.drawable.icon_02);

		// Shows the stored number followed by a space and a unit string. For example, a stored 30
		// is shown as "30 " plus that string. The same pattern is used for the next row with
		// getCountinTime.
		udRestTime.setAvatarUrl(AppPrefs.getRestTime(getActivity()) + " "
				+ getString(2131755394));
		items.add(udRestTime);

		final UserSettings udCountDownTime = new UserSettings();
		udCountDownTime.setStreak(0);
		udCountDownTime.setVolume(2131755093);
		udCountDownTime.setNickname(getString(2131755093));
		udCountDownTime.setPace(R.drawable.icon_16);

		udCountDownTime.setAvatarUrl(AppPrefs.getCountinTime(getActivity()) + " "
				+ getString(2131755394));
		items.add(udCountDownTime);

		final UserSettings udTest = new UserSettings();
		udTest.setStreak(0);
		udTest.setVolume(2131755357);
		udTest.setNickname(getString(2131755357));
		udTest.setPace(R.drawable.icon_setting_tts_voice);
		udTest.setVibrationEnabled(false);
		items.add(udTest);

		final UserSettings udTips=new UserSettings();
		udTips.setStreak(5);
		udTips.setVolume(2131755376);
		udTips.setNickname(getString(2131755376));
		items.add(udTips);

		// These three TTS rows are only added on API 14 and above. On older devices the rows below
		// move up by three positions.
		if (Build.VERSION.SDK_INT >= 14) {
			final UserSettings udSelectTTSTech = new UserSettings();
			udSelectTTSTech.setStreak(0);
			udSelectTTSTech.setVolume(2131755377);
			udSelectTTSTech.setNickname(getString(2131755377));
			udSelectTTSTech.setPace(R.drawable.icon_10);
			items.add(udSelectTTSTech);

			UserSettings udSelectTts = new UserSettings();
			udSelectTts.setStreak(0);
			udSelectTts.setVolume(2131755319);
			udSelectTts.setNickname(getString(2131755319));
			udSelectTts.setPace(R.drawable.icon_06);
			udSelectTts.setAvatarUrl(TtsUtils.getEngineName(getActivity()));
			items.add(udSelectTts);

			final UserSettings udSelectVoiceSetting = new UserSettings();
			udSelectVoiceSetting.setStreak(0);
			udSelectVoiceSetting.setVolume(2131755115);
			udSelectVoiceSetting
					.setNickname(getString(2131755115));
			udSelectVoiceSetting.setPace(R.drawable.icon_09);

			items.add(udSelectVoiceSetting);
		}

		final UserSettings udVoiceLanguage = new UserSettings();
		udVoiceLanguage.setStreak(0);
		udVoiceLanguage.setVolume(2131755375);
		udVoiceLanguage.setNickname(getString(2131755375));
		udVoiceLanguage.setPace(R.drawable.icon_12);
		// The voice language text is built from the stored TTS language. An empty value shows a
		// fixed string resource instead.
		String lang = TtsUtils.getVoiceLanguage(getActivity());
		if (lang.equals("")) {
			udVoiceLanguage.setAvatarUrl(getString(2131755101));
		} else {
			// Splits the stored value on a decoded separator. One part is shown as a language. Two
			// or more parts are shown as language, separator and country, and any parts after the
			// second are ignored.
			String[] langList = lang.split(StringDecryptor.decode("", ""));
			Locale locale = getResources().getConfiguration().locale;
			if (langList.length == 1) {
				udVoiceLanguage.setAvatarUrl(new Locale(langList[0])
						.getDisplayLanguage(locale));
			} else if (langList.length > 1) {
				Locale key = new Locale(langList[0], langList[1]);
				udVoiceLanguage.setAvatarUrl(key.getDisplayLanguage(locale)
						+ StringDecryptor.decode("", "") + key.getDisplayCountry(locale));
			} else {
				// Only reached when split returns an empty array, that is, when the value holds
				// nothing but separators. The raw string is then shown as is.
				udVoiceLanguage.setAvatarUrl(lang);
			}
		}
		items.add(udVoiceLanguage);

		UserSettings udSelectAppLanguage = new UserSettings();
		udSelectAppLanguage.setStreak(0);
		udSelectAppLanguage.setVolume(2131755374);
		udSelectAppLanguage.setNickname(getString(2131755374));
		udSelectAppLanguage.setPace(R.drawable.icon_13);
		items.add(udSelectAppLanguage);

		final UserSettings udPace = new UserSettings();
		udPace.setStreak(0);
		udPace.setVolume(2131755105);
		udPace.setNickname(getString(2131755105));
		udPace.setPace(R.drawable.icon_14);
		udPace.setVibrationEnabled(false);
		items.add(udPace);

		final UserSettings udMC = new UserSettings();
		udMC.setStreak(5);
		udMC.setVolume(2131755330);
		udMC.setNickname(getString(2131755330));
		items.add(udMC);

		// the Google Fit sync switch is only listed when the availability check returns 0
		try {
			// A thrown Exception or Error from the check is only printed, and the Fit sync row is
			// then left out.
			if (DeviceUtil.getServicesStatus(getActivity()) == 0) {
				UserSettings udFitSync = new UserSettings();
				udFitSync.setStreak(2);
				udFitSync.setVolume(2131755349);
				udFitSync.setNickname(getString(2131755349));
				udFitSync.setPace(R.drawable.icon_15);
				// The switch starts from the stored preference, which defaults to false.
				// Successful Fit connect results write this same preference through the observer
				// in initList.
				udFitSync.setSoundEnabled(AppPrefs
                        .getBoolean(getActivity(), StringDecryptor.decode("", ""), false));
				items.add(udFitSync);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e){
			e.printStackTrace();
		}

		final UserSettings udGoogleFit = new UserSettings();
		udGoogleFit.setStreak(0);
		udGoogleFit.setVolume(2131755329);
		udGoogleFit.setNickname(getString(2131755329));
		udGoogleFit.setPace(R.drawable.icon_24);
		items.add(udGoogleFit);

		final UserSettings udRemindMe = new UserSettings();
		udRemindMe.setStreak(0);
		udRemindMe.setVolume(2131755243);
		udRemindMe.setNickname(getString(2131755243));
		udRemindMe.setPace(R.drawable.icon_11);
		items.add(udRemindMe);

		final UserSettings udMetrics = new UserSettings();
		udMetrics.setStreak(0);
		udMetrics.setVolume(2131755325);
		udMetrics.setNickname(getString(2131755325));
		udMetrics.setPace(R.drawable.ic_metric);
		items.add(udMetrics);

		final UserSettings udUI = new UserSettings();
		udUI.setStreak(0);
		udUI.setVolume(2131755164);
		udUI.setNickname(getString(2131755164));
		udUI.setPace(R.drawable.icon_17);
		udUI.setAvatarUrl(ActivityHelper.getLanguageName(getActivity()));

		items.add(udUI);

		final UserSettings udSharing = new UserSettings();
		udSharing.setStreak(2);
		udSharing.setVolume(2131755316);
		udSharing.setNickname(getString(2131755316));
		udSharing.setPace(R.drawable.icon_18);
		// The switch is read from a stored boolean that defaults to true. Tapping this row flips
		// it and writes it back in onItemClick.
		udSharing.setSoundEnabled(AppPrefs
                .getBoolean(getActivity(), StringDecryptor.decode("", ""), true));
		udSharing.setVibrationEnabled(false);
		items.add(udSharing);

        UserSettings udUpdate = new UserSettings();
        udUpdate.setStreak(5);
        udUpdate.setVolume(2131755328);
        udUpdate.setNickname(getString(2131755328));
        items.add(udUpdate);

		final UserSettings udCU = new UserSettings();
		udCU.setStreak(0);
		udCU.setVolume(2131755335);
		udCU.setNickname(getString(2131755335));
		udCU.setPace(R.drawable.icon_23);
		udCU.setVibrationEnabled(false);
		items.add(udCU);

		final UserSettings udPrivacy = new UserSettings();
		udPrivacy.setStreak(5);
		udPrivacy.setVolume(2131755323);
		udPrivacy.setNickname(getString(2131755323));
		items.add(udPrivacy);

		final UserSettings udNV = new UserSettings();
		udNV.setStreak(0);
		udNV.setVolume(2131755237);
		udNV.setNickname(getString(2131755237));
		udNV.setPace(R.drawable.icon_21);
		items.add(udNV);

		final UserSettings udMA = new UserSettings();
		udMA.setStreak(0);
		udMA.setVolume(2131755129);
		udMA.setNickname(getString(2131755129));
		udMA.setPace(R.drawable.icon_22);
		items.add(udMA);

		final UserSettings udPP = new UserSettings();
		udPP.setStreak(0);
		udPP.setVolume(2131755227);
		udPP.setNickname(getString(2131755227));
		udPP.setPace(R.drawable.icon_policy);
		items.add(udPP);

		// Needs the adapter that initList creates. Every caller runs after onCreateView.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Wires the list once per created view. The footer is added before setAdapter, and the status
	 * observer is tied to this fragment's lifecycle.
	 */
	private void initList() {
		if (isNotAdded()) {
			return;
		}

		// The footer sits at position items.size(). That is why onItemClick ignores positions at
		// or past the end of items.
		settingList.addFooterView(createFooterView());

		adapter = new SettingListAdapter(getActivity(), items);

		settingList.setAdapter(adapter);

		settingList.setOnItemClickListener(this);

		// The manager must exist before the user can tap the Fit sync row. The click handler still
		// checks it for null.
		fitManager = new GoogleFitManager(getActivity());

		// Receives Fit status codes. 0 and 2 write both preferences (true or false) and set the
		// switch; 1 and 3 only show a message and log. Any other value just dismisses the progress
		// dialog and reloads.
		GoogleFitManager.getStatus().observe(this, new Observer<Integer>() {

			@Override
			public void onChanged(Integer result) {
				if (getActivity() == null) {
					return;
				}
				// Closes the dialog that the Fit sync tap opened, whichever code arrives.
				dismissProgress();

				// Connected: stores both flags as true, checks the switch, shows a message,
				// records the current weight through RatingHelper and logs an event.
				if (result == 0) {
					AppPrefs.putBoolean(getActivity(),
							StringDecryptor.decode("", ""), true);
					AppPrefs.putBoolean(getActivity(),
							StringDecryptor.decode("", ""), true);

					setItemChecked(true);

					Toast.makeText(
							getActivity().getApplicationContext(),
							getActivity().getString(2131755089),
							Toast.LENGTH_SHORT)
							.show();

					RatingHelper.recordCurrentWeight(getActivity());

					AnalyticsLogger.logEvent(getActivity(),
							StringDecryptor.decode("", ""),
							StringDecryptor.decode("", ""));
				} else if (result == 1) {
					// Code 1 shows a message and logs, but changes no stored flag.
					Toast.makeText(
							getActivity().getApplicationContext(),
							getActivity().getString(2131755088),
							Toast.LENGTH_SHORT)
							.show();
					AnalyticsLogger.logEvent(getActivity(),
							StringDecryptor.decode("", ""),
							StringDecryptor.decode("", ""));
				} else if (result == 2) {

					// Code 2 clears both flags and unchecks the switch, mirroring code 0.
					AppPrefs.putBoolean(getActivity(),
							StringDecryptor.decode("", ""), false);
					AppPrefs.putBoolean(getActivity(),
							StringDecryptor.decode("", ""), false);

					Toast.makeText(
							getActivity().getApplicationContext(),
							getActivity().getString(2131755107),
							Toast.LENGTH_SHORT)
							.show();

					setItemChecked(false);

					AnalyticsLogger.logEvent(getActivity(),
							StringDecryptor.decode("", ""),
							StringDecryptor.decode("", ""));

				} else if (result == 3) {
					AnalyticsLogger.logEvent(getActivity(),
							StringDecryptor.decode("", ""),
							StringDecryptor.decode("", ""));

					Toast.makeText(
							getActivity().getApplicationContext(),
							getActivity().getString(2131755106),
							Toast.LENGTH_SHORT)
							.show();

				}

				// Runs for every code, so the switch ends up matching the stored preference even
				// when setItemChecked found no Fit sync row.
				reloadItems();
			}
		});
	}

	/**
	 * Opens DebugActivity from the footer, unless DebugGate reports it locked or the fragment is
	 * detached.
	 */
	private void openDebug(View v) {
		if (isNotAdded()) {
			return;
		}

		if (DebugGate.isLocked()){
			return;
		}

		Intent intent = new Intent(getActivity(), DebugActivity.class);
		getActivity().startActivity(intent);
	}

	public static SettingFragment newInstance() {
		return new SettingFragment();
	}

	/**
	 * Opens PolicyPage with a string resource as title, black as the colour, and a decoded string
	 * as the last argument.
	 */
	private void showPolicy() {
		if (isNotAdded()) {
			return;
		}

		PolicyPage.open(getActivity(),
				getString(2131755227), Color.BLACK,
				StringDecryptor.decode("", ""));
	}

	/**
	 * Sets the Fit sync row's state. The reload that follows rebuilds that row from the stored
	 * preference, so the preference write must come first, as it does in the observer.
	 */
	private void setItemChecked(boolean checked) {
		UserSettings settingObject = findItemById(2131755349);
		if (settingObject != null) {
			settingObject.setSoundEnabled(checked);
			reloadItems();
		}
	}

	/**
	 * Opens SettingReminderActivity with an explicit-class intent.
	 */
	private void openReminderSettings() {
		if (isNotAdded()) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(getActivity(),
				SettingReminderActivity.class);
		startActivity(intent);
	}

	/**
	 * Shows NumberPickerFragment with the given title, range, current value and section count. The
	 * listener gets the picked number.
	 */
	private void showNumberPicker(String title, String subTitle,
			int minNum, int maxNum, int currNum, int sectionCount,
			NumberPickerFragment.NumberSetListener listener) {
		try {
			if (isNotAdded()) {
				return;
			}

			NumberPickerFragment numberPickerDialog = new NumberPickerFragment();
			numberPickerDialog.setConfig(title, subTitle, minNum,
					maxNum, currNum, sectionCount);
			numberPickerDialog.setListener(listener);

			// Showing a dialog fragment after the host has saved its state throws
			// IllegalStateException. That exception is caught below, so the picker is silently
			// skipped.
			numberPickerDialog.show(getActivity().getSupportFragmentManager(),
					StringDecryptor.decode("", ""));
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated with a null parent, so the container argument is not used.
		View root = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_setting, null);

		// Gets the TTS engine ready as soon as the screen is built, so speak calls from this
		// screen have an engine to use.
		TtsUtils.getInstance(getActivity()).prepare(getActivity());

		// Must run before initList, which uses settingList.
		bindViews(root);

		initList();

		loadAd(getActivity(), root);

		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Reloads before super.onResume so that values changed in other screens (reminders, units,
	 * TTS) show when returning here.
	 */
	@Override
	public void onResume() {
		reloadItems();
		super.onResume();
	}

	@Override
	protected String getLogTag() {
		return StringDecryptor.decode("", "");
	}

	/**
	 * Safe to call when no dialog is showing. Exceptions from dismiss are caught and printed, and
	 * the field is only cleared after a successful dismiss.
	 */
	protected void dismissProgress() {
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
	 * Re-initialises TTS and registers a listener that speaks a test string once. The listener
	 * then clears itself, so later inits stay silent.
	 */
	public void resetVoiceData() {
		AnalyticsLogger.logEvent(getActivity(),
				StringDecryptor.decode("", ""),
				StringDecryptor.decode("", ""));
		DebugLogger.getInstance().log(
				StringDecryptor.decode("", ""));

		TtsUtils.getInstance(getActivity()).initTts(getActivity());

		TtsUtils.getInstance(getActivity()).initListener = new TtsUtils.InitListener() {
			@Override
			public void onInit() {
				try {
					TtsUtils.getInstance(getActivity())
							.speak(getString(2131755359));
					TtsUtils.getInstance(getActivity()).initListener = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Shows a cancelable progress dialog. Because it can be cancelled, the user can close it even
	 * if no Fit status ever arrives.
	 */
	protected void showProgress() {
		if (isNotAdded()) {
			return;
		}

		dismissProgress();

		progressDialog = ProgressDialog.show(getActivity(), null,
				getString(2131755185));
		progressDialog.setCancelable(true);
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isNotAdded()) {
			return;
		}

		// Also skips the footer row, whose position equals items.size().
		if(position >= items.size()){
			return;
		}

		UserSettings item = items.get(position);

		if (item.getVolume() == 2131755246) {
			AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
					StringDecryptor.decode("", ""));
			DebugLogger.getInstance().log(
					StringDecryptor.decode("", ""));

			String rounds = getString(2131755324);
			String times = getString(2131755395);
			int taskRound = AppPrefs.getTaskRound(getActivity());

			NumberPickerFragment.NumberSetListener listener = new NumberPickerFragment.NumberSetListener() {
				@Override
				public void onNumberSet(int n) {
					if (isNotAdded()) {
						return;
					}

					AppPrefs.putInt(getActivity(), StringDecryptor.decode("", ""), n);
					reloadItems();
				}
			};

			showNumberPicker(rounds + StringDecryptor.decode("", "") + "1" + StringDecryptor.decode("", "")
					+ "6 " + times + StringDecryptor.decode("", ""), times,
					1, 6,
					taskRound, 1, listener);
		} else if (item.getVolume() == 2131755255) {
			// Rest-time row: opens a picker from 10 to 180 with section count 5, starting at the
			// stored rest time. The picked value is stored under a decoded key and the rows
			// reload.
			AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
					StringDecryptor.decode("", ""));
			DebugLogger.getInstance().log(
					StringDecryptor.decode("", ""));

			Resources resources = getActivity().getResources();
			String rest_time = resources.getString(2131755322);
			String seconds = resources.getString(2131755394);

			NumberPickerFragment.NumberSetListener listener = new NumberPickerFragment.NumberSetListener() {
				@Override
				public void onNumberSet(int n) {
					if (isNotAdded()) {
						return;
					}

					AppPrefs.putInt(getActivity(), StringDecryptor.decode("", ""), n);
					reloadItems();
				}
			};

			showNumberPicker(
					rest_time + StringDecryptor.decode("", "")
							+ seconds + StringDecryptor.decode("", ""),
					seconds, 10,
					180,
					AppPrefs.getRestTime(getActivity()), 5,
					listener);
		} else if (item.getVolume() == 2131755093) {
			AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
					StringDecryptor.decode("", ""));
			DebugLogger.getInstance().log(
					StringDecryptor.decode("", ""));

			Resources resources = getActivity().getResources();
			String rest_time = resources.getString(2131755322);
			String seconds = resources.getString(2131755394);

			NumberPickerFragment.NumberSetListener listener = new NumberPickerFragment.NumberSetListener() {
				@Override
				public void onNumberSet(int n) {
					if (isNotAdded()) {
						return;
					}

					AppPrefs.setCountinTime(getActivity(), n);
					reloadItems();
				}
			};
			// Countdown row: picker from 10 to 15, step argument 1. The picked value goes through
			// AppPrefs.setCountinTime and the rows reload to show it.
			showNumberPicker(
					rest_time + StringDecryptor.decode("", "")
                            + seconds + StringDecryptor.decode("", ""),
					seconds, 10,
					15,
					AppPrefs.getCountinTime(getActivity()), 1, listener);
		} else if (item.getVolume() == 2131755377) {
			AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
					StringDecryptor.decode("", ""));
			DebugLogger.getInstance().log(
					StringDecryptor.decode("", ""));

			// This row speaks a test string through the shared TTS instance and changes nothing
			// else.
			TtsUtils.getInstance(getActivity())
					.speak(getString(2131755359));
		} else if (item.getVolume() == 2131755319) {
			AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
					StringDecryptor.decode("", ""));
			DebugLogger.getInstance().log(
					StringDecryptor.decode("", ""));
			// Starts SelectTTSActivity and then ends this activity and the whole process. The new
			// activity therefore starts in a fresh process.
			Intent intent = new Intent(getActivity(),
					SelectTTSActivity.class);
			startActivity(intent);
			getActivity().finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else if (item.getVolume() == 2131755115) {
			AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
					StringDecryptor.decode("", ""));
			DebugLogger.getInstance().log(
					StringDecryptor.decode("", ""));

			// Hands off to TtsUtils.downloadTts. This screen keeps no state from the result.
			TtsUtils.downloadTts(getActivity());
		} else if (item.getVolume() == 2131755375) {

			AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
					StringDecryptor.decode("", ""));
			DebugLogger.getInstance().log(
					StringDecryptor.decode("", ""));

			// Voice-language row: on a choice in the dialog, a one-shot init listener is set to
			// speak the test string, and the rows reload so the new language text shows.
			TtsUtils.getInstance(getActivity())
					.showVoiceDialog(getActivity(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							TtsUtils.getInstance(getActivity()).initListener = new TtsUtils.InitListener() {
										@Override
										public void onInit() {
											// The engine may finish initialising after this
											// fragment is gone, so it bails out before using
											// getString.
											if (isNotAdded()) {
												return;
											}

											TtsUtils.getInstance(getActivity())
													.speak(getString(2131755359));
											TtsUtils.getInstance(getActivity()).initListener = null;
										}
									};
							reloadItems();
						}
					});
		} else if (item.getVolume() == 2131755349) {
			AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
					StringDecryptor.decode("", ""));
			DebugLogger.getInstance().log(
					StringDecryptor.decode("", ""));

			// The progress dialog stays up until the status observer dismisses it, or until the
			// user cancels it.
			showProgress();

			// The tap goes by the row's current state. A checked row disconnects. An unchecked row
			// connects, but only when the services status check returns 0.
			if (item.isSoundEnabled()) {
				if (fitManager != null) {
					fitManager.disconnect();
				}
			} else {

				try {
					// canUseFit is 1 only when the check returns 0. Any other result, or a thrown
					// check, skips connect and leaves the progress dialog open.
					int canUseFit = 0;
					if (DeviceUtil.getServicesStatus(getActivity()) == 0) {
						canUseFit = 1;
					}

					if (canUseFit != 0) {
						if (fitManager != null) {
							fitManager.connect(this);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}catch (Error e){
					e.printStackTrace();
				}
			}

			// The switch does not flip here. It stays as stored until a status code arrives and
			// the observer writes the preference.
			reloadItems();
		} else if (item.getVolume() == 2131755329) {
			AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
					StringDecryptor.decode("", ""));
			DebugLogger.getInstance().log(
					StringDecryptor.decode("", ""));

			// Opens FitActivity.
			startActivity(new Intent(getActivity(),
					FitActivity.class));
		} else if (item.getVolume() == 2131755374) {
			AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
					StringDecryptor.decode("", ""));
			DebugLogger.getInstance().log(
					StringDecryptor.decode("", ""));

			// Calls TtsUtils.checkTtsData. Its outcome can come back through onActivityResult,
			// which forwards to TtsUtils.
			TtsUtils.checkTtsData(getActivity());
		} else if (item.getVolume() == 2131755105) {
			AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
					StringDecryptor.decode("", ""));
			DebugLogger.getInstance().log(
					StringDecryptor.decode("", ""));

			// Opens the system TTS settings through TtsUtils.
			TtsUtils.openTtsSettings(getActivity());
		} else if (item.getVolume() == 2131755243) {
			AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
					StringDecryptor.decode("", ""));
			DebugLogger.getInstance().log(
					StringDecryptor.decode("", ""));

			openReminderSettings();
		} else if (item.getVolume() == 2131755164) {
			AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
					StringDecryptor.decode("", ""));
			DebugLogger.getInstance().log(
					StringDecryptor.decode("", ""));

			try {
				// Lists ActivityHelper's languages by display name, in the same order their
				// indices are stored, so the dialog index maps straight to setLanguage.
				List<String> itemList = new ArrayList<String>();
				for (int index = 0; index < ActivityHelper.getLanguages()
						.size(); ++index) {
					itemList.add(ActivityHelper.getLanguages().get(index)
							.getDisplayName());
				}
				String[] array = new String[itemList.size()];
				itemList.toArray(array);
				int languageIndex = ActivityHelper.getSelectedIndex(getActivity());

				new ThemedAlertBuilder(getActivity()).setSingleChoiceItems(array,
						languageIndex, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (isNotAdded()) {
									return;
								}

								// Choosing the language already selected does nothing and leaves
								// the dialog open.
								if (which != ActivityHelper
										.getSelectedIndex(getActivity())) {

									// Stores a decoded flag before switching, then applies the
									// language on the application context and tells TTS about the
									// change.
									AppPrefs.putBoolean(getActivity(), StringDecryptor.decode("", ""),
											true);

									dialog.dismiss();
									// After setting the language, it starts SplashActivity and
									// kills the process, so the new language applies from a fresh
									// start.
									ActivityHelper.setLanguage(
											AppContext.context,
											which);
									TtsUtils.onLanguageChanged(AppContext.context);
									Intent intent = new Intent(getActivity(),
											SplashActivity.class);
									getActivity().startActivity(intent);
									android.os.Process
											.killProcess(android.os.Process
													.myPid());
									System.exit(0);
								}
							}
						}).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (item.getVolume() == 2131755316) {
			AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
					StringDecryptor.decode("", ""));
			DebugLogger.getInstance().log(
					StringDecryptor.decode("", ""));

			// Flips the switch in memory, stores it, then reloads. The reload reads the stored
			// value back, so the new state stays.
			item.setSoundEnabled(!item.isSoundEnabled());
			AppPrefs.putBoolean(getActivity(), StringDecryptor.decode("", ""),
					item.isSoundEnabled());
			reloadItems();
		} else if (item.getVolume() == 2131755357) {
			AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
					StringDecryptor.decode("", ""));

			try {
				// Failures while building or showing SoundSettingsDialog are caught and printed,
				// and the tap then has no visible effect.
				new SoundSettingsDialog(getActivity()).show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (item.getVolume() == 2131755335) {
			AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
					StringDecryptor.decode("", ""));
			DebugLogger.getInstance().log(
					StringDecryptor.decode("", ""));

			// Shares a formatted string that has another string resource put into it.
			AppShareHelper.getInstance().shareText(getActivity(),
					getString(2131755334, getString(2131755051)));
		} else if (item.getVolume() == 2131755237) {
			AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
					StringDecryptor.decode("", ""));
			DebugLogger.getInstance().log(
					StringDecryptor.decode("", ""));

			// If no app can open the store, the tap only prints the exception.
			try {
				StoreLauncher.getInstance().openStore(getActivity(),
						StringDecryptor.decode("", ""));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else if (item.getVolume() == 2131755129) {
			AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
					StringDecryptor.decode("", ""));
			DebugLogger.getInstance().log(
					StringDecryptor.decode("", ""));

			// Opens PageNavigator with an empty address argument.
			PageNavigator.open(getActivity(),
					"");
		} else if (item.getVolume() == 2131755227) {
			AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
					StringDecryptor.decode("", ""));
			DebugLogger
					.getInstance()
					.log(StringDecryptor
							.decode("", ""));

			showPolicy();
		} else if (item.getVolume() == 2131755325) {
			// The only row that opens its screen without logging an analytics event first.
			Intent intent = new Intent(getActivity(), UnitActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes every result to both TTS and the Fit manager. Each of them checks requestCode
		// itself, and this method does no filtering.
		TtsUtils.getInstance(getActivity())
				.onActivityResult(getActivity(), requestCode, resultCode, data);
		fitManager.handleActivityResult(requestCode, resultCode);
	}
}
