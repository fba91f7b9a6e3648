// Stand-in for the TTS library's sound switches (com.zj.lib.tts): "mute all" and "voice muted",
// kept in the library's own preferences.
package com.zj.lib.tts;

import android.content.Context;

public class TtsHelper {
    private static final TtsHelper INSTANCE = new TtsHelper();

    public static TtsHelper getInstance() {
        return INSTANCE;
    }

    public static boolean isMuted(Context context) {
        return TtsUtils.prefs(context).getBoolean("muted", false);
    }

    public static void setMuted(Context context, boolean muted) {
        TtsUtils.prefs(context).edit().putBoolean("muted", muted).apply();
    }

    public boolean isVoiceMuted(Context context) {
        return TtsUtils.prefs(context).getBoolean("voice_muted", false);
    }

    /** The voice switch was flipped (changed = true): the voice-muted setting flips with it. */
    public void updateVoiceSetting(Context context, boolean changed) {
        if (changed) {
            TtsUtils.prefs(context).edit().putBoolean("voice_muted", !isVoiceMuted(context)).apply();
        }
    }
}
