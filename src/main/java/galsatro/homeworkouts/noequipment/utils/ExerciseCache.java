/*
 * Builds one process-wide map from exercise id to ExerciseInfo the first time getInstance runs. It
 * hands DATA_KEY and a List<ExerciseInfo> type to JsonLoader.loadJson and keys each entry by its
 * id. Later calls return the same instance, so the map is filled once and then only read by getAll
 * and getDownloadedIds.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.strings.StringDecryptor;
import exercise.ExerciseInfo;

/** The exercises the app knows, by exercise id, loaded once from the stored or bundled JSON. */
public class ExerciseCache {
    public static final String DATA_KEY = StringDecryptor.decode("", "");
    private static ExerciseCache instance;

    /**
     * LinkedHashMap keeps the JSON's order for getAll; a repeated id keeps the position of its
     * first entry but the value of its last.
     */
    public final Map<Integer, ExerciseInfo> exerciseMap = new LinkedHashMap<>();

    private ExerciseCache(Context context) {
        List<ExerciseInfo> list = JsonLoader.loadJson(context, DATA_KEY, new TypeToken<List<ExerciseInfo>>(){}.getType());
        // A null result from the loader leaves the map empty instead of failing, so both getters
        // then return empty lists.
        if (list != null) {
            for (ExerciseInfo info : list) {
                exerciseMap.put(info.id, info);
            }
        }
    }

    /**
     * Synchronized so that two threads calling at once cannot both build and load the map.
     */
    public static synchronized ExerciseCache getInstance(Context context) {
        if (instance == null) {
            instance = new ExerciseCache(context.getApplicationContext());
        }
        return instance;
    }

    public Collection<ExerciseInfo> getAll() {
        // Returns a fresh copy, so a caller can change it without touching the map.
        return new ArrayList<>(exerciseMap.values());
    }

    /** The exercises whose coach tips are at hand. */
    public List<Integer> getDownloadedIds() {
        List<Integer> ids = new ArrayList<>();
        for (ExerciseInfo info : exerciseMap.values()) {
            if (info.tips != null && !info.tips.isEmpty()) {
                ids.add(info.id);
            }
        }
        return ids;
    }
}
