package galsatro.homeworkouts.noequipment;

public class UnitActivity extends BaseAdActivity {
}
