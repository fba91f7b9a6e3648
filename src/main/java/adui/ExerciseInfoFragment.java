/*
 * Shows one exercise of the current workout day and lets the user step through that day's
 * exercises. loadExercise reads the selected type and level from AppPrefs, fetches the day's
 * exercise list, and picks the exercise passed in the arguments or the one at currentIndex. It
 * then starts an ExerciseAnimator on the image and fills the title, description, position and
 * alternation text. The next and previous buttons change currentIndex, let updateNavigationButtons
 * clamp it, clear currentExercise and reload. The host can register a close listener, show or hide
 * the native ad, and call reset to return to the cached index. The animator is paused, resumed and
 * released with the fragment lifecycle.
 */
package adui;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import galsatro.homeworkouts.noequipment.utils.DebugLogger;
import galsatro.homeworkouts.noequipment.utils.ExerciseAnimator;
import galsatro.homeworkouts.noequipment.utils.ExerciseCache;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.noequipment.utils.UiUtils;
import galsatro.homeworkouts.noequipment.utils.AppConfig;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.util.ArrayList;

import workout.data.ItemList;
import app.storage.AppPrefs;
import app.measure.AnalyticsLogger;
import app.strings.StringDecryptor;
import locale.ActivityHelper;
import ads.NativeCoverAd;
import ads.AbstractBannerAd.OnBannerRefreshListener;
import display.DensityUtil;
import exercise.ExerciseInfo;
import workout.ExerciseItem;

public class ExerciseInfoFragment extends app.evtatro.BaseFragment implements View.OnClickListener {

    public static final String TAG = StringDecryptor.decode("", "");
    private final static String ARG_UNUSED_KEY = StringDecryptor.decode("", "");
    private final static String ARG_ALTERNATE_KEY = StringDecryptor.decode("", "");
    public final static String ARG_EXERCISE = StringDecryptor.decode("", "");

    private ImageView exerciseImage;
    private TextView titleView;
    private TextView detailView;
    private TextView currentPositionView;
    private TextView totalPositionView;
    private ImageView previousButton;
    private ImageView nextButton;
    private TextView videoButton;
    private ImageView closeButton;
    private View.OnClickListener closeListener;
    protected LinearLayout nativeAdLayout;
    private ScrollView scrollView;
    private TextView alternationPauseText;
    private View rootView;
    protected Activity activity;
    private int workoutId;
    private int workoutDay;
    private ArrayList<ExerciseItem> exerciseList;
    /**
     * Zero-based position in exerciseList; kept within range by updateNavigationButtons, and shown
     * to the user as currentIndex + 1.
     */
    private int currentIndex;
    /**
     * Exercise being shown; null means loadExercise picks the list entry at currentIndex instead
     * of an argument exercise.
     */
    private ExerciseItem currentExercise;
    /**
     * Id of the last exercise loaded, kept for the video button so that it opens the link of what
     * is on screen.
     */
    private int currentExerciseId;
    /**
     * Only one animator is kept; loadExercise releases the previous one before creating a new one.
     */
    private ExerciseAnimator gifPlayer;

    /**
     * Clamps currentIndex into 0..size-1 and swaps the arrow icons to their disabled look at
     * either end. onClick relies on this clamp before it reloads.
     */
    private void updateNavigationButtons() {
        if (!isAdded()) {
            return;
        }

        if (currentIndex <= 0) {
            currentIndex = 0;
            previousButton.setImageResource(R.drawable.ic_pre_disable);
            previousButton.setBackgroundResource(R.color.no_color);
        } else {
            previousButton.setImageResource(R.drawable.ic_pre);
        }

        // With a list of 5 and currentIndex 5 after a tap on next, the index is pulled back to 4.
        // A single-item list meets both this branch and the one above, so both arrows are
        // disabled.
        if (currentIndex >= exerciseList.size() - 1) {
            currentIndex = exerciseList.size() - 1;
            nextButton.setImageResource(R.drawable.ic_next_disable);
            nextButton.setBackgroundResource(R.color.no_color);
        } else {
            nextButton.setImageResource(R.drawable.ic_next);
        }
    }

