package galsatro.homeworkouts.noequipment;

public class SetGoalActivity extends BaseAdActivity {
}
