/*
 * Loads exercise lists, plans and set lists for each type through JsonLoader, keeps them in three
 * static maps for the life of the process, and derives names, counts, durations, JSON and resource
 * ids from them. Each loader first compares a version stored in AppPrefs with the matching
 * ExerciseConstants version. On a mismatch it drops the cached entry, blanks the stored string and
 * records the new version. A non-empty stored string under a key forces a reparse on every call.
 * Type codes 24, 25 and 26 select their own keys and resources, and most other codes fall to the
 * arm-chest ones.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import app.model.LabelCount;
import app.model.LabelCountList;
import app.model.TimedEntry;
import app.model.WorkoutStep;
import app.storage.AppPrefs;
import exercise.ExerciseInfo;

import exercise.ExerciseSetInfo;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import app.strings.StringDecryptor;
import workout.ExerciseDataList;
import workout.ExerciseItem;
import workout.ExercisePlan;
import workout.PlanItem;
import workout.data.ItemList;
import workout.data.NamedCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExerciseDataHelper {

    /**
     * These keys are decoded once, when the class is first initialized; the decode calls written
     * inside the methods below run again on every call.
     */
    public static final String PREF_KEY_1 = StringDecryptor.decode("", "");
    public static final String PREF_KEY_2 = StringDecryptor.decode("", "");
    public static final String PREF_KEY_3 = StringDecryptor.decode("", "");
    public static final String PREF_KEY_4 = StringDecryptor.decode("", "");
    public static final String PREF_KEY_5 = StringDecryptor.decode("", "");
    public static final String PREF_KEY_6 = StringDecryptor.decode("", "");
    public static final String PREF_KEY_7 = StringDecryptor.decode("", "");
    public static final String PREF_KEY_8 = StringDecryptor.decode("", "");
    public static final String PREF_KEY_9 = StringDecryptor.decode("", "");
    public static final String PREF_KEY_10 = StringDecryptor.decode("", "");
    public static final String PREF_KEY_11 = StringDecryptor.decode("", "");
    public static final String PREF_KEY_12 = StringDecryptor.decode("", "");
    public static final String PREF_KEY_13 = StringDecryptor.decode("", "");
    public static final String PREF_KEY_14 = StringDecryptor.decode("", "");
    public static final String PREF_KEY_15 = StringDecryptor.decode("", "");
    public static final String PREF_KEY_16 = StringDecryptor.decode("", "");
    public static final String PREF_KEY_17 = StringDecryptor.decode("", "");
    // 列表数据键值
    public static final String LIST_KEY_ABS = StringDecryptor.decode("", "");
    public static final String LIST_KEY_ARM_CHEST = StringDecryptor.decode("", "");
    public static final String LIST_KEY_SHOULDER_BACK = StringDecryptor.decode("", "");
    public static final String LIST_KEY_LEG = StringDecryptor.decode("", "");
    // 训练数据键值格式
    public static final String DATA_KEY_FORMAT_ABS = StringDecryptor.decode("", "");
    public static final String DATA_KEY_FORMAT_ARM_CHEST = StringDecryptor.decode("", "");
    public static final String DATA_KEY_FORMAT_SHOULDER_BACK = StringDecryptor.decode("", "");
    public static final String DATA_KEY_FORMAT_LEG = StringDecryptor.decode("", "");
    /**
     * Appended to a data key to name the translated copy of a day's data; loadExerciseData uses it
     * for the cache and storage key and when a version change clears that copy.
     */
    public static final String TRANSLATE_SUFFIX = StringDecryptor.decode("", "");
    // 计划数据键值
    public static final String PLAN_KEY_ABS = StringDecryptor.decode("", "");
    public static final String PLAN_KEY_ARM_CHEST = StringDecryptor.decode("", "");
    public static final String PLAN_KEY_SHOULDER_BACK = StringDecryptor.decode("", "");
    public static final String PLAN_KEY_LEG = StringDecryptor.decode("", "");
    public static final String PREF_KEY_18 = StringDecryptor.decode("", "");

    // 缓存数据列表
    private static Map<String, ExerciseDataList> dataCache = new HashMap<>();
    // 缓存时间列表
    private static Map<String, List<TimedEntry>> listCache = new HashMap<>();
    // 缓存计划列表
    private static Map<String, ExercisePlan> planCache = new HashMap<>();

    /**
     * 获取训练项目信息
     * @param context 上下文
     * @param type 类型
     * @param day 天
     * @param visibleIndex 可见项目
     * @return 训练中的项目
     */
    public static LabelCountList getExerciseItem(Context context, int type, int day, int visibleIndex) {
        // 获取项目列表
        List<ExerciseItem> items = getExerciseList(context, type, day);
        // 获取项目
        ExerciseItem item = items.get(visibleIndex);
        // 构建项目
        return buildExerciseInfo(context, item.getId(), item.getCount());
    }

    /**
     * 构建训练项目
     * @param context 上下文
     * @param exerciseId 项目id
     * @param count 次数
     * @return 训练项目
     */
    public static LabelCountList buildExerciseInfo(Context context, int exerciseId, int count) {
        // Each non-null set of the exercise becomes one entry labelled with the exercise id, a
        // decoded separator and the set's label, carrying the set's own count; an id unknown to
        // ExerciseCache yields an empty list, not null.
        List<LabelCount> frequencies = new ArrayList<>();
        ExerciseInfo info = ExerciseCache.getInstance(context).exerciseMap.get(exerciseId);
        if (info != null) {
            for (ExerciseSetInfo setInfo : info.sets) {
                if (setInfo != null) {
                    LabelCount labelCount = new LabelCount(exerciseId + StringDecryptor.decode("", "") + setInfo.label, setInfo.count);
                    frequencies.add(labelCount);
                }
            }
        }
        // 列表
        return new LabelCountList(frequencies);
    }

    /**
     * 加载训练运动列表
     * @param context 上下文
     * @param type 类型
     * @param exerciseAmount 运动量
     * @param translate 翻译
     * @return 训练项目列表
     */
    public static List<ExerciseItem> loadExerciseList(Context context, int type, int exerciseAmount, boolean translate) {
        // Missing data becomes a fresh empty list, so callers such as getTotalReps can iterate it
        // on this path without a null check.
        ExerciseDataList data = loadExerciseData(context, type, exerciseAmount, translate);
        if (data != null) {
            return data.getItems();
        }
        return new ArrayList<ExerciseItem>();
    }

    /**
     * 获取训练项目持续时间
     * @param context 上下文
     * @param type 类型
     * @param exerciseAmount 运动量
     * @param duration 持续时间
     * @param category 类别
     * @return 训练项目列表
     */
    public static List<ExerciseItem> buildExerciseDurations(Context context, int type, int exerciseAmount, int duration, String category) {
        // Plans are cached per key prefix, so every type that maps to the same prefix shares one
        // plan.
        String key = getPlanKeyPrefix(type);
        int storedVersion = AppPrefs.getInt(context, key + StringDecryptor.decode("", ""), 0);
        // The stored version defaults to 0 when never written; the expected version is unboxed
        // from planDataVersions, so a prefix with no entry there throws NullPointerException.
        int dataVersion = ExerciseConstants.planDataVersions.get(key);
        // On a mismatch (e.g. stored 0, expected 2) the cached plan is dropped, the stored string
        // is blanked and 2 is written, so later calls skip this block until the expected version
        // changes.
        if (storedVersion != dataVersion) {
            planCache.put(key, null);
            AppPrefs.putString(context, key, "");
            AppPrefs.putInt(context, key + StringDecryptor.decode("", ""), ExerciseConstants.planDataVersions.get(key));
        }
        ExercisePlan plan = planCache.get(key);
        // The cache is bypassed not only when empty but whenever a non-empty string is stored
        // under the key, so that string is reparsed on each call.
        if (plan == null || !TextUtils.isEmpty(AppPrefs.getString(context, key, ""))) {
            plan = JsonLoader.loadJson(context, key, ExercisePlan.class);
            planCache.put(key, plan);
        }
        List<ExerciseItem> list = new ArrayList<>();
        // A plan that failed to load or has no items gives an empty list.
        if (plan == null || plan.getItems() == null) {
            return list;
        }
        for (PlanItem planItem : plan.getItems()) {
            ExerciseItem durationInfo = new ExerciseItem();
            int exerciseId = planItem.getId();
            durationInfo.setId(exerciseId);
            int time;
            // Every plan item id must be in ExerciseCache's map or reading category throws;
            // category must also be non-null, since equals is called on it.
            String exerciseCategory = ExerciseCache.getInstance(context).exerciseMap.get(exerciseId).category;
            // Items in the requested category take duration as given, items in the second matched
            // category get a value from exerciseAmount alone, and the rest are interpolated along
            // the plan's min-max range.
            if (category.equals(exerciseCategory)) {
                time = duration;
            } else if (TextUtils.equals(exerciseCategory, StringDecryptor.decode("", ""))) {
                // Integer division floors exerciseAmount / 3 before scaling: 7 gives 2 * 5 + 30 =
                // 40, 18 gives 60, and 21 would give 65, which the cap lowers to 60.
                time = exerciseAmount / 3 * 5 + 30;
                if (time > 60) {
                    time = 60;
                }
            } else {
                // The range is split into getLevelCount steps and exerciseAmount picks the step:
                // min 10, max 30, 20 levels and amount 5 give gap 1.0 and time 15; amount 40 would
                // give 50, clamped to 30.
                float total = planItem.getMax() - planItem.getMin();
                float gap = total / plan.getLevelCount();
                time = (int) (planItem.getMin() + gap * exerciseAmount);
                if (time < 10) {
                    time = 10;
                }
                if (time > 30) {
                    time = 30;
                }
            }
            durationInfo.setCount(time);
            list.add(durationInfo);
        }
        return list;
    }

    /**
     * 获取计划key 前缀
     * @param type 类型
     * @return key
     */
    public static String getPlanKeyPrefix(int type) {
        // Types 24, 25 and 26 have their own plan keys; 23 and any other value share
        // PLAN_KEY_ARM_CHEST.
        switch (type) {
            case 24:
                return PLAN_KEY_ABS;
            case 25:
                return PLAN_KEY_SHOULDER_BACK;
            case 26:
                return PLAN_KEY_LEG;
            default:
                return PLAN_KEY_ARM_CHEST;
        }
    }

    /**
     * 加载训练集合列表
     * @param context 上下文
     * @param type 类型
     * @return 项目列表
     */
    public static List<TimedEntry> loadSetList(Context context, int type) {
        // Same versioned-cache steps as buildExerciseDurations, keyed by the list prefix and
        // listDataVersions; a prefix missing from that map throws on unboxing.
        String key = getListKeyPrefix(type);
        int storedVersion = AppPrefs.getInt(context, key + StringDecryptor.decode("", ""), 0);
        int dataVersion = ExerciseConstants.listDataVersions.get(key);
        if (storedVersion != dataVersion) {
            listCache.put(key, null);
            AppPrefs.putString(context, key, "");
            AppPrefs.putInt(context, key + StringDecryptor.decode("", ""), ExerciseConstants.listDataVersions.get(key));
        }
        List<TimedEntry> data = listCache.get(key);
        if (data == null || !TextUtils.isEmpty(AppPrefs.getString(context, key, ""))) {
            // The anonymous TypeToken subclass keeps the element type TimedEntry at runtime, which
            // a raw List class could not carry.
            data = JsonLoader.loadJson(context, key, new TypeToken<List<TimedEntry>>(){}.getType());
            listCache.put(key, data);
        }
        return data;
    }

    /**
     * 获取列表键值前缀
     * @param type 类型
     * @return 键值
     */
    public static String getListKeyPrefix(int type) {
        // Starts from the arm-chest key so that any type other than 24, 25 or 26 keeps it.
        String key = LIST_KEY_ARM_CHEST;
        switch (type) {
            case 24:
                key = LIST_KEY_ABS;
                break;
            case 25:
                key = LIST_KEY_SHOULDER_BACK;
                break;
            case 26:
                key = LIST_KEY_LEG;
                break;
        }
        return key;
    }

    /**
     * 获取训练项目列表
     * @param context 上下文
     * @param type 类型
     * @param exerciseAmount 训练数量
     * @return 项目列表
     */
    public static List<ExerciseItem> getExerciseList(Context context, int type, int exerciseAmount) {
        // Always reads the untranslated data; translated lists are reached through
        // loadExerciseList with translate set to true.
        return loadExerciseList(context, type, exerciseAmount, false);
    }

    /**
     * 加载训练项目数据
     * @param context 上下文
     * @param type 类型
     * @param exerciseAmount 运动量
     * @param translate 翻译
     * @return 项目数据
     */
    private static ExerciseDataList loadExerciseData(Context context, int type, int exerciseAmount, boolean translate) {
        // The version is tracked under the plain dataKey for both copies, so one version bump
        // resets plain and translated data together, while the cache lookup below uses key, which
        // carries the suffix when translate is set.
        String dataKey = buildDataKey(type, exerciseAmount);
        String key = dataKey;
        if (translate) {
            key = dataKey + TRANSLATE_SUFFIX;
        }
        String versionKey = dataKey + StringDecryptor.decode("", "");
        int storedVersion = AppPrefs.getInt(context, versionKey, 0);
        // dayDataVersions must hold an entry for every key buildDataKey can produce for the
        // requested type and amount, or unboxing throws NullPointerException.
        int dataVersion = ExerciseConstants.dayDataVersions.get(dataKey);
        if (storedVersion != dataVersion) {
            dataCache.put(dataKey, null);
            AppPrefs.putString(context, dataKey, "");
            // the translated data is stale too, whichever load comes first
            dataCache.put(dataKey + TRANSLATE_SUFFIX, null);
            AppPrefs.putString(context, dataKey + TRANSLATE_SUFFIX, "");
            AppPrefs.putInt(context, versionKey, ExerciseConstants.dayDataVersions.get(dataKey));
        }
        ExerciseDataList newList = dataCache.get(key);
        // 缓存不存在或已保存数据时重新加载
        if (newList == null || !TextUtils.isEmpty(AppPrefs.getString(context, key, ""))) {
            // Both the possibly suffixed key and the plain dataKey go to loadJsonOrAsset; a null
            // result is cached too, and the null check above then reloads it on the next call.
            newList = JsonLoader.loadJsonOrAsset(context, key, dataKey, ExerciseDataList.class);
            // Logs the loaded list at error level, under a tag ending in dataKey, on every reload.
            Log.e(StringDecryptor.decode("", "") + dataKey, "" + newList);
            dataCache.put(key, newList);
        }
        return newList;
    }

    /**
     * 获取训练项目名称
     * @param context 上下文
     * @param type 类型
     * @param exerciseAmount 运动量
     * @return 项目名称
     */
    public static String[] getExerciseNames(Context context, int type, int exerciseAmount) {
        // 列表数据
        List<ExerciseItem> list = getExerciseList(context, type, exerciseAmount );
        // Returns null rather than an empty array when the list is empty, and a slot stays null
        // for an id ExerciseCache does not know, so callers must handle both.
        String[] names = null;
        if (list != null && list.size() > 0) {
            names = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                int exerciseId = list.get(i).getId();
                // 动作缓存
                ExerciseCache exerciseCache = ExerciseCache.getInstance(context);
                // 获取指定项目
                ExerciseInfo info = exerciseCache.exerciseMap.get(exerciseId);
                if (info != null) {
                    names[i] = info.name;
                }
            }
        }
        return names;
    }

    /**
     * 转为json 字符串
     * @param stepList 步骤列表
     * @return json字符串
     */
    public static String toJson(List<WorkoutStep> stepList) {
        // Builds an object holding one array of step objects, each with the step id, duration and
        // hint; null steps are skipped, so the array can be shorter than stepList.
        try {
            final JSONObject object = new JSONObject();
            final JSONArray array = new JSONArray();
            JSONObject exerciseObject;
            for (int i = 0; i < stepList.size(); ++i) {
                final WorkoutStep exerciseItem = stepList.get(i);
                if (exerciseItem != null) {
                    exerciseObject = new JSONObject();
                    exerciseObject.put(StringDecryptor.decode("", ""), exerciseItem.getStepId());
                    exerciseObject.put(StringDecryptor.decode("", ""), exerciseItem.getDuration());
                    exerciseObject.put(StringDecryptor.decode("", ""), exerciseItem.getHint());
                    array.put(exerciseObject);
                }
            }
            // 添加到新的json 对象
            object.put(StringDecryptor.decode("", ""), array);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null stepList, returns "{}" instead of throwing.
            return new JSONObject().toString();
        }
    }

    /**
     * 获取保存的次数
     * @param context 上下文
     * @param type 类型
     * @return 次数
     */
    public static int getSavedCount(Context context, int type) {
        // 获取key
        String key = StringDecryptor.decode("", "") + type;
        // 保存的次数
        return AppPrefs.getInt(context, key, -1);
    }

    /**
     * 获取保存的时间戳
     * @param context 上下文
     * @param type 类型
     * @return 时间戳
     */
    public static long getSavedTimestamp(Context context, int type) {
        // 获取key
        String key = StringDecryptor.decode("", "") + type;
        // 保存的时间戳
        return AppPrefs.getLong(context, key, -1L);
    }

    /**
     * 构建数据key
     * @param type 类型
     * @param day 运动量
     * @return key
     */
    public static String buildDataKey(int type, int day) {
        // Locale.ENGLISH keeps any number the format inserts in ASCII digits whatever the device
        // locale, so a type and day give the same key for the caches, AppPrefs and version maps.
        String key ;
        switch (type) {
            case 24:
                key = String.format(Locale.ENGLISH, DATA_KEY_FORMAT_ABS, day);
                break;
            case 25:
                key = String.format(Locale.ENGLISH, DATA_KEY_FORMAT_SHOULDER_BACK, day);
                break;
            case 26:
                key = String.format(Locale.ENGLISH, DATA_KEY_FORMAT_LEG, day);
                break;
            default:
                key = String.format(Locale.ENGLISH, DATA_KEY_FORMAT_ARM_CHEST, day);
                break;
        }
        return key;
    }

    /**
     * 根据运动量获取训练集合次数
     * @param context 上下文
     * @param type 类型
     * @param exerciseAmount 运动
     * @return 次数
     */
    public static int[] getExerciseReps(Context context, int type, int exerciseAmount) {
        // 列表数据
        List<ExerciseItem> list = getExerciseList(context, type, exerciseAmount);
        // Null only for a null list; an empty list gives a zero-length array, and counts keep list
        // order, e.g. 10, 12, 15 give [10, 12, 15].
        int[] reps = null;
        if (list != null) {
            reps = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                reps[i] = list.get(i).getCount();
            }
        }
        return reps;
    }

    /**
     * 获取次数
     * @param context 上下文
     * @param type 类型
     * @param exerciseAmount 运动
     * @return 总共次数
     */
    public static int getTotalReps(Context context, int type, int exerciseAmount) {
        // Null items are skipped; counts 10, 12 and 15 sum to 37.
        int totalReps = 0;
        List<ExerciseItem> list = getExerciseList(context, type, exerciseAmount);
        for (ExerciseItem item : list) {
            if (item != null) {
                totalReps += item.getCount();
            }
        }
        return totalReps;
    }

    /**
     * 获取项目数量
     * @param context 上下文
     * @param type 类型
     * @param exerciseAmount 运动量
     * @return 数量
     */
    public static int getExerciseCount(Context context, int type, int exerciseAmount) {
        // 列表数据
        List<ExerciseItem> list = getExerciseList(context, type, exerciseAmount);
        // Gives 0 both for a null list and for an empty one.
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        return size;
    }

    /**
     * 获取训练标题
     * @param context 上下文
     * @param type 类型
     * @return 标题
     */
    public static String getPlanTitle(Context context, int type) {
        // The literal ints are string resource ids passed straight to getString; 23 and any value
        // outside 24..26 take the default.
        String title;
        switch (type) {
            case 24:
                title = context.getString(2131755040);
                break;
            case 25:
                title = context.getString(2131755337);
                break;
            case 26:
                title = context.getString(2131755169);
                break;
            default:
                title = context.getString(2131755055);
        }
        return title;
    }

    /**
     * 获取计划描述
     * @param context 上下文
     * @param type 类型
     * @return 描述信息
     */
    public static String getPlanDescription(Context context, int type) {
        // Uses the same type mapping as getPlanTitle, with its own literal string resource ids.
        String description;
        switch (type) {
            case 24:
                description = context.getString(2131755038);
                break;
            case 25:
                description = context.getString(2131755336);
                break;
            case 26:
                description = context.getString(2131755167);
                break;
            default:
                description = context.getString(2131755054);
        }
        return description;
    }

    /**
     * 判断是否存在任何数据
     * @param context 上下文
     * @return 是否存在
     */
    public static boolean hasAnyData(Context context) {
        // True once ExerciseCache holds at least one entry; the per-type caches of this class are
        // not consulted.
        int size = ExerciseCache.getInstance(context).getAll().size();
        return  size != 0;
    }

    /**
     * 保存事件数量
     * @param context 上下文
     * @param type 类型
     * @param count 数量
     */
    public static void saveSetCount(Context context, int type, int count) {
        // Stored under a decoded prefix followed by the type number, e.g. type 24 appends 24; no
        // cache in this class is touched.
        AppPrefs.putInt(context, StringDecryptor.decode("", "")+ type, count);
    }

    /**
     * 保存时间戳
     * @param context 上下文
     * @param type 类型
     * @param timestamp 时间戳
     */
    public static void saveTimestamp(Context context, int type, long timestamp) {
        // Stored as a long under a decoded prefix plus the type number, in the same way as
        // saveSetCount.
        AppPrefs.putLong(context, StringDecryptor.decode("", "")+ type, timestamp);
    }

    /**
     * Uses the same 24, 25, 26 codes as the key helpers, with the arm-chest drawable for any other
     * type.
     */
    public static int getIconResId(int type) {
        switch (type) {
            case 24:
                return R.drawable.abs;
            case 25:
                return R.drawable.shoulder_back;
            case 26:
                return R.drawable.leg;
            default:
                return R.drawable.arm_chest;
        }
    }

    /**
     * Unlike the other mappers here, type 23 has its own literal string resource id; the default
     * covers every value outside 23..26.
     */
    public static int getNameResId(int type) {
        switch (type) {
            case 23:
                return 2131755064;
            case 24:
                return 2131755039;
            case 25:
                return 2131755338;
            case 26:
                return 2131755168;
            default:
                return 2131755140;
        }
    }

    /**
     * Same lookup as getExerciseItem, so a visibleIndex outside the list, including any index on
     * an empty list, throws IndexOutOfBoundsException.
     */
    public static ItemList getExercise(Context context, int type, int day, int visibleIndex) {
        ExerciseItem item = getExerciseList(context, type, day).get(visibleIndex);
        return buildExerciseList(context, item.getId(), item.getCount());
    }

    /**
     * Copies each LabelCount from buildExerciseInfo into a NamedCount with the same label and
     * count, keeping their order.
     */
    public static ItemList buildExerciseList(Context context, int exerciseId, int count) {
        List<NamedCount> frames = new ArrayList<>();
        for (LabelCount labelCount : buildExerciseInfo(context, exerciseId, count).items) {
            frames.add(new NamedCount(labelCount.getLabel(), labelCount.getCount()));
        }
        return new ItemList(frames);
    }

}
