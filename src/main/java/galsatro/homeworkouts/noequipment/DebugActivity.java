package galsatro.homeworkouts.noequipment;

public class DebugActivity extends BaseAdActivity {
}
