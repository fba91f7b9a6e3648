/*
 * One step of a workout plan: an id, a duration defaulting to 30, a name, a description and a
 * hint, and an optional LabelCountList of choices. It is Serializable so it can travel inside
 * WorkoutPlan.
 */
package app.model;

import java.io.Serializable;

public class WorkoutStep implements Serializable {
    private int stepId;
    private int duration = 30;
    private LabelCountList choices;
    private String name = "";
    private String description = "";
    private String hint = "";

    public LabelCountList getChoices() {
        // Null until setChoices is called.
        return choices;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public int getStepId() {
        return stepId;
    }

    public String getDescription() {
        return description;
    }

    public void setChoices(LabelCountList val) {
        choices = val;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String val) {
        hint = val;
    }

    /**
     * The value is stored into name, so it becomes what getName returns.
     */
    public void setName(String title) {
        this.name = title;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStepId(int stepId) {
        this.stepId = stepId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
