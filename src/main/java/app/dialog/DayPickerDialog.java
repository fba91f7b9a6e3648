/*
 * Builds an AlertDialog around a WheelView that lets the user pick one entry from a
 * caller-supplied array of day labels, with a text label beside the wheel that switches between
 * singular and plural. The constructor does all the setup and creates the dialog once, and show()
 * displays it later. The wheel position is kept in selectedDay and updated on every scroll, but it
 * reaches OnDaySelectedListener only when the positive button is pressed. Each button press, the
 * dismissal and the showing also send an analytics event and a debug log line.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.measure.AnalyticsLogger;
import app.strings.StringDecryptor;
import display.DensityUtil;

import cn.qqtheme.framework.widget.WheelView;

import galsatro.homeworkouts.noequipment.utils.DebugLogger;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

/**
 * Dialog to pick Day.
 */
public class DayPickerDialog {

    /**
     * Receives the wheel position when OK is pressed. It may be null, in which case OK only logs.
     */
    private OnDaySelectedListener listener;
    /**
     * Index into dayLabels of the wheel's current item. It starts at the constructor's day and
     * changes with every wheel selection, not only on OK.
     */
    private int selectedDay;
    /**
     * The constructor overwrites this with the caller's array, and that array is the one handed to
     * the wheel.
     */
    private String[] dayLabels = new String[]{
            StringDecryptor.decode("", ""),
            StringDecryptor.decode("", ""),
            StringDecryptor.decode("", ""),
            StringDecryptor.decode("", ""),
            StringDecryptor.decode("", ""),
            StringDecryptor.decode("", ""),
            StringDecryptor.decode("", "")
    };
    private AlertDialog dialog;

    /**
     * The day argument is treated as an index into dayLabels: it sets the wheel's starting item
     * and the initial selectedDay.
     */
    public DayPickerDialog(final Activity activity, String[] dayLabels, int day, final OnDaySelectedListener listener) {
        this.listener = listener;
        this.dayLabels = dayLabels;
        AlertDialog.Builder builder = new
                ThemedAlertBuilder(activity);

        // custom view
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_goal_day_picker, null);
        final WheelView wheelView = content.findViewById(R.id.wheelview_single);
        final TextView tvDays = content.findViewById(R.id.day_text);

        // init the wheel data
        wheelView.setItems(dayLabels, day);
        // Set here because the wheel's select callback is only wired below. Without this, the
        // label and the OK result would not reflect the starting day.
        selectedDay = day;
        updateLabel(tvDays);

        // customize appearance
        wheelView.setTextColor(activity.getResources().getColor(R.color.md_black_87));
        wheelView.setTextSize(24);
        wheelView.setCycleDisable(true);

        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setRatio(0.1f);
        config.setColor(activity.getResources().getColor(R.color.goal_color));
        config.setAlpha(100);
        // Converts 1 dp to pixels so the divider keeps the same physical thickness on every screen
        // density.
        config.setThick(DensityUtil.dpToPx(activity, 1));
        wheelView.setDividerConfig(config);

        // item selection
        wheelView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int position) {
                // Tracks the scroll position live. A later Cancel or dismiss leaves this value
                // changed but never reports it.
                selectedDay = position;
                updateLabel(tvDays);
            }
        });

        builder.setView(content);

        // positive button
        builder.setPositiveButton(R.string.ttslib_OK, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The event payload appends selectedDay to a decoded prefix, so the logged text
                // carries the chosen index.
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", "") + selectedDay);
                DebugLogger.getInstance().log(StringDecryptor.decode("", "") + selectedDay);
                if (listener != null) {
                    listener.onDaySelected(selectedDay);
                }
            }
        });

        // negative
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            }
        });

        // on dismiss
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            }
        });

        // create
        dialog = builder.create();
    }

    /**
     * Shows the singular or plural day label for the selected value.
     */
    private void updateLabel(TextView tvDays) {
        // Position 0 gets the singular string and every later position gets the plural, e.g.
        // position 0 shows day and position 3 shows days.
        tvDays.setText(selectedDay > 0?R.string.days:R.string.day);
    }

    public void show(Context context) {
        try{
            // A second call while the dialog is visible does nothing and logs nothing.
            if(dialog != null && !dialog.isShowing()){
                dialog.show();
                AnalyticsLogger.logEvent(context, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
            }
        } catch (Exception e){
            // Any exception from showing is printed and swallowed, so callers never see show()
            // fail.
            e.printStackTrace();
        }
    }

    public interface OnDaySelectedListener {
        /**
         * Called upon day picked
         */
        void onDaySelected(int day);
    }
}
