package workout.data;

import android.content.Context;

import galsatro.homeworkouts.noequipment.utils.DataPointHolder;
import galsatro.homeworkouts.noequipment.utils.ExerciseItemMapper;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkoutInfo implements Serializable {
    private int duration;
    private ArrayList<Exercise> exercises;
    private String description = "";
    private String imagePath;
    private String imageUrl = "";
    private int number;
    private int step = 0;
    private String title = "";
    private String unused = "";
    private String unusedText = "";
    private boolean visible = true;

    private WorkoutInfo() {
    }

    public static WorkoutInfo create(Context context, int level, int duration) {
        WorkoutInfo info = new WorkoutInfo();
        info.setStep(0);
        info.setNumber(level);
        info.setDuration(duration);
        info.setImagePath(ExerciseItemMapper.getDescription(context, level));
        info.setExercises(DataPointHolder.getExercises(context, level, duration, false));
        return info;
    }

    public int getDuration() {
        return duration;
    }

    public int getNumber() {
        return number;
    }

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
