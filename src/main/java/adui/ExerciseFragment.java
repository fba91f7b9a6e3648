/*
 * Shows one exercise of the current workout. It reads the workout type, level and exercise index
 * from AppPrefs, looks up the exercise's cached info, name, count and reps, and lays out an
 * animated image, info text and two progress bars. onCreateView binds the views, then
 * setupListeners wires the buttons and does the one-time data lookup, and only then starts the
 * inherited refresh timer. refreshView re-reads cached counters to redraw the time texts and
 * progress bars. Navigation, pause and finish are handed to the host ExerciseActivity, usually
 * after stopping CountDownService, and the isTimed flag picks which control set is visible.
 */
package adui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.measure.AnalyticsLogger;
import galsatro.homeworkouts.noequipment.ExerciseActivity;
import galsatro.homeworkouts.noequipment.service.CountDownService;
import galsatro.homeworkouts.noequipment.utils.DebugLogger;
import galsatro.homeworkouts.noequipment.utils.AppConfig;
import galsatro.homeworkouts.noequipment.utils.ExerciseAnimator;
import galsatro.homeworkouts.noequipment.utils.ExerciseCache;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.noequipment.utils.ExerciseLoader;
import galsatro.homeworkouts.noequipment.utils.UiUtils;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import app.strings.StringConstants;
import app.strings.StringDecryptor;
import app.storage.AppPrefs;
import app.storage.SettingsManager;
import workout.data.ItemList;
import exercise.ExerciseInfo;
import workout.ExerciseItem;
import app.ui.widgets.SoundSettingsDialog;

import java.util.List;

/**
 * The fields activity, adLayout, countdownView and isAnimating used below are not declared here
 * and are inherited from TimedRefreshFragment.
 */
public class ExerciseFragment extends TimedRefreshFragment {

    /**
     * Returned from getLogTag.
     */
    public static final String LOG_TAG = StringDecryptor.decode("", "");

    private View rootView;
    /**
     * Id of the exercise at the saved index, set in setupListeners and again by the finish button;
     * it is the key into ExerciseCache.exerciseMap and the id passed to openLink for the video.
     */
    private int currentExerciseId;
    /**
     * True when the cached category equals the decoded constant; it selects the timed controls
     * over the finish button, drops the count from the info text and enables the secondary
     * progress in updateProgress.
     */
    private boolean isTimed;
    /**
     * Starts true so refreshView redraws on each call; it is cleared by the next button or once
     * the cached count reaches 0, after which refreshView returns before touching any view.
     */
    private boolean isResting = true;

    private ImageView exerciseImage;
    private LinearLayout imageLayout;
    private ExerciseAnimator exerciseAnimator;
    private TextView infoText;
    private TextView countText;
    private TextView totalTimeText;
    private TextView currentTimeText;
    private View previousButton;
    private View nextButton;
    private View previousTimeButton;
    private View nextTimeButton;
    private ImageView pauseButton;

    private RelativeLayout bottomLayout;
    private LinearLayout exerciseInfoLayout;
    private RelativeLayout finishFabLayout;
    private View finishFab;
    private ImageView soundButton;
    private ImageView videoButton;
    private ImageView infoButton;
    private ProgressBar progressBar;
    private ProgressBar actionProgressBar;
    private LinearLayout progressBackgroundLayout;
    private ImageButton backButton;
    /**
     * Rep count or duration of this exercise from getExerciseReps; it is the max of
     * actionProgressBar and the divisor for the fractional set progress in updateProgress.
     */
    private int actionMaxProgress;

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Yields "" when the exercise has no cache entry, so callers can test the result with
     * TextUtils.isEmpty instead of checking null.
     */
    private String getCurrentVideoLink() {
        ExerciseInfo exerciseInfo = ExerciseCache.getInstance(activity).exerciseMap
                .get(currentExerciseId);
        return exerciseInfo != null ? exerciseInfo.link : "";
    }

