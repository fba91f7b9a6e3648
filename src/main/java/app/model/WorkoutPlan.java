/*
 * Describes a workout plan by id and length in minutes, with a title and an ordered list of
 * WorkoutStep entries. Instances come only from create, which fills them through
 * ExerciseItemMapper.
 */
package app.model;

import android.content.Context;

import galsatro.homeworkouts.noequipment.utils.ExerciseItemMapper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so its field types, including the WorkoutStep list, must also be Serializable for
 * a plan to be passed whole.
 */
public class WorkoutPlan implements Serializable {
    private String title;
    private int durationMinutes;
    private int planId;
    private int level = 0;
    private String description = "";
    private ArrayList<WorkoutStep> steps;
    private String imageUrl = "";
    private boolean free = true;
    private String category = "";
    private String subtitle = "";
    private String tag = "";


    /**
     * Private, so create is the only way to build a plan from outside, and every plan gets its
     * title and steps at once.
     */
    private WorkoutPlan() {
    }

    /**
     * Sets level to 0 and stores planId and duration, then asks ExerciseItemMapper for the title
     * and for the step list built for that plan and duration; within this method, the Context is
     * used only for those two lookups.
     */
    public static WorkoutPlan create(Context context, int planId, int duration) {
        WorkoutPlan plan = new WorkoutPlan();
        plan.setLevel(0);
        plan.setPlanId(planId);
        plan.setDurationMinutes(duration);
        plan.setTitle(ExerciseItemMapper.getDescription(context, planId));
        plan.setSteps(ExerciseItemMapper.buildExerciseItems(context, planId, duration, false));
        return plan;
    }


    public int getDurationMinutes() {
        return durationMinutes;
    }

    public int getPlanId() {
        return planId;
    }

    public ArrayList<WorkoutStep> getSteps() {
        return steps;
    }

    public String getTitle() {
        return title;
    }

    public void setDurationMinutes(int durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setSteps(ArrayList<WorkoutStep> steps) {
        this.steps = steps;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
