/*
 * Shows a screen with a resume button and a live count of remaining workout time, and keeps an
 * animated preview of the current exercise running. onCreateView binds the views, then
 * setupContent reads the current type, level and exercise index from SettingsStore and clamps the
 * index to the exercise list. It then builds the preview, the segmented progress bar and the click
 * handlers before a banner ad is requested. The ExerciseAnimator it creates is paused in onPause,
 * resumed in onResume and released in onDestroy. The timer, progressView and the cached activity
 * come from TimedFragment.
 */
package app.evtatro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import listeners.AdViewListener;
import request.AdCallbackWrapper;
import app.measure.AnalyticsLogger;
import com.bumptech.glide.Glide;
import app.params.AdInfo;
import app.params.TextValue;
import app.settings.SettingsStore;
import app.strings.StringDecryptor;
import galsatro.homeworkouts.noequipment.ExerciseActivity;
import galsatro.homeworkouts.noequipment.service.CountDownService;
import galsatro.homeworkouts.noequipment.utils.AdConfig;
import galsatro.homeworkouts.noequipment.utils.DebugLogger;
import galsatro.homeworkouts.noequipment.utils.ExerciseAnimator;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.noequipment.utils.ExerciseLoader;
import galsatro.homeworkouts.noequipment.utils.UiUtils;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import workout.data.ItemList;

public class EvtaTroFragment extends TimedFragment {

    public static final String LOG_TAG = StringDecryptor.decode("", "");

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Inflated once in onCreateView and returned as the fragment's view.
     */
    private View rootView;

    private ProgressBar progressBar;
    private LinearLayout progressContainer;
    private TextView timeText;

    private ImageView resumeButton;
    private TextView exerciseText;

    private ImageView exerciseImage;

    /**
     * Stays null when setupContent returns early or loading throws OutOfMemoryError, so every
     * lifecycle method checks it before use.
     */
    private ExerciseAnimator exerciseAnimator;

    private LinearLayout bottomLayout;

    private ImageView backgroundImage;

    /**
     * Must run before setupContent, which dereferences every field filled here.
     */
    private void bindViews(View rootView) {

        progressBar = rootView.findViewById(R.id.td_progress);
        progressContainer = rootView.findViewById(R.id.td_progress_bg_layout);

        timeText = rootView.findViewById(R.id.tv_time);

        resumeButton = rootView.findViewById(R.id.btn_resume);

        exerciseText = rootView.findViewById(R.id.tv_exercise);
        exerciseImage = rootView.findViewById(R.id.iv_exercise);

        bottomLayout = rootView.findViewById(R.id.ly_bottom);

        backgroundImage = rootView.findViewById(R.id.image_activity_bg);
    }

