/*
 * Shows a date picker in a dialog and, on Set, hands the chosen day back to a Callback as local
 * midnight in epoch milliseconds. A caller calls setInitialMillis and setCallback before the view
 * is built, because initViews reads initialMillis only once, when onCreateView runs. onAttach
 * stores the host activity, which initViews passes to DatePickerHelper. Cancel and Set both close
 * the dialog through dismissSafely.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import galsatro.homeworkouts.noequipment.utils.DatePickerHelper;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {
    protected DatePicker datePicker;
    /**
     * Zero means no initial date was given, so the picker opens on the current day.
     */
    private long initialMillis;
    /**
     * Set in onAttach and read by initViews here and in the subclass, so it is only valid once the
     * fragment is attached.
     */
    protected Activity hostActivity;

    public static interface Callback {
        public void onDateSet(long millis);
    }

    private Callback callback;

    /**
     * Any exception from dismiss is printed instead of thrown, so tapping a button never crashes
     * the host.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.date_picker, null);
        initViews(rootView);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_material_background_light);
        // requestFeature has to run before the window's content is set, and DialogFragment sets
        // that content only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    @SuppressLint("NewApi")
    protected void initViews(View rootView) {
        datePicker = rootView.findViewById(R.id.date_pick);

        Button cancel = rootView.findViewById(R.id.btn_cancel);
        Button set = rootView.findViewById(R.id.btn_set);


        // With saving from the parent turned off, the picker skips the framework's automatic state
        // restore, so after recreation it shows the date from initialMillis rather than the date
        // last scrolled to.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            datePicker.setSaveFromParentEnabled(false);
        }

        Calendar calendar = Calendar.getInstance();
        // For example, if setInitialMillis was never called, initialMillis is 0 and the picker
        // opens on today.
        calendar.setTimeInMillis(initialMillis == 0 ? System.currentTimeMillis() : initialMillis);


        // The change listener does nothing on purpose: the picked date is read from the picker
        // only when Set is tapped.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            DatePickerHelper.apply(hostActivity, datePicker);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Calendar.MONTH and DatePicker.getMonth both count from 0, so the month goes
                    // across without an offset. Zeroing the time fields makes every pick of the
                    // same day give the same value: midnight at the start of that day in the
                    // default time zone.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, datePicker.getYear());
                    calendar.set(Calendar.MONTH, datePicker.getMonth());
                    calendar.set(Calendar.DATE, datePicker.getDayOfMonth());

                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    callback.onDateSet(calendar.getTimeInMillis());
                }

                // The dialog closes even when no callback is set, so Set then acts like Cancel.
                dismissSafely();
            }
        });

    }

    /**
     * This only takes effect if called before onCreateView. Calling it later does not change a
     * picker that is already showing.
     */
    public void setInitialMillis(long millis) {
        this.initialMillis = millis;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.v7_alert_dialog_theme);
    }
}
