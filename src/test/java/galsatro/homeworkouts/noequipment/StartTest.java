/*
 * Checks the two entry activities. SplashActivity and SelectTTSActivity each start MainActivity
 * and finish, and MainActivity built from the forwarded intent opens on the expected page. Each
 * test reads the intent Robolectric recorded instead of letting it launch, then builds
 * MainActivity from that intent so its extras reach onCreate.
 */
package galsatro.homeworkouts.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainWithToolbarAndTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing is true once finish() has been called, which shows the splash removes itself
        // after starting main.
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.toolbar));
        assertTrue(main.findViewById(R.id.toolbar) instanceof Toolbar);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        // With no extras from the splash the first page is the workouts page; one switchPage call
        // moves it to the report page.
        assertEquals(MainActivity.PAGE_WORKOUTS, main.getCurrentPage());
        main.switchPage();
        assertEquals(MainActivity.PAGE_REPORT, main.getCurrentPage());
    }

    @Test
    public void selectTtsForwardsToMainWithItsExtras() {
        SelectTTSActivity select = Robolectric.buildActivity(SelectTTSActivity.class).setup().get();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(select.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Both the flag and the settings page come from extras on the forwarded intent; building
        // MainActivity without next would test the default start instead.
        assertTrue(main.openTtsEngineSelect);
        assertEquals(MainActivity.PAGE_SETTINGS, main.getCurrentPage());
    }
}
