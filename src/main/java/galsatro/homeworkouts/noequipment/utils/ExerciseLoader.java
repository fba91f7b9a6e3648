package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;

import workout.data.ItemList;

public class ExerciseLoader {

    public static ItemList loadExercise(Context ctx, int planId, int level, int dayId) {
        ItemList resultList = null;

        try {
            resultList = ExerciseDataHelper.getExercise(ctx, planId, level, dayId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }
}
