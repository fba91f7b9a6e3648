package galsatro.homeworkouts.noequipment;

public class ReplaceExerciseActivity extends BaseAdActivity {
}
