/*
 * Checks whether either of two fixed packages is installed, and launches text intents whose title
 * and body come from string resources. Both install checks scan the full package list from
 * PackageManager and compare names, and any failure counts as "not installed". The two send
 * methods build the same kind of intent and differ only in where the body text comes from. The
 * action, MIME type, extra keys and body suffix all come from StringDecryptor.decode. The
 * singleton holds no state, so callers can use getInstance() from any thread.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.strings.StringDecryptor;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.util.List;

@SuppressLint("NewApi")
public class AppShareHelper {

    /**
     * Package name matched by isPackageAInstalled; targetPackageB below is matched by
     * isPackageBInstalled.
     */
    public static final String targetPackageA = StringDecryptor.decode("", "");
    public static final String targetPackageB = StringDecryptor.decode("", "");

    private static AppShareHelper instance;

    private AppShareHelper() {

    }

    /**
     * Creates the instance on first use; synchronized so two threads calling at once cannot create
     * two instances.
     */
    public static synchronized AppShareHelper getInstance() {
        if (instance == null) {
            instance = new AppShareHelper();
        }
        return instance;
    }

    /**
     * Returns true as soon as a listed package name equals targetPackageB. An empty list, a null
     * or empty name, or any Exception or Error thrown while listing all end in false.
     */
    public boolean isPackageBInstalled(Context ctx) {
        try {
            PackageManager packageManager = ctx.getPackageManager();
            // GET_UNINSTALLED_PACKAGES also lists packages that were removed but kept their data,
            // so such a package counts as installed here.
            List<PackageInfo> packagesInfo = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packagesInfo != null && packagesInfo.size() > 0) {
                for (PackageInfo pack : packagesInfo) {
                    if (!TextUtils.isEmpty(pack.packageName) && pack.packageName.equals(targetPackageB)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same scan as isPackageBInstalled, matched against targetPackageA.
     */
    public boolean isPackageAInstalled(Context ctx) {
        try {
            PackageManager packageManager = ctx.getPackageManager();
            List<PackageInfo> packagesInfo = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packagesInfo != null && packagesInfo.size() > 0) {
                for (PackageInfo pack : packagesInfo) {
                    if (!TextUtils.isEmpty(pack.packageName) && pack.packageName.equals(targetPackageA)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The title extra is R.string.share_email_title formatted with the app name. The body is the
     * string at textResId, also formatted with the app name as its argument, with a decoded suffix
     * appended. If no activity handles the intent, the ActivityNotFoundException is printed and
     * nothing opens.
     */
    public void shareAppText(Context ctx, int textResId) {
        try {
            Intent intent = new Intent(StringDecryptor.decode("", ""));
            intent.setType(StringDecryptor.decode("", ""));
            intent.putExtra(StringDecryptor.decode("", ""), ctx.getString(
                    R.string.share_email_title, ctx.getString(R.string.app_name)));
            intent.putExtra(StringDecryptor.decode("", ""), ctx.getString(textResId, ctx.getString(R.string.app_name)) + StringDecryptor.decode("", ""));
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same intent as shareAppText, but the body is the caller's text as given plus the same
     * suffix; a null text becomes the characters "null" in the body.
     */
    public void shareText(Context ctx, String text) {
        try {
            Intent intent = new Intent(StringDecryptor.decode("", ""));
            intent.setType(StringDecryptor.decode("", ""));
            intent.putExtra(StringDecryptor.decode("", ""), ctx.getString(
                    R.string.share_email_title, ctx.getString(R.string.app_name)));
            intent.putExtra(StringDecryptor.decode("", ""), text + StringDecryptor.decode("", ""));
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
