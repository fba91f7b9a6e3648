/*
 * Applies the saved locale, starts MainActivity and finishes at once, so the splash does not stay
 * on the back stack.
 */
package galsatro.homeworkouts.noequipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import locale.ActivityHelper;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyLocale(this);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
