/*
 * Shows the ready countdown before an exercise. It reads the current workout type, level and
 * exercise index from SettingsStore, fills in the exercise name, starts an image animation of the
 * exercise, builds a segmented workout progress bar and adds a circular countdown view.
 * onCreateView binds the views, runs setupControls (which calls setupProgressBar and
 * setupCountdown last) and then starts the inherited timer. The countdown value is read from
 * cached settings each time the circle asks for a count, so the timer state is kept in
 * SettingsStore rather than in this fragment. Taps on the screen or the video button pause through
 * ExerciseActivity, the skip button broadcasts an end-phase command, and the info button stops
 * CountDownService and hands over to the activity's exercise info display.
 */
package app.evtatro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.measure.AnalyticsLogger;
import workout.data.ItemList;
import exercise.ExerciseInfo;
import galsatro.homeworkouts.noequipment.ExerciseActivity;
import galsatro.homeworkouts.noequipment.service.CountDownService;
import galsatro.homeworkouts.noequipment.utils.AppConfig;
import galsatro.homeworkouts.noequipment.utils.DebugLogger;
import galsatro.homeworkouts.noequipment.utils.ExerciseAnimator;
import galsatro.homeworkouts.noequipment.utils.ExerciseCache;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.noequipment.utils.ExerciseLoader;
import galsatro.homeworkouts.noequipment.utils.UiUtils;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import app.settings.SettingsStore;
import app.strings.StringDecryptor;
import app.ui.widgets.CircleProgressView;
import app.ui.widgets.SoundSettingsDialog;
import workout.ExerciseItem;

import java.util.List;

public class ReadyFragment extends TimedFragment {
    /**
     * Returned by getLogTag as this screen's log tag.
     */
    public static final String SCREEN_TAG = StringDecryptor.decode("", "");

    /**
     * Inflated layout, kept so setupControls can attach the tap-to-pause listener to the whole
     * screen.
     */
    private View rootView;

    /**
     * Drives the exercise image; created in setupControls and paused, resumed and stopped by the
     * lifecycle methods and pauseExercise. It stays null if setup returns early or loading throws,
     * so each use checks for null.
     */
    private ExerciseAnimator exerciseAnimator;
    /**
     * Exercise list for the current type and level, indexed by getExerciseName.
     */
    private List<ExerciseItem> exercises;
    /**
     * Id of the exercise last resolved by getExerciseName, 0 when the list entry is null; passed
     * to AppConfig.openLink when the video button is tapped.
     */
    private int exerciseId;

    private TextView totalTimeText, infoText;
    private ProgressBar progressBar;
    private LinearLayout progressBgLayout;
    private ImageView exerciseImage, soundButton, videoButton, infoButton;
    private ImageButton backButton;
    private Button skipButton;
    private LinearLayout countdownLayout;

    /**
     * Looks up each widget from the inflated layout; must run before setupControls, which uses all
     * of them.
     */
    private void bindViews(View view) {
        totalTimeText = view.findViewById(R.id.tv_total_time);
        infoText = view.findViewById(R.id.tv_info);
        exerciseImage = view.findViewById(R.id.iv_exercise);
        soundButton = view.findViewById(R.id.btn_sound);
        videoButton = view.findViewById(R.id.btn_video);
        progressBar = view.findViewById(R.id.td_progress);
        progressBgLayout = view.findViewById(R.id.td_progress_bg_layout);
        backButton = view.findViewById(R.id.btn_back);
        countdownLayout = view.findViewById(R.id.ly_countdown);
        skipButton = view.findViewById(R.id.btn_skip);
        infoButton = view.findViewById(R.id.iv_info);
    }

    /**
     * Resolves the name of the exercise at index through ExerciseCache and stores its id in
     * exerciseId as a side effect. Returns an empty string when the list entry is null or the
     * cache has no entry for the id, which setupControls uses to hide the video button.
     */
    private String getExerciseName(int index) {
        ExerciseItem exercise = exercises.get(index);
        int exId = 0;
        if (exercise != null) {
            exId = exercise.getId();
        }
        exerciseId = exId;
        ExerciseInfo item = ExerciseCache.getInstance(activity).exerciseMap.get(exId);
        String name = "";
        if (item != null) {
            name = item.name;
        }
        return name;
    }

