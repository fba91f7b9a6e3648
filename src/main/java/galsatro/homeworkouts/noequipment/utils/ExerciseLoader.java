/*
 * Wraps ExerciseDataHelper.getExercise so that any exception is printed and the caller gets null
 * instead, which callers must check.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;

import workout.data.ItemList;

public class ExerciseLoader {

    public static ItemList loadExercise(Context ctx, int type, int level, int index) {
        ItemList resultList = null;

        try {
            resultList = ExerciseDataHelper.getExercise(ctx, type, level, index);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }
}
