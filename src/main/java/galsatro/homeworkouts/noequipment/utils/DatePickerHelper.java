/*
 * Switches the given DatePicker to spinner mode by hiding its calendar view and showing its
 * spinners.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.app.Activity;
import android.widget.DatePicker;

/** Shows a date picker as spinners, without the calendar view. */
public class DatePickerHelper {
    public static void apply(Activity activity, DatePicker datePicker) {
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);
    }
}
