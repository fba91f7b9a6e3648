package galsatro.homeworkouts.noequipment.setting;

import galsatro.homeworkouts.noequipment.BaseAdActivity;

public class SettingReminderActivity extends BaseAdActivity {
}
