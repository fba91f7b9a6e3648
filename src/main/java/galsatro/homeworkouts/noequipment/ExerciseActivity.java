package galsatro.homeworkouts.noequipment;

public class ExerciseActivity extends BaseAdActivity {
}
