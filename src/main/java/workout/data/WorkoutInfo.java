/*
 * Serializable description of a workout plan for one type and level, holding its plan description
 * and exercise list. It is built only through create, which sets type, level and step, then loads
 * the description from ExerciseItemMapper and the exercises from DataPointHolder for that type and
 * level.
 */
package workout.data;

import android.content.Context;

import galsatro.homeworkouts.noequipment.utils.DataPointHolder;
import galsatro.homeworkouts.noequipment.utils.ExerciseItemMapper;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkoutInfo implements Serializable {
    private int level;
    private ArrayList<Exercise> exercises;
    private String description = "";
    /**
     * Unlike the other strings, this one starts null; create sets it.
     */
    private String planDescription;
    private String imageUrl = "";
    private int type;
    private int step = 0;
    private String title = "";
    private String unused = "";
    private String unusedText = "";
    private boolean visible = true;

    /**
     * The constructor is private, so instances come from create with their fields loaded.
     */
    private WorkoutInfo() {
    }

    public static WorkoutInfo create(Context context, int type, int level) {
        WorkoutInfo info = new WorkoutInfo();
        info.setStep(0);
        info.setType(type);
        info.setLevel(level);
        info.setPlanDescription(ExerciseItemMapper.getDescription(context, type));
        // Serialization stores this list together with its Exercise and ItemList entries.
        info.setExercises(DataPointHolder.getExercises(context, type, level, false));
        return info;
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }

    public void setPlanDescription(String planDescription) {
        this.planDescription = planDescription;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
