/*
 * Opens MainActivity on its settings page with an extra boolean flag set to true, after applying
 * the theme and locale, then closes itself; it sets no content view of its own.
 */
package galsatro.homeworkouts.noequipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import locale.ActivityHelper;
import app.strings.StringDecryptor;
import theme.ActivityThemeHelper;

public class SelectTTSActivity  extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityThemeHelper.apply(this);
        ActivityHelper.applyLocale(this);

        Intent intent = new Intent(this, MainActivity.class);
        String pageKey = StringDecryptor.decode("", "");
        String ttsEngineSelectKey = StringDecryptor.decode("", "");
        intent.putExtra(pageKey, MainActivity.EXTRA_PAGE_SETTINGS);
        intent.putExtra(ttsEngineSelectKey, true);
        startActivity(intent);
        // finish() runs right after the launch, so Back from MainActivity does not return here.
        finish();
    }
}
