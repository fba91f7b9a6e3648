/*
 * Turns a workout day's ExerciseItems, as loaded by ExerciseDataHelper.loadExerciseList, into
 * Exercise rows: each keeps the item's id and count, gets its frame list from
 * ExerciseDataHelper.buildExerciseList, and takes its name and category from ExerciseCache.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;

import exercise.ExerciseInfo;
import workout.ExerciseItem;
import workout.data.Exercise;

import java.util.ArrayList;
import java.util.List;

/** The exercises of a workout day as {@link Exercise} rows (the twin of ExerciseItemMapper's steps). */
public class DataPointHolder {

    public static ArrayList<Exercise> getExercises(Context context, int type, int exerciseAmount, boolean translate) {
        List<ExerciseItem> exerciseItems = ExerciseDataHelper.loadExerciseList(context, type, exerciseAmount, translate);
        ArrayList<Exercise> exercises = new ArrayList<>();
        for (ExerciseItem item : exerciseItems) {
            // Null entries in the loaded list are skipped, so the result can be shorter than the
            // list.
            if (item != null) {
                exercises.add(toExercise(context, item));
            }
        }
        return exercises;
    }

    /** One exercise: id, frames, count (seconds or reps), name and its unit category. */
    public static Exercise toExercise(Context context, ExerciseItem item) {
        Exercise exercise = new Exercise();
        exercise.setId(item.getId());
        exercise.setItems(ExerciseDataHelper.buildExerciseList(context, item.getId(), item.getCount()));
        exercise.setCount(item.getCount());
        ExerciseInfo info = ExerciseCache.getInstance(context).exerciseMap.get(item.getId());
        // An id missing from the cache leaves name and category unset.
        if (info != null) {
            exercise.setName(info.name);
            exercise.setCategory(info.category);
        }
        return exercise;
    }
}
