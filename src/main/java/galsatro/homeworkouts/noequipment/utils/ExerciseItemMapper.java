/*
 * Turns the exercise items for a type and amount into WorkoutStep objects by combining
 * ExerciseDataHelper's lists and set labels with the names, descriptions and categories in
 * ExerciseCache. buildExerciseItems creates new steps for a whole list, while fillExerciseItem
 * fills one existing step in place.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;

import app.model.LabelCountList;
import app.model.WorkoutStep;
import exercise.ExerciseInfo;
import workout.ExerciseItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExerciseItemMapper {

    /**
     * 构建练习项目列表
     * @param context 上下文
     * @param type 类型
     * @param exerciseAmount 运动量
     * @param translate 翻译
     * @return 项目列表
     */
    public static ArrayList<WorkoutStep> buildExerciseItems(Context context, int type, int exerciseAmount, boolean translate) {
        // translate selects the translated data copy inside ExerciseDataHelper; null entries are
        // skipped below, so the result can be shorter than the loaded list.
        List<ExerciseItem> exerciseItems = ExerciseDataHelper.loadExerciseList(context, type, exerciseAmount, translate);
        Map<Integer, ExerciseInfo> exerciseInfoMap = ExerciseCache.getInstance(context).exerciseMap;
        ArrayList<WorkoutStep> items = new ArrayList<>();
        for (int i = 0; i < exerciseItems.size(); ++i) {
            ExerciseItem exerciseItem = exerciseItems.get(i);
            if (exerciseItem == null) {
                continue;
            }
            int exerciseId = exerciseItem.getId();
            WorkoutStep step = new WorkoutStep();
            // 动作id
            step.setStepId(exerciseId);
            int count = exerciseItem.getCount();
            LabelCountList choices = ExerciseDataHelper.buildExerciseInfo(context, exerciseId, count);
            step.setChoices(choices);
            // 计数
            step.setDuration(count);
            // Without an ExerciseCache entry the step still gets its id, choices and duration but
            // keeps name, description and hint unset; the hint carries the exercise category.
            ExerciseInfo info = exerciseInfoMap.get(exerciseItem.getId());
            if (info != null) {
                step.setName(info.name);
                step.setDescription(info.description);
                step.setHint(info.category);
            }
            items.add(step);
        }
        return items;
    }

    /**
     * 获取计划描述
     * @param context 上下文
     * @param type 类型
     * @return 描述
     */
    public static String getDescription(Context context, int type) {
        return ExerciseDataHelper.getPlanDescription(context, type);
    }

    /**
     * 填充训练练习
     * @param context 上下文
     * @param step 项目信息
     * @param item 项目
     */
    public static WorkoutStep fillExerciseItem(Context context, WorkoutStep step, ExerciseItem item) {
        ExerciseCache cache = ExerciseCache.getInstance(context);
        ExerciseInfo info = cache.exerciseMap.get(item.getId());
        // The passed step itself is changed and returned; an unknown id leaves all of its fields
        // untouched, the step id included.
        if (info != null) {
            // 动作id
            step.setStepId(item.getId());
            step.setName(info.name);
            step.setDescription(info.description);
            step.setChoices(ExerciseDataHelper.buildExerciseInfo(context, item.getId(), item.getCount()));
            step.setDuration(item.getCount());
            step.setHint(info.category);
        }
        return step;
    }
}