    private void bindViews(View view) {
        exerciseImage = view.findViewById(R.id.iv_exercise);
        titleView = view.findViewById(R.id.tv_title);
        detailView = view.findViewById(R.id.tv_detail);
        currentPositionView = view.findViewById(R.id.tv_pos_curr);
        totalPositionView = view.findViewById(R.id.tv_pos_total);
        previousButton = view.findViewById(R.id.btn_previous);
        nextButton = view.findViewById(R.id.btn_next);
        closeButton = view.findViewById(R.id.iv_close);
        videoButton = view.findViewById(R.id.tv_video);
        nativeAdLayout = view.findViewById(R.id.native_ad_layout);
        scrollView = view.findViewById(R.id.scrollview);
        alternationPauseText = view.findViewById(R.id.tv_alternation_pause);
    }

    /**
     * Reads the list fresh from preferences each time, so a changed workout type or level shows on
     * the next call.
     */
    private void loadExercise() {
        if (!isAdded()) {
            return;
        }

        ItemList labelCountList = null;
        try {
            workoutId = AppPrefs.getCurrentType(activity);
            workoutDay = AppPrefs.getCurrentLevel(activity);

            exerciseList = (ArrayList<ExerciseItem>) ExerciseDataHelper.getExerciseList(activity, workoutId, workoutDay);

            // An exercise from the arguments takes priority on the first load. Otherwise, or once
            // navigation has cleared currentExercise, the entry at currentIndex is used.
            if (getArguments() == null || currentExercise == null) {
                if (exerciseList != null && exerciseList.get(currentIndex) != null) {
                    currentExercise = exerciseList.get(currentIndex);
                } else {
                    return;
                }
            }

            // Any exception here is only printed. The null checks below then stop the load,
            // leaving the views as they were.
            labelCountList = ExerciseDataHelper.buildExerciseList(activity, currentExercise.getId(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (currentExercise == null || labelCountList == null) {
            return;
        }
        currentExerciseId = currentExercise.getId();

        // Exercises with no entry in the cache's map are not shown, and the old animator keeps
        // running.
        ExerciseInfo exInfo = ExerciseCache.getInstance(activity)
                .exerciseMap.get(currentExercise.getId());
        if (exInfo == null) {
            return;
        }
        if (gifPlayer != null) {
            gifPlayer.release();
        }

        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // The animation frame is fixed at 276 by 242 dp whatever the screen width.
        int width = DensityUtil.dpToPx(getActivity(), 276.0F);
        int height = DensityUtil.dpToPx(getActivity(), 242.0F);
        gifPlayer = new ExerciseAnimator(activity, exerciseImage,
                labelCountList, width, height, StringDecryptor.decode("", ""));
        gifPlayer.start();
        gifPlayer.setPaused(false);

        // Exercises of the matched category put the count after the name with a space and a
        // different suffix. All others use the default separator.
        String title = exInfo.name + StringDecryptor.decode("", "") + currentExercise.getCount();

        if (TextUtils.equals(exInfo.category, StringDecryptor.decode("", ""))) {
            title = exInfo.name + " " + currentExercise.getCount() + StringDecryptor.decode("", "");
        }
        UiUtils.setTextOrEmpty(titleView, title);
        UiUtils.setTextOrEmpty(detailView, exInfo.description);
        // The position is one-based: index 0 shows as 1.
        UiUtils.setTextOrEmpty(currentPositionView, "" + (currentIndex + 1));
        UiUtils.setTextOrEmpty(totalPositionView, StringDecryptor.decode("", "") + exerciseList.size());
        updateNavigationButtons();

        videoButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        videoButton.getPaint().setAntiAlias(true);

        // Listeners are set again on each load, replacing the earlier ones; onClick dispatches on
        // the view id.
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);

        // The video button is hidden when the exercise has no link.
        if (TextUtils.isEmpty(exInfo.link)) {
            videoButton.setVisibility(View.GONE);
        } else {
            videoButton.setVisibility(View.VISIBLE);
        }

        // Hidden for the matched category and for non-alternating exercises. Otherwise it shows
        // half the count, with integer division: a count of 15 shows 7.
        if (TextUtils.equals(exInfo.category, StringDecryptor.decode("", "")) || !exInfo.alternation) {
            alternationPauseText.setVisibility(View.GONE);
        } else {
            alternationPauseText.setVisibility(View.VISIBLE);

            String text = getString(2131755355) + StringDecryptor.decode("", "") + currentExercise.getCount() / 2;
            // In right-to-left layouts the number goes first and the text is right-aligned.
            if (ActivityHelper.isRtl(getActivity())) {
                alternationPauseText.setGravity(Gravity.RIGHT);
                text = currentExercise.getCount() / 2 + StringDecryptor.decode("", "") + getString(2131755355);
            }
            alternationPauseText.setText(text);
        }
    }

    public static ExerciseInfoFragment newInstance() {
        return new ExerciseInfoFragment();
    }


    /**
     * Inflates without a parent, starts from the cached index and clears any exercise left from a
     * previous view before reading the arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.layout_exercise_info, null);
        currentIndex = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
        currentExercise = null;
        if (getArguments() != null) {
            currentExercise = (ExerciseItem) getArguments().getSerializable(ARG_EXERCISE);
        }

        bindViews(rootView);
        loadExercise();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releases the animator and drops the ad refresh listener so the ad singleton no longer
        // calls back into this fragment.
        if (gifPlayer != null)
            gifPlayer.release();
        NativeCoverAd.getInstance().setRefreshListener(null);
        super.onDestroy();
        DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (gifPlayer != null)
            gifPlayer.setPaused(true);

        DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gifPlayer != null)
            gifPlayer.setPaused(false);

        DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }


    /**
     * Safe to call when the layout is missing; it does nothing before the fragment is added.
     */
    public void hideNativeAd() {
        if (!isAdded()) {
            return;
        }

        if(nativeAdLayout != null) {
            nativeAdLayout.setVisibility(View.GONE);
        }
    }

    public void showNativeAd() {
        if (!isAdded()) {
            return;
        }

        // The listener shows the layout and redraws the banner whenever the ad singleton
        // refreshes. The direct call below only shows the layout if a banner could be displayed
        // right away.
        NativeCoverAd.getInstance().setRefreshListener(new OnBannerRefreshListener() {
            @Override
            public void onRefresh() {
                if(nativeAdLayout != null) {
                    nativeAdLayout.setVisibility(View.VISIBLE);
                    NativeCoverAd.getInstance().showBanner(ExerciseInfoFragment.this.getActivity(), nativeAdLayout);
                }
            }
        });

        if(NativeCoverAd.getInstance().showBanner(getActivity(), nativeAdLayout)) {
            nativeAdLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads from the cached index and scrolls back to the top, for when the host shows the
     * fragment again.
     */
    public void reset() {
        currentIndex = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
        loadExercise();
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until a list has been loaded.
        if (exerciseList == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_next: {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                // The index may pass the end here; updateNavigationButtons clamps it before
                // loadExercise reads it, and clearing currentExercise makes the load take the list
                // entry.
                currentIndex++;
                updateNavigationButtons();
                currentExercise = null;
                loadExercise();
                break;
            }

            case R.id.btn_previous: {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                currentIndex--;
                updateNavigationButtons();
                currentExercise = null;
                loadExercise();
                break;
            }

            case R.id.tv_video: {
                if (!isAdded()) {
                    return;
                }
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                // Uses the id from the last successful load, not currentExercise, which navigation
                // may have cleared.
                AppConfig.getInstance(activity).openLink(activity, currentExerciseId);
                break;
            }

            // The host's listener runs first; the native ad is hidden afterwards whether or not a
            // listener is set.
            case R.id.iv_close: {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                if (closeListener != null) {
                    closeListener.onClick(view);
                }
                hideNativeAd();
                break;
            }
        }
    }
}
