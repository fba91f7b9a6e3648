/*
 * Hosts the three main pages (workouts, report, settings) under a tab bar, one fragment at a time
 * in main_container, tagged "page" plus the page number. A selected tab calls showPage, which
 * swaps in that page's fragment unless one with the tag is already there; selectPage only selects
 * the tab and leaves the swap to that listener. onCreate picks the start page from the launch
 * intent, and activity results are passed on to the settings fragment found by the same tag.
 */
package galsatro.homeworkouts.noequipment;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import app.evtatro.SettingFragment;
import app.evtatro.WorkoutTabFragment;
import app.evtatro.ReportFragment;
import app.strings.StringDecryptor;
import com.zj.lib.tts.TtsUtils;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

public class MainActivity extends BaseAdActivity {
    public static final int PAGE_WORKOUTS = 0;
    public static final int PAGE_REPORT = 1;
    public static final int PAGE_SETTINGS = 2;
    /** The page number that SelectTTSActivity sends for the settings page. */
    static final int EXTRA_PAGE_SETTINGS = 3;

    private TabLayout tabLayout;
    /**
     * Read from the launch intent; when true the start page is settings and the device TTS
     * settings open on first creation.
     */
    public boolean openTtsEngineSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tabLayout = findViewById(R.id.tab_layout);
        // Tabs are added in page-number order, so a tab's position equals its PAGE_ constant.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_workouts));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_report));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_settings));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        int page = getIntent().getIntExtra(StringDecryptor.decode("", ""), PAGE_WORKOUTS);
        openTtsEngineSelect = getIntent().getBooleanExtra(StringDecryptor.decode("", ""), false);
        if (page == EXTRA_PAGE_SETTINGS || openTtsEngineSelect) {
            page = PAGE_SETTINGS;
        }
        // TabLayout already selects the first tab added, and the listener was attached after that,
        // so selecting tab 0 again would not reach onTabSelected; the workouts page is shown
        // directly instead.
        if (page == PAGE_WORKOUTS) {
            showPage(PAGE_WORKOUTS);
        } else {
            selectPage(page);
        }
        // Only on first creation: a recreated activity keeps its state and does not open the
        // settings again.
        if (openTtsEngineSelect && savedInstanceState == null) {
            // back from SelectTTSActivity: the default engine is chosen in the device's TTS settings
            TtsUtils.openTtsSettings(this);
        }
    }

    /** Results of the screens the settings page starts on this activity (the TTS data check). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same tag scheme as showPage; while another page is shown the settings fragment is absent
        // and the result is dropped.
        Fragment settings = getSupportFragmentManager().findFragmentByTag("page" + PAGE_SETTINGS);
        if (settings != null) {
            settings.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Switches to the report page. */
    public void switchPage() {
        selectPage(PAGE_REPORT);
    }

    public void selectPage(int page) {
        TabLayout.Tab tab = tabLayout.getTabAt(page);
        if (tab != null) {
            tab.select();
        }
    }

    public int getCurrentPage() {
        return tabLayout.getSelectedTabPosition();
    }

    private void showPage(int page) {
        String tag = "page" + page;
        // A fragment already holding this tag, such as one restored after recreation, is kept
        // rather than replaced.
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            return;
        }
        // commitAllowingStateLoss lets the swap run even after the activity state was saved, at
        // the cost that it may be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, createPage(page), tag)
                .commitAllowingStateLoss();
    }

    private Fragment createPage(int page) {
        switch (page) {
            case PAGE_SETTINGS:
                return SettingFragment.newInstance();
            case PAGE_WORKOUTS:
                return WorkoutTabFragment.newInstance();
            case PAGE_REPORT:
                return ReportFragment.newInstance();
            default:
                return new Fragment();
        }
    }
}
