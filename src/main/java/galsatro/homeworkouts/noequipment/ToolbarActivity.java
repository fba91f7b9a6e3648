/*
 * Activity base that sets the subclass's layout from getLayoutId in onCreate. If that layout has a
 * toolbar, it is installed as the action bar with a back icon, setupToolbar is called, and its
 * home item then triggers onBackPressed. updateKeepScreenOn sets or clears the window's
 * keep-screen-on flag from a stored boolean preference that defaults to true.
 */
package galsatro.homeworkouts.noequipment;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import app.settings.SettingsStore;
import app.strings.StringDecryptor;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

public abstract class ToolbarActivity extends BaseAdActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null){
            toolbar.setNavigationIcon(R.drawable.ic_ab_back_mtrl_am_alpha);
            setSupportActionBar(toolbar);
            // setupToolbar runs only when a toolbar was found, and only after it became the
            // support action bar, so subclasses can use getSupportActionBar there.
            setupToolbar();
        }
    }

    /** The toolbar's back arrow goes back. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract void setupToolbar();
    protected abstract int getLayoutId();

    public void updateKeepScreenOn(){
        boolean keepScreenOn = SettingsStore.getBooleanPref(this, StringDecryptor.decode("", ""), true);
        if (keepScreenOn){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else{
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Clearing the bit on the window attributes and writing them back removes only this
            // flag and keeps the others.
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            getWindow().setAttributes(layoutParams);
        }
    }
}