    private void setupContent() {

        // Wrapped because decoding the large background can throw OutOfMemoryError; the catch
        // falls back to a flat primary-colour background.
        try {
            Glide.with(activity)
                    .load(R.drawable.bg_goal_set)
                    .centerCrop()
                    .placeholder(R.color.colorPrimary)
                    .error(R.color.colorPrimary)
                    .dontAnimate()
                    .into(backgroundImage);
        } catch (OutOfMemoryError error) {
            backgroundImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            error.printStackTrace();
        }

        int currentType = SettingsStore.getCurrentType(activity);
        int currentExercise = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
        int currentLevel = SettingsStore.getCurrentLevel(activity);

        String[] exerciseList = ExerciseDataHelper.getExerciseNames(activity, currentType, currentLevel);
        // With no list the rest of setup is skipped: no click handlers, no progress bar, no
        // animator, though the view is still returned.
        if (exerciseList == null) {
            return;
        }

        // Clamps a stale stored index and writes it back so setupProgressBar, which rereads the
        // cache, sees the same value; for example a stored 14 with 12 names becomes 11.
        if (currentExercise >= exerciseList.length) {
            currentExercise = exerciseList.length - 1;
            SettingsStore.putCacheInt(activity, StringDecryptor.decode("", ""), currentExercise);
        }

        String exerciseName = exerciseList[currentExercise];

        // The preview keeps a fixed aspect of 1.41 to 1; a 200 px dimension height gives a width
        // of 282 after int truncation.
        ViewGroup.LayoutParams layoutParams = exerciseImage.getLayoutParams();
        int pauseBottomImageHeight = (int) getResources().getDimension(R.dimen.rest_pause_bottom_height);
        layoutParams.height = pauseBottomImageHeight;
        layoutParams.width = (int) (pauseBottomImageHeight * 1.41);
        exerciseImage.setLayoutParams(layoutParams);

        try {
            ItemList itemList = ExerciseLoader.loadExercise(activity, currentType, currentLevel, currentExercise);
            // The animator is given the same size that was just applied to the image view.
            exerciseAnimator = new ExerciseAnimator(activity, exerciseImage, itemList, layoutParams.width, layoutParams.height);
            exerciseAnimator.start();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }

        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
                try {
                    // Only an ExerciseActivity host is told to resume; any exception from it is
                    // printed and swallowed.
                    if (getActivity() instanceof ExerciseActivity) {
                        ((ExerciseActivity) getActivity()).onResumeClicked();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Falls back to 13 when no count is cached, the same default setupProgressBar uses.
        int exerciseCount = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 13);

        // The index is shown 1-based, so stored index 2 with a count of 10 starts the label with
        // 3, then the separator, 10 and the exercise name.
        exerciseText.setText((currentExercise + 1) + StringDecryptor.decode("", "") + String.valueOf(exerciseCount) + " " + exerciseName);

        setupProgressBar();

        timeText.setText("" + UiUtils.formatDuration(SettingsStore.getTotalLeftExerciseTime(getActivity())));

        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                // A click can be delivered after the fragment is detached, when getActivity would
                // be null.
                if (!isAdded()) {
                    return;
                }
                stopExercise(false);
            }
        });
    }

    /**
     * Progress is scaled by 100 per exercise, so index 3 of 13 gives 300 of 1300, exactly three
     * filled segments.
     */
    private void setupProgressBar() {
        int currentExerciseIndex = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
        int exerciseCount = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 13);

        progressBar.setMax(exerciseCount * 100);
        progressBar.setProgress(currentExerciseIndex * 100);

        // One segment per exercise; too many exercises get a plain background instead
        if (exerciseCount <= 20) {
            // The per-segment width is truncated, and the last segment takes the remainder so the
            // row spans the screen; 1080 px over 7 gives 154 each and 1080 − 6 × 154 = 156 for the
            // last.
            int viewWidth = (int) (getResources().getDisplayMetrics().widthPixels / (float) exerciseCount);
            for (int i = 0; i < exerciseCount; ++i) {
                View segmentView = LayoutInflater.from(getActivity()).inflate(R.layout.td_item_progress_bg, null);
                // The first segment hides its divider so dividers appear only between segments.
                if (i == 0) {
                    segmentView.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                    segmentView.findViewById(R.id.td_divide_line).setVisibility(View.GONE);
                } else if (i == exerciseCount - 1) {
                    segmentView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels - (exerciseCount - 1) * viewWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    segmentView.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                progressContainer.addView(segmentView);
            }
        } else {
            progressContainer.setBackgroundColor(-791095080);
        }
    }

    /**
     * Stops CountDownService before handing control back to the activity, passing fromUser through
     * unchanged; failures are printed and swallowed.
     */
    private void stopExercise(boolean fromUser) {
        try {
            if (getActivity() instanceof ExerciseActivity) {
                Intent intent = new Intent(getActivity(), CountDownService.class);
                getActivity().stopService(intent);
                ((ExerciseActivity) getActivity()).showExerciseInfo(fromUser);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshes the cached activity before setupContent and the ad code use it.
        activity = getActivity();
        AnalyticsLogger.logScreen(activity, StringDecryptor.decode("", ""));
        rootView = inflater.inflate(R.layout.fragment_pause_male, null);
        bindViews(rootView);

        setupContent();

        // The banner listener is wrapped and passed to initAd together with the root view.
        initAd(activity, rootView, AdConfig.addAdaptiveBannerAds(activity, new AdCallbackWrapper(new AdViewListener() {

            @Override
            public void onAdLoaded(Context context, View bannerView, AdInfo adInfo) {
                if (bannerView != null) {
                    adLayout.setVisibility(View.VISIBLE);

                    // Clearing first keeps repeated loads from stacking banners in the layout.
                    adLayout.removeAllViews();
                    adLayout.addView(bannerView);
                }
            }

            // Clicks and failures are ignored, so adLayout keeps whatever visibility it already
            // had.
            @Override
            public void onAdClicked(Context context, AdInfo adInfo) {

            }

            @Override
            public void onAdFailed(TextValue reason) {

            }
        })));

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy, which cancels the inherited timer.
        if (exerciseAnimator != null) {
            exerciseAnimator.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(false);
        }
    }

    @Override
    public void onTimeUp() {
        // Marks the countdown finished and sets the elapsed value to the first cached value minus
        // the second, 30 − 0 = 30 with both defaults.
        running = false;

        if (progressView != null) {
            int totalRestTimeValue = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 30);
            int currentExerciseIndex = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
            progressView.setElapsedSeconds(totalRestTimeValue - currentExerciseIndex);
        }

        if (exerciseAnimator != null) {
            // Unpausing here lets the preview keep playing after time runs out even if it was
            // paused.
            exerciseAnimator.setPaused(false);
        }
    }

    /**
     * Adds nothing of its own; the inherited redraw rules still apply.
     */
    @Override
    public void refreshView() {
        super.refreshView();
    }
}
