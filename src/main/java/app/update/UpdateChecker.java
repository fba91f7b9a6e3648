/*
 * Shows an update prompt described by a JSON config read from SettingsStore, throttled by a stored
 * prompt counter. checkUpdate decides whether to prompt and parses the config. showUpdateDialog
 * builds the themed dialog, whose buttons update the counter and the last prompted version. Errors
 * in either step go to ErrorReporter instead of propagating.
 */
package app.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import h9.StringRes;
import h9.StyleRes;

import n9.SettingsStore;

import org.json.JSONObject;

import p9.ErrorReporter;

import q9.MarketOpener;

public class UpdateChecker {
    public UpdateChecker() {
    }

    /**
     * An empty title falls back to StringRes.updateTitle. "Update now" stores updateVer as
     * prompted, so that version never prompts again, opens the market URL and resets the counter
     * to 0. "Cancel" sets the counter to 1, which starts the skip sequence in checkUpdate.
     */
    private void showUpdateDialog(final Context context, final String url, String strTitle, String strInfo, int updateVer, boolean isDarkTheme) {
        try {
            int themeId = StyleRes.darkDialogTheme;
            if (!isDarkTheme) {
                themeId = StyleRes.lightDialogTheme;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, themeId);
            if (TextUtils.isEmpty(strTitle)) {
                builder.setTitle(StringRes.updateTitle);
            } else {
                builder.setTitle(strTitle);
            }
            builder.setMessage(strInfo);
            builder.setPositiveButton(StringRes.updateNow, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SettingsStore.setPromptedUpdateVersion(context, updateVer);
                    MarketOpener.openMarket(context, url);
                    SettingsStore.setUpdatePromptCounter(context, 0);
                }
            });
            builder.setNegativeButton(StringRes.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SettingsStore.setUpdatePromptCounter(context, 1);
                    dialog.dismiss();
                }
            });
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(context, e);
        }
    }

    public void checkUpdate(Context context, boolean isDarkTheme) {
        int promptCounter = SettingsStore.getUpdatePromptCounter(context);
        // Counter trace: values 0 and 6 go on to the config check. Values below 6 other than 0
        // step up by one and return, and 7 or more return unchanged. After a cancel (1), the calls
        // seeing 1 through 5 skip, and the sixth call sees 6 and may prompt.
        if (promptCounter != 0 && promptCounter != 6) {
            if (promptCounter < 7) {
                SettingsStore.setUpdatePromptCounter(context, promptCounter + 1);
            }
            return;
        }
        String rawJson = SettingsStore.getUpdateConfig(context);
        // A null or empty config returns without prompting.
        if (rawJson != null) {
            if (rawJson.equals("")) {
                return;
            }
            try {
                JSONObject config = new JSONObject(rawJson);

                // Below Android 11, skip the prompt when the advertised package is installed
                if (Build.VERSION.SDK_INT < 30 && MarketOpener.isPackageInstalled(context, config.getString("package"))) {
                    return;
                }

                // Only types 1 and 3 prompt, and only when update_ver exceeds the version stored
                // by an earlier "Update now". Missing required keys make getInt or getString
                // throw, which is caught below. Missing optional keys read as empty strings.
                int type = config.getInt("type");
                if (type == 1 || type == 3) {
                    int updateVer = config.getInt("update_ver");
                    if (updateVer > SettingsStore.getPromptedUpdateVersion(context)) {
                        String strUrl = config.optString("url_market");
                        String strInfo = config.optString("info");
                        showUpdateDialog(context, strUrl, config.optString("title"), strInfo, updateVer, isDarkTheme);
                    }
                }
            } catch (Throwable th) {
                ErrorReporter.getInstance().report(context, th);
            }
        }
    }
}
