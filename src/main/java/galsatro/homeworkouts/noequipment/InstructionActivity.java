package galsatro.homeworkouts.noequipment;

public class InstructionActivity extends BaseAdActivity {
}
