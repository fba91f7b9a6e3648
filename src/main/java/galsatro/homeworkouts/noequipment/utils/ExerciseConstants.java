/*
 * Holds four decoded storage keys, the exercise ids 23 to 26, and three maps of data version
 * numbers keyed by strings that ExerciseDataHelper builds from those ids. The static block fills
 * the maps once at class load: list and plan versions per id, and day versions for days 0 through
 * 20 of each id.
 */
package galsatro.homeworkouts.noequipment.utils;

import app.strings.StringDecryptor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExerciseConstants {
    public static final String storageKeyOne = StringDecryptor.decode("", "");
    public static final String storageKeyTwo = StringDecryptor.decode("", "");
    public static final String storageKeyThree = StringDecryptor.decode("", "");
    public static final String storageKeyFour = StringDecryptor.decode("", "");
    /**
     * Fixed-size list from Arrays.asList, so add and remove throw.
     */
    public static final List<Integer> exerciseIds = Arrays.asList(23, 24, 25, 26);
    /**
     * Public mutable HashMaps, so other code can change these versions after loading.
     */
    public static final Map<String, Integer> listDataVersions = new HashMap<>();
    public static final Map<String, Integer> planDataVersions = new HashMap<>();
    public static final Map<String, Integer> dayDataVersions = new HashMap<>();

    static {
        listDataVersions.put(ExerciseDataHelper.getListKeyPrefix(23), 1);
        listDataVersions.put(ExerciseDataHelper.getListKeyPrefix(24), 1);
        listDataVersions.put(ExerciseDataHelper.getListKeyPrefix(25), 1);
        listDataVersions.put(ExerciseDataHelper.getListKeyPrefix(26), 2);

        planDataVersions.put(ExerciseDataHelper.getPlanKeyPrefix(23), 1);
        planDataVersions.put(ExerciseDataHelper.getPlanKeyPrefix(24), 1);
        planDataVersions.put(ExerciseDataHelper.getPlanKeyPrefix(25), 1);
        planDataVersions.put(ExerciseDataHelper.getPlanKeyPrefix(26), 3);

        // Id 26 gets version 2 for its list and 3 for its plan and days; the other ids get 1
        // everywhere.
        for (int i = 0; i < 21; ++i) {
            dayDataVersions.put(ExerciseDataHelper.buildDataKey(23, i), 1);
            dayDataVersions.put(ExerciseDataHelper.buildDataKey(24, i), 1);
            dayDataVersions.put(ExerciseDataHelper.buildDataKey(25, i), 1);
            dayDataVersions.put(ExerciseDataHelper.buildDataKey(26, i), 3);
        }
    }
}
