/*
 * Prompts the user to allow notifications and sends them to the system settings screen when a
 * runtime request is not the way forward. The fragment and activity entry points return early when
 * notifications are already usable. Otherwise they show a PermissionDialog whose allow callback
 * either asks for the permission through PermissionManager with request code 100 or calls
 * openAppSettings. The fragment path stores a flag that the system prompt was asked for. The
 * activity path is gated by a boolean preference that it clears before showing the dialog.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import app.strings.StringDecryptor;

import app.settings.SettingsStore;

public class Analytics {

    private static final String NOTIFICATION_PERMISSION = StringDecryptor.decode("", "");
    // Set once the system prompt was asked for: before that no rationale is due, yet the prompt can show
    private static final String NOTIFICATION_REQUESTED = "notification_permission_requested";

    /**
     * Builds an intent whose data is a URI made from a fixed scheme plus the given package name;
     * openAppSettings uses it as its fallback.
     */
    public static Intent buildAppDetailsIntent(String packageName) {
        Intent appDetailIntent = new Intent();

        appDetailIntent.setAction(StringDecryptor.decode("", ""));
        appDetailIntent.setData(Uri.fromParts(StringDecryptor.decode("", ""), packageName, null));

        return appDetailIntent;
    }

    /**
     * On Android 8 and later it sets an action and puts the package name in an extra, and older
     * versions use buildAppDetailsIntent. If starting the first intent throws, it retries with
     * buildAppDetailsIntent, and an exception from that retry reaches the caller.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        // A null activity returns without starting anything, and the intent created above is
        // dropped.
        if (activity == null) {
            return;
        }
        String packageId = activity.getPackageName();
        try {
            // for Android 8 and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(StringDecryptor.decode("", ""));
                intent.putExtra(StringDecryptor.decode("", ""), packageId);
            } else {
                intent = buildAppDetailsIntent(packageId);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            intent = buildAppDetailsIntent(packageId);
            activity.startActivity(intent);
        }
    }

    public static void requestPermissionFromFragment(final Fragment fragment) {
        // Returns only when NotificationManagerCompat reports notifications enabled and, on
        // Android 13 (TIRAMISU) and later, the permission is also granted. Below 13 only the
        // enabled check counts.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || PermissionManager.forFragment(fragment).isGranted(NOTIFICATION_PERMISSION)) && NotificationManagerCompat.from(fragment.getContext()).areNotificationsEnabled()) {
            return;
        }

        showPermissionDialog(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onAllow() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // When the flag is already set and no rationale is due, the user goes to app
                    // settings instead of getting another request.
                    if(SettingsStore.getBooleanPref(fragment.getContext(), NOTIFICATION_REQUESTED, false) && PermissionManager.forFragment(fragment).noneNeedRationale(StringDecryptor.decode("", ""))){
                        openAppSettings(fragment.getActivity());
                    } else {
                        // The flag is stored before the request, so the next allow tap can tell a
                        // first request from a repeated one.
                        SettingsStore.putSevenMinsBoolean(fragment.getContext(), NOTIFICATION_REQUESTED, true);
                        PermissionManager.forFragment(fragment).request(StringDecryptor.decode("", "")).request(100);
                    }
                } else {
                    // Below Android 13 there is no runtime notification permission to request, so
                    // only the settings screen can turn notifications on.
                    openAppSettings(fragment.getActivity());
                }
            }

            @Override
            public void onDeny() {
            }
        }, fragment.getContext());
    }

    public static void requestPermissionFromActivity(final AppCompatActivity activity) {
        // Same early return as the fragment path, plus a return when the stored boolean, read with
        // default true, is false.
        if (((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || PermissionManager.forActivity(activity).isGranted(NOTIFICATION_PERMISSION)) && NotificationManagerCompat.from(activity).areNotificationsEnabled())
                || !SettingsStore.getBooleanPref(activity, StringDecryptor.decode("", ""), true)) {
            return;
        }
        // Clears that boolean before the dialog appears, so later calls return early while it
        // stays false, whether the user taps allow or not.
        SettingsStore.putSevenMinsBoolean(activity, StringDecryptor.decode("", ""), false);
        showPermissionDialog(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onAllow() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Unlike the fragment path, this always requests again and never checks the
                    // rationale.
                    PermissionManager.forActivity(activity).request(StringDecryptor.decode("", "")).request(100);
                } else {
                    openAppSettings(activity);
                }
            }

            @Override
            public void onDeny() {
            }
        }, activity);
    }

    /**
     * An IllegalStateException while building or showing the dialog is printed and swallowed, so
     * the user simply sees no dialog.
     */
    public static void showPermissionDialog(PermissionDialog.PermissionDialogListener listener, Context context) {
        try {
            PermissionDialog permissionDialog = new PermissionDialog(context);
            permissionDialog.setListener(listener);
            permissionDialog.show();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
