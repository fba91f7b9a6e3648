/*
 * The constructor builds an AlertDialog around a non-cyclic WheelView of strings, starting at a
 * given index. Scrolling the wheel updates selectedIndex, OK passes that index to ItemListener,
 * and Cancel just closes the dialog. The dialog is created once, so show() reuses the same
 * instance, and the wheel position and selectedIndex carry over between showings.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.strings.StringDecryptor;

import cn.qqtheme.framework.widget.WheelView;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import display.DensityUtil;

public class WheelPickerDialog {
    private String[] items = null;
    private String title = StringDecryptor.decode("", "");
    private AlertDialog dialog;
    /**
     * Starts as the index passed in, so if the user taps OK without scrolling, the initial index
     * is reported.
     */
    private int selectedIndex;

    public WheelPickerDialog(Activity activity, String[] data, int index, String title, final ItemListener listener) {
        // This assignment writes the listener field declared near the bottom. The OK handler,
        // however, uses the captured constructor parameter.
        this.listener = listener;
        this.items = data;
        this.title = title;
        this.selectedIndex = index;
        final ThemedAlertBuilder builder = new ThemedAlertBuilder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_goal_start_day_picker, null);

        // wheel
        final WheelView wheelView = view.findViewById(R.id.wheelview_single);

        wheelView.setItems(data, index);
        wheelView.setTextColor(activity.getResources().getColor(R.color.md_black_87));

        wheelView.setTextSize(20);
        // With cycling off, the wheel stops at the first and last items instead of wrapping
        // around.
        wheelView.setCycleDisable(true);
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setRatio(0.1f);
        dividerConfig.setColor(activity.getResources().getColor(R.color.goal_color));
        dividerConfig.setAlpha(100);
        // The divider is 1 dp thick, converted to pixels for this activity's screen density.
        dividerConfig.setThick(DensityUtil.dpToPx(activity, 1));

        wheelView.setDividerConfig(dividerConfig);

        wheelView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int selectedIndex) {
                // The qualified this is needed because the callback parameter has the same name as
                // the outer field.
                WheelPickerDialog.this.selectedIndex = selectedIndex;
            }
        });

        builder.setView(view);


        builder.setPositiveButton(R.string.ttslib_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onItemSelected(WheelPickerDialog.this.selectedIndex);
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // The dialog is built only once, here. show() never rebuilds it.
        dialog = builder.create();
    }

    public void show(Context context) {
        try {
            // Skipping the call while the dialog is already visible stops repeated calls from
            // stacking windows. Any exception from show is printed rather than thrown.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ItemListener listener;

    public interface ItemListener {
        public void onItemSelected(int selectedIndex);
    }
}