    /**
     * Rep-based exercises get the name and count joined by decoded HTML fragments, timed ones just
     * the name; countText is hidden first and only shown again if the text wraps.
     */
    private void showExerciseInfo(final String exerciseName, final String formattedWorkValue) {
        String info = isTimed ? exerciseName
                : exerciseName + StringDecryptor.decode("", "") + formattedWorkValue + StringDecryptor.decode("", "");
        countText.setVisibility(View.GONE);
        infoText.setText(Html.fromHtml(info));
        // Posted so it runs after the TextView has been laid out, since getLineCount only reflects
        // the wrapped text once layout has happened.
        infoText.post(new Runnable() {
            @Override
            public void run() {

                // Too long for the info line: keep the name there and move the count to its own view
                if (infoText.getLineCount() > 2) {
                    // Timed exercises get an empty count, so countText becomes visible but blank.
                    String count =  isTimed ? ""
                            : StringDecryptor.decode("", "") + formattedWorkValue + StringDecryptor.decode("", "");
                    infoText.setText(exerciseName);
                    infoText.setMaxLines(2);
                    countText.setText(Html.fromHtml(count));
                    countText.setVisibility(View.VISIBLE);
                }

                // Logs the resulting line count at error level on every call.
                Log.e(StringDecryptor.decode("", ""),
                        StringDecryptor.decode("", "") + infoText.getLineCount());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assigned first because bindViews is followed by setupListeners, which reads prefs and
        // logs analytics through activity.
        activity = getActivity();
        AnalyticsLogger.logScreen(activity, StringDecryptor.decode("", ""));
        // Inflated without a parent, so the root's layout params are not taken from container.
        rootView = inflater.inflate(R.layout.fragment_task_male, null);
        bindViews(rootView);
        setupListeners();

        DisplayMetrics metric = activity.getResources().getDisplayMetrics();
        // On screens 320 px tall or less the inherited ad area is hidden, when it exists.
        if (metric.heightPixels <= 320 && adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }

        // Started only after views are bound and the exercise data is loaded, because refreshView
        // reads those views and fields.
        startRefreshTimer();
        return rootView;
    }

    /**
     * Every view used later is found here by id; this must run before setupListeners, which
     * dereferences them all.
     */
    private void bindViews(View view) {
        imageLayout = view.findViewById(R.id.ly_img);
        totalTimeText = view.findViewById(R.id.tv_total_time);
        currentTimeText = view.findViewById(R.id.tv_curr_time);
        infoText = view.findViewById(R.id.tv_info);
        exerciseImage = view.findViewById(R.id.iv_exercise);
        soundButton = view.findViewById(R.id.btn_sound);
        videoButton = view.findViewById(R.id.btn_video);
        infoButton = view.findViewById(R.id.iv_info);
        previousButton = view.findViewById(R.id.btn_pre);
        nextButton = view.findViewById(R.id.btn_next);
        pauseButton = view.findViewById(R.id.btn_pause);
        progressBar = view.findViewById(R.id.td_progress);
        progressBackgroundLayout = view
                .findViewById(R.id.td_progress_bg_layout);
        actionProgressBar = view.findViewById(R.id.progress_action);
        backButton = view.findViewById(R.id.btn_back);
        finishFabLayout = view.findViewById(R.id.ly_fab);
        finishFab = view.findViewById(R.id.fab_finish);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        countText = view.findViewById(R.id.tv_count);
        exerciseInfoLayout = view
                .findViewById(R.id.ly_exercise_info);
        previousTimeButton = view.findViewById(R.id.btn_pre_t);
        nextTimeButton = view.findViewById(R.id.btn_next_t);
    }

    /**
     * Besides wiring clicks, this resolves the current exercise and sets up its text, progress,
     * controls and animation, so it runs once per view creation.
     */
    private void setupListeners() {

        videoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));

                // Pauses the activity and the animation before leaving for the video, so the
                // workout does not run on while it plays.
                pauseExercise();
                AppConfig.getInstance(activity).openLink(activity, currentExerciseId);

            }
        });

        // Shared by the previous buttons of both the rep and the timed layouts; the isAdded check
        // keeps a detached fragment from using a null getActivity, and the countdown service is
        // stopped before stepping back.
        OnClickListener previousListener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                if (!isAdded()) {
                    return;
                }
                // Any exception from the activity calls is only printed, so a failed step leaves
                // the screen as it is.
                try {
                    if (getActivity() instanceof ExerciseActivity) {
                        getActivity().stopService(new Intent(getActivity(), CountDownService.class));
                        ((ExerciseActivity) getActivity()).previousExercise();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        previousButton.setOnClickListener(previousListener);
        previousTimeButton.setOnClickListener(previousListener);

        OnClickListener nextListener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                if (!isAdded()) {
                    return;
                }
                try {
                    if (getActivity() instanceof ExerciseActivity) {
                        // Cleared before nextExercise so later refreshView calls stop redrawing
                        // this fragment.
                        isResting = false;
                        ((ExerciseActivity) getActivity()).nextExercise();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        nextButton.setOnClickListener(nextListener);
        nextTimeButton.setOnClickListener(nextListener);

        pauseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!isAdded()) {
                    return;
                }
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""));

                DebugLogger.getInstance().log(StringDecryptor.decode("", ""));

                // False tells showPause the pause was asked for by the user, not caused by time
                // running out.
                stopCountDown(false);
            }
        });

        soundButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                try {
                    new SoundSettingsDialog(getActivity()).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        infoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!isAdded()) {
                    return;
                }
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                // The info button does nothing beyond pausing through stopCountDown.
                stopCountDown(false);
            }
        });

        exerciseInfoLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                if (!isAdded()) {
                    return;
                }
                stopCountDown(false);

            }
        });

        exerciseInfoLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                if (!isAdded()) {
                    return;
                }
                stopCountDown(false);
            }
        });

        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                try {
                    if (getActivity() instanceof ExerciseActivity) {
                        ((ExerciseActivity) getActivity()).onBackClicked();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Ends the exercise in the host activity, then re-reads the saved index and list only to
        // log which exercise was finished; empty lists or null entries end the handler silently.
        finishFab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                try {
                    SettingsManager.resetTimer();
                    SettingsManager.logElapsed(StringDecryptor.decode("", ""));
                    if (getActivity() instanceof ExerciseActivity) {
                        ((ExerciseActivity) getActivity()).finishExercise();
                    }

                    int workoutType = AppPrefs.getCurrentType(activity);
                    int level = AppPrefs.getCurrentLevel(activity);
                    int index = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
                    List<ExerciseItem> exercises = ExerciseDataHelper
                            .getExerciseList(getActivity(), workoutType, level);
                    if (exercises == null || exercises.size() == 0) {
                        return;
                    }
                    ExerciseItem exercise = exercises.get(index);
                    if (exercise == null) {
                        return;
                    }
                    currentExerciseId = exercise.getId();
                    AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""),
                            AppPrefs.getCurrentType(getActivity()) + StringDecryptor.decode("", "") + index + StringDecryptor.decode("", "") + currentExerciseId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // From here the current exercise is resolved from the saved type, level and index.
        int workoutType = AppPrefs.getCurrentType(activity);

        int index = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
        // Index 0 is the first exercise, so both previous buttons are made INVISIBLE, which keeps
        // their space in the layout unlike GONE.
        if (index == 0) {
            previousButton.setVisibility(View.INVISIBLE);
            previousTimeButton.setVisibility(View.INVISIBLE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
            previousTimeButton.setVisibility(View.VISIBLE);
        }
        int level = AppPrefs.getCurrentLevel(activity);
        List<ExerciseItem> exercises = ExerciseDataHelper.getExerciseList(getActivity(),
                workoutType, level);
        if (exercises == null || exercises.size() == 0) {
            return;
        }
        // The index is clamped to the list: a saved index of 7 with 5 exercises picks entry 4.
        ExerciseItem exercise = exercises.get(Math.min(index, exercises.size() - 1));
        if (exercise == null) {
            return;
        }
        currentExerciseId = exercise.getId();

        // The video button is shown only when the cache holds a non-empty link for this exercise.
        if (!TextUtils.isEmpty(getCurrentVideoLink())) {
            videoButton.setVisibility(View.VISIBLE);
        } else {
            videoButton.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), AppPrefs.getCurrentType(getActivity()) + StringDecryptor.decode("", "") + index + StringDecryptor.decode("", "") + currentExerciseId);

        ExerciseInfo exerciseInfo = ExerciseCache.getInstance(getActivity()).exerciseMap.get(currentExerciseId);
        // An empty category forces isTimed false; a non-empty category that does not match leaves
        // the current value, and a missing cache entry leaves it untouched.
        if (exerciseInfo != null) {
            String type = exerciseInfo.category;
            if (!TextUtils.isEmpty(type)) {
                if(TextUtils.equals(StringDecryptor.decode("", ""), type)) {
                    isTimed = true;
                }
            } else {
                isTimed = false;
            }
        }

        String[] exerciseNames = ExerciseDataHelper.getExerciseNames(activity,
                workoutType, level);
        if (exerciseNames == null) {
            return;
        }

        // When the saved index is past the name array it is clamped and written back, e.g. index 9
        // with 5 names becomes 4 and is stored.
        if (index >= exerciseNames.length) {
            index = exerciseNames.length - 1;
            AppPrefs.putCacheInt(activity, StringDecryptor.decode("", ""), index);
        }

        showExerciseInfo(exerciseNames[index], "" + exercise.getCount());
        // Uses the possibly clamped index, so the reps entry matches the name shown.
        actionMaxProgress = ExerciseDataHelper.getExerciseReps(getActivity(), workoutType, level)[index];

        // Both calls depend on the data read above: the set counters from prefs and isTimed from
        // the category.
        initProgressSegments();

        updateControlVisibility();

        final int finalIndex = index;
        // Posted so the container's width and height are known before the image is sized.
        imageLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = imageLayout.getWidth();
                // Height left for the image after the info strip below it.
                int height = imageLayout.getHeight()
                        - exerciseInfoLayout.getHeight();

                // The image keeps a 1.41 width to height ratio and fits inside: for 1000 by 600
                // px, 1000 / 1.41 gives 709 which exceeds 600, so the size becomes 846 by 600.
                final float gifRatio = 1.41F;

                int w = width;
                int h = (int) (width / gifRatio);
                if (h > height) {
                    w = (int) (height * gifRatio);
                    h = height;
                }
                LayoutParams params = exerciseImage.getLayoutParams();
                params.width = w;
                params.height = h;
                exerciseImage.setLayoutParams(params);

                // OutOfMemoryError is caught so the screen stays up without an animation;
                // exerciseAnimator then stays null, which the lifecycle methods check for.
                try {
                    ItemList countList = ExerciseLoader
                            .loadExercise(activity, workoutType, level,
                                    finalIndex);
                    exerciseAnimator = new ExerciseAnimator(activity,
                            exerciseImage, countList, params.width,
                            params.height, StringDecryptor.decode("", ""));
                    exerciseAnimator.start();
                    exerciseAnimator.setPaused(false);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        });

        // In debug builds tapping the image acts like the next button.
        if (StringConstants.debugEnabled) {
            imageLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextButton.performClick();
                }
            });
        }
    }

    /**
     * Timed exercises show the bottom controls and time text and hide the finish button; rep-based
     * ones the reverse.
     */
    private void updateControlVisibility() {
        if(!isAdded()) {
            return;
        }

        if (!isTimed) {
            bottomLayout.setVisibility(View.GONE);
            finishFabLayout.setVisibility(View.VISIBLE);
            currentTimeText.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            finishFabLayout.setVisibility(View.GONE);
            currentTimeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each set is worth 100 units on progressBar so updateProgress can add a fraction of the
     * current set: 13 sets with 4 done gives max 1300 and progress 400.
     */
    private void initProgressSegments() {
        int currentProgress = AppPrefs.getCacheInt(activity,
                StringDecryptor.decode("", ""), 0);
        int sets = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 13);
        progressBar.setMax(sets * 100);
        progressBar.setProgress(currentProgress * 100);
        // Up to 20 sets get one background segment each; each is screen width divided by sets, and
        // the last takes the remainder, e.g. 1080 px and 13 sets gives twelve of 83 px and a last
        // of 84 px.
        if (sets <= 20) {
            int bgWidth = (int) (getResources().getDisplayMetrics().widthPixels / (float) sets);
            for (int i = 0; i < sets; i++) {
                View progressViewBg = LayoutInflater.from(getActivity()).inflate(
                        R.layout.td_item_progress_bg, null);
                if (i == 0) {
                    progressViewBg.setLayoutParams(new LayoutParams(bgWidth,
                            LayoutParams.MATCH_PARENT));

                    // The first segment hides its divider so no line is drawn at the left edge.
                    progressViewBg.findViewById(R.id.td_divide_line)
                            .setVisibility(View.GONE);
                } else if (i == sets - 1) {
                    // The last segment takes the remaining width
                    progressViewBg
                            .setLayoutParams(new LayoutParams(
                                    getResources()
                                            .getDisplayMetrics().widthPixels
                                            - bgWidth * (sets - 1),
                                    LayoutParams.MATCH_PARENT));
                } else {
                    progressViewBg.setLayoutParams(new LayoutParams(bgWidth,
                            LayoutParams.MATCH_PARENT));
                }

                progressBackgroundLayout.addView(progressViewBg);
            }
        } else {
            // Beyond 20 sets the segments are skipped and a translucent grey background is used
            // instead.
            progressBackgroundLayout.setBackgroundColor(0xD0D8D8D8);
        }
    }

    /**
     * The secondary progress is completed sets times 100 plus the percent of the current action
     * done: set 4, max 30 and 12 left gives 400 + 60 = 460; actionProgressBar fills as the
     * remaining time falls.
     */
    private void updateProgress() {
        try {
            if (!isAdded()) {
                return;
            }
            int currentSet = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
            int currentTime = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0);

            if (isTimed) {
                progressBar.setSecondaryProgress(currentSet
                        * 100
                        + (int) ((actionMaxProgress - currentTime) * 100f / actionMaxProgress));
            }
            actionProgressBar.setMax(actionMaxProgress);
            actionProgressBar.setProgress(actionMaxProgress
                    - currentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The animator is released before the fragment is torn down.
     */
    @Override
    public void onDestroy() {
        if (exerciseAnimator != null) {
            exerciseAnimator.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check is needed because the animator is created only in the posted layout step
        // and may never exist.
        if (exerciseAnimator != null)
            exerciseAnimator.setPaused(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the animation paused in onPause, when one exists.
        if (exerciseAnimator != null)
            exerciseAnimator.setPaused(false);
    }

    /**
     * Stops the countdown service and asks the host to show its pause state; all callers here pass
     * false.
     */
    private void stopCountDown(boolean isTimeFinish) {
        try {
            if (getActivity() instanceof ExerciseActivity) {
                getActivity().stopService(new Intent(getActivity(), CountDownService.class));
                ((ExerciseActivity) getActivity())
                        .showPause(isTimeFinish);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called to restart the timed view: the countdown gets set time minus remaining time (default
     * 30, so 12 remaining gives 18), then the refresh timer and animation resume.
     */
    @Override
    public void initViews() {
        isAnimating = false;

        if (countdownView != null) {
            int currTotalTime = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
            int setTime = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 30);
            countdownView.setElapsedSeconds(setTime - currTotalTime);
        }
        startRefreshTimer();
        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(false);
        }
    }

    /**
     * Redraws only while attached and still resting; after isResting clears, calls return at once.
     */
    @Override
    public void refreshView() {
        super.refreshView();
        if(!isAdded()) {
            return;
        }

        if (!isResting) {
            return;
        }

        int elapsedCount = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0);

        // Formatted for totalTimeText; the count and total below come from separate cached keys.
        int elapsedTime = AppPrefs.getTotalLeftExerciseTime(getActivity());
        int totalTime = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 30);

        totalTimeText.setText("" + UiUtils.formatDuration(elapsedTime));
        String countTotalString = String.valueOf(elapsedCount);
        // The span starts after the count digits, so only the separator and total get the smaller
        // curr_time_text_size: for count 12 the span covers index 2 to the end.
        SpannableStringBuilder builder = new SpannableStringBuilder(countTotalString);
        builder.append(StringDecryptor.decode("", "")).
                append(String.valueOf(totalTime)).append(StringDecryptor.decode("", ""));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources()
                .getDimensionPixelSize(R.dimen.curr_time_text_size));
        builder.setSpan(sizeSpan, countTotalString.length(), builder.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentTimeText.setText(builder);
        updateProgress();

        // When the count reaches 0 resting ends and later refreshes stop updating the views.
        if (elapsedCount == 0) {
            isResting = false;
        }
    }

    /**
     * Casts activity without a type check, so the host must be an ExerciseActivity or this throws
     * ClassCastException.
     */
    public void pauseExercise() {
        isAnimating = true;

        ((ExerciseActivity) activity).setPaused(true);

        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(true);
        }
    }
}
