/*
 * Offers a fluent helper for checking and requesting runtime permissions from either an
 * AppCompatActivity or a Fragment. forActivity or forFragment wraps the host in a
 * PermissionChecker. The checker's request builds a PermissionRequest, and request(int) on that
 * drops permissions already granted and asks the system for the rest. Each object holds exactly
 * one host, with the other left null, and every call branches on whether the activity is set.
 */
package app.permission;

import android.content.pm.PackageManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.strings.StringDecryptor;

import java.util.ArrayList;

public class PermissionManager {

    public static PermissionChecker forActivity(AppCompatActivity activity) {
        return new PermissionChecker(activity);
    }

    public static PermissionChecker forFragment(Fragment fragment) {
        return new PermissionChecker(fragment);
    }

    public static class PermissionChecker {
        private AppCompatActivity activity;
        private Fragment fragment;

        PermissionChecker(AppCompatActivity activity) {
            this.activity = activity;
        }

        PermissionChecker(Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The fragment branch uses fragment.getContext(), so the fragment must be attached when
         * this is called.
         */
        public boolean isGranted(String permission){
            return (activity != null ? ContextCompat.checkSelfPermission(activity, permission) : ContextCompat.checkSelfPermission(fragment.getContext(), permission)) == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * Counts the permissions for which the host reports no rationale and compares that count
         * with the array length. Called with no arguments, 0 equals 0, so it returns true.
         */
        public boolean noneNeedRationale(String... permissions){
            int count = 0;
            for (String permission: permissions) {
                if (!(activity!= null ? ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) : fragment.shouldShowRequestPermissionRationale(permission))) {
                    count++;
                }
            }
            return count == permissions.length;
        }

        /**
         * Wraps the single permission in a one-element array for the same host.
         */
        public PermissionRequest request(String permission) {
            if (activity != null) {
                return new PermissionRequest(activity, new String[]{permission});
            }
            return new PermissionRequest(fragment, new String[]{permission});
        }
    }

    public static class PermissionRequest {
        /**
         * The tag comes from PermissionChecker, so request log lines appear under that class name.
         */
        private static final String TAG = PermissionChecker.class.getSimpleName();

        private AppCompatActivity activity;
        private Fragment fragment;
        private String[] permissions;
        private ArrayList<PermissionItem> pendingPermissions;
        private int requestCode;

        public PermissionRequest(AppCompatActivity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        public PermissionRequest(Fragment fragment, String[] permissions) {
            this.fragment = fragment;
            this.permissions = permissions;
        }

        /**
         * Narrows pendingPermissions and the permissions array to the ungranted entries and
         * returns whether any remain. Example: with two names where the first is granted, temp
         * starts with both and loses the first. permissions becomes a one-element array holding
         * the second name, and the method returns true.
         */
        private boolean filterUngranted() {
            boolean shouldRequest = false;
            // Removal happens on a copy, so the index loop over pendingPermissions is not shifted
            // by removals.
            ArrayList<PermissionItem> temp = new ArrayList<>(pendingPermissions);
            for (int i = 0; i < pendingPermissions.size(); i++) {
                PermissionItem item = pendingPermissions.get(i);
                int status = (activity != null ? ContextCompat.checkSelfPermission(activity, item.getName()) : ContextCompat.checkSelfPermission(fragment.getContext(), item.getName()));
                if (status == PackageManager.PERMISSION_GRANTED) {
                    temp.remove(item);
                } else {
                    boolean show = (activity != null ? ActivityCompat.shouldShowRequestPermissionRationale(activity, item.getName()) : fragment.shouldShowRequestPermissionRationale(item.getName()));
                    if (show) {
                        // The rationale flag is recorded on the item, but request does not consult
                        // it.
                        item.setRationaleNeeded(true);
                    }
                }
            }
            pendingPermissions = temp;
            permissions = new String[temp.size()];
            for (int i = 0; i < pendingPermissions.size(); i++) {
                permissions[i] = pendingPermissions.get(i).getName();
            }
            if (pendingPermissions.size() != 0) {
                shouldRequest = true;
            }
            return shouldRequest;
        }

        /**
         * Builds pendingPermissions from the permissions array, then filterUngranted overwrites
         * both with the ungranted names, so the system request only includes those. A second call
         * filters the already narrowed array. Returns this for chaining.
         */
        public PermissionRequest request(int requestCode) {
            this.requestCode = requestCode;
            pendingPermissions = new ArrayList<>(permissions.length);
            for (String permission : permissions) {
                pendingPermissions.add(new PermissionItem(permission));
            }
            // When every permission is already granted, nothing is requested and only a log line
            // is written.
            if (filterUngranted()) {
                Log.i(TAG, StringDecryptor.decode("", ""));
                if (activity != null) {
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                } else {
                    fragment.requestPermissions(permissions, requestCode);
                }
            } else {
                Log.i(TAG, StringDecryptor.decode("", ""));
            }
            return this;
        }
    }
}
