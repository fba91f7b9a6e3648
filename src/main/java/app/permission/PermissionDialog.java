/*
 * Shows a full-width dialog anchored to the bottom, built from a notification-permission layout,
 * and reports the user's choice to a PermissionDialogListener. The constructor inflates the layout
 * and wires its buttons. Because the click handlers read the listener field only when clicked,
 * setListener works any time before a tap. show() adjusts the window before displaying the dialog,
 * which is built once and reused.
 */
package app.permission;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import app.dialog.ThemedAlertBuilder;

public class PermissionDialog {

    private Context context;
    private AlertDialog dialog;
    private PermissionDialogListener listener;

    public PermissionDialog(Context context) {
        this.context = context;
        buildDialog();
    }

    /**
     * The close icon and the cancel text both call onDeny, and the allow button calls onAllow;
     * each then dismisses. A null listener only skips the callback.
     */
    public void buildDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_notification_permission, null);

        view.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeny();
                }
                // Dismissal comes after the callback, so the callback runs while the dialog is
                // still on screen.
                PermissionDialog.this.dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeny();
                }
                PermissionDialog.this.dialog.dismiss();
            }
        });

        view.findViewById(R.id.btn_allow_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAllow();
                }
                PermissionDialog.this.dialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new ThemedAlertBuilder(context);
        builder.setView(view);

        dialog = builder.create();
    }

    public void setListener(PermissionDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        try {
            // Returns when the dialog is already showing, so repeated calls do not reopen or
            // restyle it.
            if (dialog == null || dialog.isShowing()) return;

            // Zero padding and a transparent background remove the default dialog frame so the
            // layout's own background shows. MATCH_PARENT width and BOTTOM gravity pin the dialog
            // to the bottom edge.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(params);

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both callbacks come from the button click handlers, before the dialog is dismissed.
     */
    public interface PermissionDialogListener {
        void onAllow();

        void onDeny();
    }
}
