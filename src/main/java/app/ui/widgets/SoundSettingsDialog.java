/*
 * Builds one alert dialog with three switches: sound, which when checked means muted, voice, and
 * coach tips. Click events only log analytics, while checked-change events apply the settings and
 * then notify the SettingsListener. Checking sound mutes speech and effects, saves the voice and
 * tips states and turns both off; unchecking it restores them. Turning voice or tips on unchecks
 * sound with ignoreChanges cleared, so sound is unmuted without the saved states overwriting the
 * new choice.
 */
package app.ui.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.measure.AnalyticsLogger;

import app.dialog.ThemedAlertBuilder;
import app.settings.SettingsStore;
import app.strings.StringDecryptor;

import com.zj.lib.tts.TtsHelper;

import galsatro.homeworkouts.noequipment.utils.ExerciseCache;
import galsatro.homeworkouts.noequipment.utils.SoundEffectPlayer;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

public class SoundSettingsDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private final String savedVoiceKey = StringDecryptor.decode("", "");
    private final String savedCoachTipsKey = StringDecryptor.decode("", "");
    private SwitchCompat soundSwitch;
    private SwitchCompat voiceSwitch;
    private SwitchCompat coachTipsSwitch;
    private AlertDialog dialog;
    private Context context;
    /**
     * While true, a change of the sound switch also saves or restores the other two switches; the
     * voice and tips handlers clear it only around their own call to soundSwitch.setChecked.
     */
    private boolean ignoreChanges = true;
    private SettingsListener listener;

    public SoundSettingsDialog(Context context) {
        this.context = context;

        AlertDialog.Builder builder = new ThemedAlertBuilder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_sound, null);
        soundSwitch = view.findViewById(R.id.switch_sound);
        voiceSwitch = view.findViewById(R.id.switch_voice);
        coachTipsSwitch = view.findViewById(R.id.switch_coach_tips);
        LinearLayout lyCoachTip = view.findViewById(R.id.ly_coach_tip);
        // The coach tips row is hidden when ExerciseCache reports no downloaded ids.
        if (!hasDownloadedVoices()) {
            lyCoachTip.setVisibility(View.GONE);
        }

        boolean isMuted = TtsHelper.isMuted(context);
        boolean isVoiceOn = !TtsHelper.getInstance().isVoiceMuted(context.getApplicationContext());
        boolean isCoachTipsOpen = SettingsStore.getBooleanPref(context, StringDecryptor.decode("", ""), true);
        // Initial states are set before the listeners below are attached, so opening the dialog
        // triggers no handlers, saves or analytics.
        soundSwitch.setChecked(isMuted);
        voiceSwitch.setChecked(isVoiceOn);
        coachTipsSwitch.setChecked(isCoachTipsOpen);

        soundSwitch.setOnClickListener(this);
        voiceSwitch.setOnClickListener(this);
        coachTipsSwitch.setOnClickListener(this);
        soundSwitch.setOnCheckedChangeListener(this);
        voiceSwitch.setOnCheckedChangeListener(this);
        coachTipsSwitch.setOnCheckedChangeListener(this);

        builder.setView(view);
        // Dismissing here also fires the dismiss listener below, which tells the SettingsListener.
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (SoundSettingsDialog.this.dialog != null && SoundSettingsDialog.this.dialog.isShowing()) {
                        SoundSettingsDialog.this.dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        // Created once; show reuses this instance, so the switches keep their state between shows.
        this.dialog = builder.create();
    }

    public boolean hasDownloadedVoices() {
        return ExerciseCache.getInstance(context).getDownloadedIds().size() != 0;
    }

    public void show() {

        try {
            // Skips show when already visible, but the analytics event is logged on every call.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            AnalyticsLogger.logEvent(context, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.switch_sound) {
            TtsHelper.setMuted(context, (isChecked));
            SoundEffectPlayer.getInstance(context).setMuted(isChecked);

            // Worked case: checking sound with voice and tips on stores both as true, then the two
            // setChecked(false) calls run their own handlers first, so the listener hears
            // onSettingsChanged three times, twice from those handlers and once from sound.
            if (ignoreChanges) {
                if (isChecked) {
                    SettingsStore.putSevenMinsBoolean(context, savedVoiceKey, voiceSwitch.isChecked());
                    SettingsStore.putSevenMinsBoolean(context, savedCoachTipsKey, coachTipsSwitch.isChecked());
                    voiceSwitch.setChecked(false);
                    coachTipsSwitch.setChecked(false);
                } else {
                    // Reads the saved states back, falling back to the switches' current values
                    // when nothing was saved.
                    boolean voiceSoundOpen = SettingsStore.getBooleanPref(context, savedVoiceKey,
                            voiceSwitch.isChecked());
                    boolean coachTipsSoundOpen = SettingsStore.getBooleanPref(context, savedCoachTipsKey,
                            coachTipsSwitch.isChecked());
                    voiceSwitch.setChecked(voiceSoundOpen);
                    coachTipsSwitch.setChecked(coachTipsSoundOpen);
                }
            }
            ignoreChanges = true;
        } else if (id == R.id.switch_voice) {
            if (isChecked) {
                // Cleared so the sound handler unmutes without restoring saved states, which would
                // otherwise reset this switch and coach tips from storage.
                ignoreChanges = false;
                soundSwitch.setChecked(false);
                ignoreChanges = true;
            }
            TtsHelper.getInstance().updateVoiceSetting(context.getApplicationContext(), true);
        } else if (id == R.id.switch_coach_tips) {
            if (isChecked) {
                ignoreChanges = false;
                soundSwitch.setChecked(false);
                ignoreChanges = true;
            }
            SettingsStore.putSevenMinsBoolean(context, StringDecryptor.decode("", ""), isChecked);

        }

        if (listener != null) {
            listener.onSettingsChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Every view registered for clicks is a SwitchCompat, so the cast holds; the logged value
        // appends the switch's new checked state.
        SwitchCompat sw = (SwitchCompat) v;
        int id = v.getId();
        boolean isChecked = sw.isChecked();
        if (id == R.id.switch_sound) {
            AnalyticsLogger.logEvent(context, StringDecryptor.decode("", ""), StringDecryptor.decode("", "") + isChecked);

        } else if (id == R.id.switch_coach_tips) {
            AnalyticsLogger.logEvent(context, StringDecryptor.decode("", ""), StringDecryptor.decode("", "") + isChecked);

        } else if (id == R.id.switch_voice) {
            AnalyticsLogger.logEvent(context, StringDecryptor.decode("", ""), StringDecryptor.decode("", "") +  isChecked);


        }
    }

    /**
     * onDismiss runs after the dialog closes by any means; onSettingsChanged runs after every
     * checked change, including changes cascaded from another switch.
     */
    public interface SettingsListener {

        void onDismiss();

        void onSettingsChanged();
    }
}
