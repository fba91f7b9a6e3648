/*
 * Shows the get-ready screen before an exercise: a semi-transparent animated preview with the
 * exercise name, a circular countdown with total time text, a segmented progress bar, and buttons
 * for sound, video, info, back and skip. onCreateView binds the views, and setupViews reads the
 * workout type, level and current index from AppPrefs, builds the content and then calls
 * setupProgressBar and setupCountdown; the inherited refresh timer is started last. A tap on the
 * background or the video button pauses the workout through ExerciseActivity.setPaused, the skip
 * button broadcasts an intent carrying the value 16, and the info button stops CountDownService
 * and shows the exercise info. initViews resets the countdown, restarts the timer and resumes the
 * preview when the screen is reused.
 */
package adui;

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

import java.util.List;

import app.measure.AnalyticsLogger;
import app.storage.AppPrefs;
import app.strings.StringDecryptor;
import exercise.ExerciseInfo;
import workout.data.ItemList;
import workout.ExerciseItem;
import app.ui.widgets.CircleProgressView;
import app.ui.widgets.SoundSettingsDialog;

/**
 * ready界面
 */
public class ReadyFragment extends TimedRefreshFragment {
    /**
     * Screen tag returned by getLogTag, decoded once when the class is loaded.
     */
    public static final String screenTag = StringDecryptor.decode("", "");

    private Button skipButton;
    private LinearLayout countdownLayout;
    private ImageButton backButton;
    private TextView totalTimeText;
    private TextView infoText;
    private ImageView exerciseImage;
    private ImageView soundButton;
    private ImageView videoButton;
    private ImageView infoButton;

    private ProgressBar progressBar;
    private LinearLayout progressBgLayout;

    private ExerciseAnimator exerciseAnimator;
    private View rootView;

    /**
     * Exercise items for the current type and level, filled in setupViews and indexed by
     * getExerciseName.
     */
    private List<ExerciseItem> exerciseList;
    /**
     * Id recorded by the last getExerciseName call, 0 when that item was null; the video button
     * passes it to AppConfig.openLink.
     */
    private int currentExerciseId;

    private void bindViews(View rootView) {
        totalTimeText = rootView.findViewById(R.id.tv_total_time);
        infoText = rootView.findViewById(R.id.tv_info);
        exerciseImage = rootView.findViewById(R.id.iv_exercise);
        soundButton = rootView.findViewById(R.id.btn_sound);
        videoButton = rootView.findViewById(R.id.btn_video);
        progressBar = rootView.findViewById(R.id.td_progress);
        progressBgLayout = rootView.findViewById(R.id.td_progress_bg_layout);
        backButton = rootView.findViewById(R.id.btn_back);
        countdownLayout = rootView.findViewById(R.id.ly_countdown);
        skipButton = rootView.findViewById(R.id.btn_skip);
        infoButton = rootView.findViewById(R.id.iv_info);
    }

    /**
     * Records the item's id in currentExerciseId as a side effect and returns the name from
     * ExerciseCache's map, or an empty string when the id has no entry; index must be within
     * exerciseList.
     */
    private String getExerciseName(int index) {
        ExerciseItem exerciseItem = exerciseList.get(index);
        int exerciseId = (exerciseItem != null ? exerciseItem.getId() : 0);
        currentExerciseId = exerciseId;
        ExerciseInfo exerciseInfo = ExerciseCache.getInstance(activity).exerciseMap.get(exerciseId);
        return (exerciseInfo != null ? exerciseInfo.name : "");
    }

