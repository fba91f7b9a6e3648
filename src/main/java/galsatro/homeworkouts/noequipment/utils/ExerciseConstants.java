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
    public static final List<Integer> exerciseIds = Arrays.asList(23, 24, 25, 26);
    public static final Map<String, Integer> firstLevelMap = new HashMap<>();
    public static final Map<String, Integer> secondLevelMap = new HashMap<>();
    public static final Map<String, Integer> dayLevelMap = new HashMap<>();

    static {
        firstLevelMap.put(ExerciseDataHelper.getListKeyPrefix(23), 1);
        firstLevelMap.put(ExerciseDataHelper.getListKeyPrefix(24), 1);
        firstLevelMap.put(ExerciseDataHelper.getListKeyPrefix(25), 1);
        firstLevelMap.put(ExerciseDataHelper.getListKeyPrefix(26), 2);

        secondLevelMap.put(ExerciseDataHelper.getPlanKeyPrefix(23), 1);
        secondLevelMap.put(ExerciseDataHelper.getPlanKeyPrefix(24), 1);
        secondLevelMap.put(ExerciseDataHelper.getPlanKeyPrefix(25), 1);
        secondLevelMap.put(ExerciseDataHelper.getPlanKeyPrefix(26), 3);

        for (int i = 0; i < 21; ++i) {
            dayLevelMap.put(ExerciseDataHelper.buildDataKey(23, i), 1);
            dayLevelMap.put(ExerciseDataHelper.buildDataKey(24, i), 1);
            dayLevelMap.put(ExerciseDataHelper.buildDataKey(25, i), 1);
            dayLevelMap.put(ExerciseDataHelper.buildDataKey(26, i), 3);
        }
    }
}