    // setup all controls.
    private void setupControls() {
        // Type, stored exercise index and level are read once, and the same values choose the name
        // list, the animation frames and the exercise list.
        final int currentType = SettingsStore.getCurrentType(activity);
        final int currentExerciseIndex = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
        final int currentLevel = SettingsStore.getCurrentLevel(activity);

        String[] exNames = ExerciseDataHelper.getExerciseNames(activity, currentType, currentLevel);

        // Without a name list nothing else is set up: no listeners, animation, progress bar or
        // countdown are created.
        if (exNames == null) {
            return;
        }

        // A stored index past the end of the list is clamped to the last entry and written back,
        // e.g. a stored 12 with 10 names becomes 9.
        int currentIndex = currentExerciseIndex;
        if (currentIndex >= exNames.length) {
            currentIndex = exNames.length - 1;
            SettingsStore.putCacheInt(activity, StringDecryptor.decode("", ""), currentIndex);
        }
        String exerciseName = exNames[currentIndex];
        infoText.setText(exerciseName);

        // Logs analytics, pauses the countdown and animation, then opens the link for exerciseId,
        // which is set by getExerciseName further down in this method.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                pauseExercise();
                AppConfig.getInstance(activity).openLink(activity, exerciseId);
            }
        });

        // Any exception while building or showing the sound dialog is printed and ignored.
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new SoundSettingsDialog(getActivity()).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping anywhere on the root view pauses, like the video button but without opening a
        // link.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
                pauseExercise();
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early once the fragment is no longer attached, then stops the countdown
                // service and switches to exercise info.
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""));
                if (!isAdded()) {
                    return;
                }
                stopExercise(false);
            }
        });
        // Forwards the back press to ExerciseActivity; with any other host the tap does nothing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getActivity() instanceof ExerciseActivity) {
                        ((ExerciseActivity) getActivity()).onBackClicked();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Marks the fragment suspended and broadcasts an end-phase command; the phase change is
        // left to whatever receives that broadcast.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                suspended = true;
                Intent intent = new Intent(StringDecryptor.decode("", ""));
                intent.putExtra(StringDecryptor.decode("", ""), ExerciseActivity.COMMAND_END_PHASE);
                getActivity().sendBroadcast(intent);
            }
        });

        float density = activity.getResources().getDisplayMetrics().density;
        // Height is the screen height minus 25 dp, times 4.5/13, times the zoom dimension. E.g. a
        // 1920px screen at density 3 gives 1845, 1845 * 4.5 / 13 ≈ 638 with zoom 1, and a width of
        // 638 * 480 / 420 ≈ 729.
        int imageViewHeight = activity.getResources().getDisplayMetrics().heightPixels - (int) (25 * density);
        ViewGroup.LayoutParams imgParams = exerciseImage.getLayoutParams();
        float zoom = activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_in_factor);
        // image keeps a 480:420 aspect ratio
        imgParams.height = (int) (imageViewHeight * 4.5f / 13 * zoom);
        imgParams.width = (int) (imgParams.height * 480f / 420);
        exerciseImage.setLayoutParams(imgParams);

        // The exercise image is drawn at 60% opacity.
        exerciseImage.setAlpha(0.6f);
        // A failure loading the list or frames is printed and swallowed, leaving exerciseAnimator
        // null and the video button as laid out; the progress bar and countdown are still set up
        // afterwards.
        try {
            exercises = ExerciseDataHelper.getExerciseList(activity, SettingsStore.getCurrentType(activity), SettingsStore.getCurrentLevel(activity));

            // Frames are loaded for the clamped currentIndex, so name, animation and video link
            // all refer to the same entry.
            ItemList itemList = ExerciseLoader.loadExercise(activity, currentType, currentLevel, currentIndex);
            exerciseAnimator = new ExerciseAnimator(activity, exerciseImage, itemList, imgParams.width, imgParams.height, StringDecryptor.decode("", ""));
            exerciseAnimator.start();

            if (TextUtils.isEmpty(getExerciseName(currentIndex))) {
                videoButton.setVisibility(View.GONE);
            } else {
                videoButton.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        setupProgressBar();
        setupCountdown();
    }

    private void setupCountdown() {
        // Diameter is screen width * 3.5 / 12 * the zoom-out dimension, e.g. 1080px gives 315
        // before the factor.
        float circularProgressViewDiameter = activity.getResources().getDisplayMetrics().widthPixels * 3.5f;
        circularProgressViewDiameter = circularProgressViewDiameter / 12 * activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_out_factor);

        progressView = new CircleProgressView(activity, (int) circularProgressViewDiameter);
        progressView.setMode(1);
        // The circle polls this provider for its count; each call also refreshes the time text
        // from the cached value, and returns 0 once the fragment has no activity.
        progressView.setCountChangeListener(new CircleProgressView.CountProvider() {
            @Override
            public int getCount() {
                Activity activity = ReadyFragment.this.activity;
                if (activity != null) {
                    int currentTime = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
                    totalTimeText.setText(UiUtils.formatDuration(currentTime));
                    return currentTime;
                }
                return 0;
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        progressView.setLayoutParams(layoutParams);
        countdownLayout.addView(progressView);

        // The ready duration defaults to 30 seconds and sets both the circle's speed and the
        // initial time text.
        int readyDuration = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 30);
        progressView.setSpeed(readyDuration);
        totalTimeText.setText(UiUtils.formatDuration(readyDuration));

        // The circle starts with elapsed = duration minus the cached count, e.g. 30 and 12 give 18
        // elapsed, so a reopened countdown keeps its place.
        int currentTime = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
        progressView.setElapsedSeconds(readyDuration - currentTime);
    }

    private void setupProgressBar() {
        int total;
        int progress = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
        total = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 13);
        // Scaling both values by 100 keeps the ratio while giving the bar 100 steps per exercise,
        // e.g. 4 of 13 becomes 400 of 1300; total defaults to 13.
        progressBar.setMax(total * 100);
        progressBar.setProgress(progress * 100);

        // Up to 20 exercises get one background segment each, and more use a plain grey background
        // instead; a total of 0 or less adds no segments.
        int splitCount = total;
        if (splitCount <= 20) {
            // Segment width is the screen width divided by the count and truncated, e.g. 1080 / 13
            // = 83, leaving 1080 - 83 * 12 = 84 for the last segment.
            int width = (int) ((float) getResources().getDisplayMetrics().widthPixels / splitCount);
            for (int i = 0; i < splitCount; i++) {
                View item = LayoutInflater.from(getActivity()).inflate(R.layout.td_item_progress_bg, null);
                // The first segment hides its divider line, so dividers appear only between
                // segments; with a single segment it takes the full width.
                if (i == 0) {
                    item.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                    item.findViewById(R.id.td_divide_line).setVisibility(View.GONE);
                } else if (i == splitCount - 1) {
                    // last segment takes the remaining width left by rounding
                    item.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels - width * (splitCount - 1), ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    item.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                progressBgLayout.addView(item);
            }
        } else {
            progressBgLayout.setBackgroundColor(0xD0D8D8D8);
        }
    }

    /**
     * Stops CountDownService and asks ExerciseActivity to show exercise info, passing fromUser
     * through (the info button passes false). Does nothing with any other host, and exceptions are
     * printed and ignored.
     */
    private void stopExercise(boolean fromUser) {
        try {
            if (getActivity() instanceof ExerciseActivity) {
                getActivity().stopService(new Intent(getActivity(), CountDownService.class));
                ((ExerciseActivity) getActivity()).showExerciseInfo(fromUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity must be set before setupControls, which reads it throughout.
        activity = getActivity();
        AnalyticsLogger.logScreen(activity, StringDecryptor.decode("", ""));
        rootView = inflater.inflate(R.layout.fragment_ready, null);
        bindViews(rootView);
        setupControls();
        // On screens 320 pixels high or less the inherited ad container is hidden.
        if (activity.getResources().getDisplayMetrics().heightPixels <= 320) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }
        startTimer();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops the animator when the fragment is destroyed, if setup created one.
        if (exerciseAnimator != null) {
            exerciseAnimator.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The animation pauses and resumes with the fragment's lifecycle.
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
    protected String getLogTag() {
        return SCREEN_TAG;
    }

    @Override
    public void onTimeUp() {
        // Clears the suspended flag, re-syncs the circle's elapsed seconds with the same formula
        // as setupCountdown, restarts the timer and resumes the animation.
        suspended = false;

        if (progressView != null) {
            int totalSeconds = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 30);
            progressView.setElapsedSeconds(totalSeconds - SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0));
        }
        startTimer();
        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(false);
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();
        isAdded();
    }

    /**
     * Called by the video and root-view taps; sets suspended, pauses ExerciseActivity and then the
     * animation.
     */
    public void pauseExercise() {
        suspended = true;
        ((ExerciseActivity) activity).setPaused(true);
        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(true);
        }
    }
}
