package app.dialog;

import android.os.Build;
import android.view.View;

import galsatro.homeworkouts.noequipment.utils.DatePickerHelper;

/**
 * Same date dialog. After the base setup, it runs DatePickerHelper.apply on the picker again on
 * Honeycomb and later.
 */
public class LegacyDatePickerFragment extends DatePickerFragment {
    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            DatePickerHelper.apply(hostActivity, datePicker);
        }
    }
}
