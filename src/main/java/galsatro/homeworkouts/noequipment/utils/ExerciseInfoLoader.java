/*
 * Wraps ExerciseDataHelper.getExerciseItem so that any exception, such as an index past the end of
 * the list, is printed and null is returned instead.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;

import app.model.LabelCountList;

public class ExerciseInfoLoader {


    public static LabelCountList loadExerciseInfoSafely(Context context, int type, int exerciseAmount, int visibleIndex) {
        LabelCountList labelCountList = null;
        try {
             labelCountList = ExerciseDataHelper.getExerciseItem(context, type, exerciseAmount, visibleIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labelCountList;
    }
}
