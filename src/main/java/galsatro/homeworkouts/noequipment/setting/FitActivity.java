package galsatro.homeworkouts.noequipment.setting;

import galsatro.homeworkouts.noequipment.BaseAdActivity;

public class FitActivity extends BaseAdActivity {
}