    private void setupViews() {
        final int workoutType = AppPrefs.getCurrentType(activity);
        int index = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
        int workoutLevel = AppPrefs.getCurrentLevel(activity);

        String[] exerciseName = ExerciseDataHelper.getExerciseNames(activity, workoutType, workoutLevel);
        if (exerciseName == null) {
            return;
        }
        // Clamps a stale index to the last exercise and writes it back so later reads agree; for
        // example, index 15 with 12 names becomes 11.
        if (index >= exerciseName.length) {
            index = exerciseName.length - 1;
            AppPrefs.putCacheInt(activity, StringDecryptor.decode("", ""), index);
        }
        String name = exerciseName[index];
        infoText.setText(name);

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent(activity,
                        StringDecryptor.decode("", ""),
                        StringDecryptor.decode("", ""));
                DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""),
                        StringDecryptor.decode("", ""));
                // Pauses the workout and the preview first, then opens the link for the id that
                // getExerciseName recorded.
                pauseExercise();
                AppConfig.getInstance(activity).openLink(activity, currentExerciseId);
            }
        });

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Errors while showing the sound settings dialog are printed and do not leave
                    // the click handler.
                    new SoundSettingsDialog(getActivity()).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A tap anywhere on the screen background pauses the workout.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""),
                        StringDecryptor.decode("", ""));
                DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
                pauseExercise();
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent(activity,
                        StringDecryptor.decode("", ""),
                        StringDecryptor.decode("", ""));
                AnalyticsLogger.logScreen(activity, StringDecryptor.decode("", ""));
                // Ignores taps that arrive after the fragment is detached, when getActivity would
                // return null.
                if (!isAdded()) {
                    return;
                }

                finishExercise(false);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Back is forwarded only when the host is ExerciseActivity; exceptions are
                    // printed.
                    if (getActivity() instanceof ExerciseActivity) {
                        ((ExerciseActivity) getActivity()).onBackClicked();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAdded()) {
                    return;
                }
                // Sets the inherited pause flag, then broadcasts an action intent carrying the
                // value 16 under a decoded extra key.
                isPaused = true;
                // 发广播
                Intent intent = new Intent(StringDecryptor.decode("", ""));
                intent.putExtra(StringDecryptor.decode("", ""), 16);
                getActivity().sendBroadcast(intent);
            }
        });

        // Usable height is the screen height minus 25 dp in pixels; with density 3 and a 1920 px
        // screen that is 1920 - 75 = 1845 px.
        final float scale = activity.getResources().getDisplayMetrics().density;
        int height = activity.getResources().getDisplayMetrics().heightPixels - (int)(25 * scale);
        ViewGroup.LayoutParams lp = exerciseImage.getLayoutParams();
        // 设置运动提示图片的width、height
        lp.height = (int) (((float)height * 4.5f / 13f)
                * activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_in_factor));
        // Height is 4.5/13 of the usable height times the zoom-in dimension, and width keeps a
        // 480:420 ratio; with 1845 px and a dimension value of 1 the height is 638 and the width
        // 729.
        lp.width = (int)(lp.height * 480f / 420f);
        exerciseImage.setLayoutParams(lp);

        // The preview is drawn at 60 percent opacity.
        exerciseImage.setAlpha(0.6f);
        try {
            // The list is loaded inside the try too, so if anything here throws, exerciseList and
            // exerciseAnimator may stay null and the video button keeps the visibility from its
            // layout.
            exerciseList = ExerciseDataHelper.getExerciseList(activity, AppPrefs.getCurrentType(activity), AppPrefs.getCurrentLevel(activity));
            ItemList labelCountList = ExerciseLoader.loadExercise(activity, workoutType, workoutLevel, index);
            exerciseAnimator = new ExerciseAnimator(activity, exerciseImage, labelCountList, lp.width, lp.height, StringDecryptor.decode("", ""));
            exerciseAnimator.start();

            // The video button shows only when a name exists for the current exercise id.
            if (!TextUtils.isEmpty(getExerciseName(index))) {
                videoButton.setVisibility(View.VISIBLE);
            } else {
                videoButton.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Progress and countdown are built even when the try block above failed.
        setupProgressBar();

        setupCountdown();
    }

    /**
     * Sizes the circle to 3.5/12 of the screen width times the zoom-out dimension, adds it to
     * countdownLayout and seeds it from cached values; countdownView is the inherited field that
     * initViews later resets.
     */
    private void setupCountdown() {
        int width = (int) (((float)activity.getResources().getDisplayMetrics().widthPixels * 3.5f / 12f)
                * activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_out_factor));
        countdownView = new CircleProgressView(activity, width);

        countdownView.setMode(1);
        countdownView.setCountChangeListener(new CircleProgressView.CountProvider() {
            @Override
            public int getCount() {
                // Called by the view to get the current count; it reads a cached value defaulting
                // to 0, shows it formatted in totalTimeText and returns it, or returns 0 without
                // touching the text when the fragment has no activity.
                int totalLeftTime = 0;
                if (activity != null) {
                    totalLeftTime = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
                    totalTimeText.setText(UiUtils.formatDuration(totalLeftTime));
                }
                return totalLeftTime;
            }
        });
        countdownView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        countdownLayout.addView(countdownView);

        // Speed and the total text use a cached total defaulting to 30, and elapsed seconds are
        // that total minus another cached value, so 30 and 10 give 20.
        int totalTime = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 30);
        countdownView.setSpeed(totalTime);
        totalTimeText.setText(UiUtils.formatDuration(totalTime));
        int curTime = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
        countdownView.setElapsedSeconds(totalTime - curTime);


    }


    /**
     * Fills the progress bar, and for up to 20 exercises lays out one background cell per exercise
     * across the screen width; above 20 a flat translucent grey background is used instead.
     */
    private void setupProgressBar() {
        // 设置进度
        int curIndex = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
        int totalCount = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 13);
        // Max and progress are both scaled by 100, so exercise 4 of 13 gives 400 of 1300.
        progressBar.setMax(totalCount * 100);
        progressBar.setProgress(curIndex * 100);

        // 如果不超过20组，设置progress bg
        if (totalCount <= 20) {
            // 设置progress的背景
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Integer width for each cell; the remainder is left to the last cell.
            int dividerWidth = (int) ((float) getResources().getDisplayMetrics().widthPixels / totalCount);
            for (int cnt = 0; cnt < totalCount; cnt ++) {
                View view = inflater.inflate(R.layout.td_item_progress_bg, null);

                if (cnt == 0) {
                    ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
                            dividerWidth,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    view.setLayoutParams(lp1);
                    // The first cell hides its divider so no line appears at the left edge.
                    view.findViewById(R.id.td_divide_line).setVisibility(View.GONE);
                } else if (cnt == totalCount - 1) {
                    // The last cell absorbs the remainder: on a 1080 px wide screen with 13
                    // exercises each cell is 83 px and the last is 84 px.
                    ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
                            getResources().getDisplayMetrics().widthPixels - (totalCount - 1) * dividerWidth,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    view.setLayoutParams(lp1);
                } else {
                    ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
                            dividerWidth,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    view.setLayoutParams(lp1);
                }
                progressBgLayout.addView(view);
            }
        } else {
            progressBgLayout.setBackgroundColor(0xd0d8d8d8);
        }
    }

    /**
     * Stops the countdown service before asking ExerciseActivity to show the exercise info; isNext
     * is passed through unchanged.
     */
    private void finishExercise(boolean isNext) {
        try {
            if (getActivity() instanceof ExerciseActivity) {
                Intent timeIntent = new Intent(getActivity(), CountDownService.class);
                getActivity().stopService(timeIntent);
                ((ExerciseActivity) getActivity()).showExerciseInfo(isNext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        activity = getActivity();
        AnalyticsLogger.logScreen(activity, StringDecryptor.decode("", ""));

        // Inflated without a parent, so layout parameters on the XML root are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.fragment_ready, null);
        bindViews(rootView);
        // setupViews relies on the views bound just above.
        setupViews();

        // 低分辨率机不显示Ads
        if (activity.getResources().getDisplayMetrics().heightPixels <= 320) {
            // On screens 320 px tall or less, the ad slot is hidden when it exists.
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }

        // The inherited refresh timer starts only after the views and countdown exist.
        startRefreshTimer();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releases the animator before the base teardown; it is null if setup failed or returned
        // early.
        if (exerciseAnimator != null) {
            exerciseAnimator.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the preview while the fragment is not in the foreground; onResume lifts the
        // pause.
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
        return screenTag;
    }

    @Override
    public void initViews() {
        // Clears the animation flag and sets the countdown from the same cached values as
        // setupCountdown, then restarts the refresh timer and resumes the preview.
        isAnimating = false;
        if (countdownView != null) {
            countdownView.setElapsedSeconds(AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""),
                    30)
                    - AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0));
        }
        startRefreshTimer();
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
     * Sets the inherited animation flag and pauses both the host activity and the preview; the
     * host must be ExerciseActivity, because the cast is not checked.
     */
    public void pauseExercise() {
        isAnimating = true;
        ((ExerciseActivity)activity).setPaused(true);
        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(true);
        }
    }
}
