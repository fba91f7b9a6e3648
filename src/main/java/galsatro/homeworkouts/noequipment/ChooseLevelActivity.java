package galsatro.homeworkouts.noequipment;

public class ChooseLevelActivity extends BaseAdActivity {
}
