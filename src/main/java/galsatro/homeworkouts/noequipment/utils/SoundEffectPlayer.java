/*
 * Holds one shared SoundPool with six effect clips keyed by small integers, and plays a clip at
 * the current music-stream volume. loadSounds builds the pool, the key map and the AudioManager
 * together. play reloads them instead of playing when any of them is missing. The muted flag is
 * read from TtsHelper at load time and can then be changed with setMuted.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import app.strings.StringDecryptor;

import com.zj.lib.tts.TtsHelper;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.util.HashMap;
import java.util.Map;

public class SoundEffectPlayer {
    private static SoundEffectPlayer instance;
    private Map<Integer, Integer> soundIds;
    private AudioManager audioManager;
    private boolean muted;
    private SoundPool soundPool;
    /**
     * Upper limit on how many clips the pool plays at the same time.
     */
    private static int maxStreams = 10;

    private SoundEffectPlayer(Context context) {
        loadSounds(context);
    }

    /**
     * The context is used only on the first call, when the sounds are loaded.
     */
    public static synchronized SoundEffectPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundEffectPlayer(context);
        }
        return instance;
    }

    public void loadSounds(Context context) {
        // Reset on every load, so a reload replaces any value set by setMuted.
        muted = TtsHelper.isMuted(context);
        try {
            // Lollipop and later use the builder with media usage; older releases use the
            // stream-type constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool.Builder()
                        .setMaxStreams(maxStreams)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build())
                        .build();
            } else {
                soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
            }

            soundIds = new HashMap<>();
            // Keys 0, 1, 2, 5, 6 and 7 exist; 5 and 6 load the same raw clip as two separate pool
            // entries. SoundPool loads asynchronously, so a play right after loading may be
            // silent.
            soundIds.put(0, soundPool.load(context, R.raw.whistle, 1));
            soundIds.put(1, soundPool.load(context, R.raw.ding, 1));
            soundIds.put(2, soundPool.load(context, R.raw.po, 1));
            soundIds.put(5, soundPool.load(context, R.raw.di, 1));
            soundIds.put(6, soundPool.load(context, R.raw.di, 1));
            soundIds.put(7, soundPool.load(context, R.raw.cheer, 1));
            audioManager = (AudioManager) context.getSystemService(StringDecryptor.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public void play(Context context, int soundKey) {
        if (muted) {
            return;
        }

        if (soundPool == null || soundPool == null || soundIds == null || audioManager == null) {
            // The call that triggers a reload plays nothing; the next call can play.
            loadSounds(context);
            return;
        }

        try {
            // Volume is the stream's level divided by its maximum: level 7 of 15 plays at about
            // 0.47 on both channels.
            float curVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // A key missing from the map gives null, and unboxing it throws NullPointerException;
            // the catch below prints it and nothing plays.
            soundPool.play(soundIds.get(soundKey), curVolume, curVolume, 1, 0, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
