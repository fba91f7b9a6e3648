/*
 * Shows the paused-workout screen: a background image, an animated preview of the current
 * exercise, its position out of the total, a segmented progress bar, the remaining workout time
 * and a banner ad slot. onCreateView binds the views, then setupContent reads the workout type,
 * level and current index from AppPrefs and builds everything from them, and finally the banner is
 * loaded. A tap on the resume button hands control back to ExerciseActivity.onResumeClicked, while
 * a tap on the bottom bar stops CountDownService and asks the activity to show the exercise info.
 * The animator created in setupContent is paused and resumed with the fragment lifecycle and
 * released in onDestroy.
 */
package adui;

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

import galsatro.homeworkouts.noequipment.ExerciseActivity;
import galsatro.homeworkouts.noequipment.service.CountDownService;
import galsatro.homeworkouts.noequipment.utils.AdConfig;
import galsatro.homeworkouts.noequipment.utils.DebugLogger;
import galsatro.homeworkouts.noequipment.utils.ExerciseAnimator;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.noequipment.utils.ExerciseLoader;
import galsatro.homeworkouts.noequipment.utils.UiUtils;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import sa.AdCallback;
import app.request.Tag;
import app.params.AdInfo;
import request.AdCallbackWrapper;
import app.measure.AnalyticsLogger;
import app.storage.AppPrefs;
import workout.data.ItemList;
import app.strings.StringDecryptor;
import com.bumptech.glide.Glide;

/**
 * pause时间界面
 */
public class PauseFragment extends TimedRefreshFragment {
    /**
     * Screen tag returned by getLogTag, decoded once when the class is loaded.
     */
    public static final String screenTag = StringDecryptor.decode("", "");

    private TextView timeText;
    private TextView exerciseText;
    private ImageView exerciseImage;

    /**
     * Set only when setupContent gets as far as building it without running out of memory;
     * otherwise it stays null, which is why each lifecycle method checks it first.
     */
    private ExerciseAnimator exerciseAnimator;
    private ImageView backgroundImage;

    private ImageView resumeButton;
    private LinearLayout bottomLayout;

    private ProgressBar progressBar;
    private LinearLayout progressBgLayout;

    private View rootView;

    /**
     * Must run before setupContent, which uses every view found here.
     */
    private void bindViews(View rootView) {
        progressBar = rootView.findViewById(R.id.td_progress);
        progressBgLayout = rootView.findViewById(R.id.td_progress_bg_layout);
        timeText = rootView.findViewById(R.id.tv_time);
        resumeButton = rootView.findViewById(R.id.btn_resume);
        exerciseText = rootView.findViewById(R.id.tv_exercise);
        exerciseImage = rootView.findViewById(R.id.iv_exercise);
        bottomLayout = rootView.findViewById(R.id.ly_bottom);
        backgroundImage = rootView.findViewById(R.id.image_activity_bg);
    }

    private void setupContent() {
        try {
            // Loads the background centre-cropped, with the primary colour as placeholder and
            // error image; if decoding runs out of memory, the plain primary colour is painted
            // instead so the screen still renders.
            Glide.with(activity)
                    .load(R.drawable.bg_goal_set)
                    .centerCrop()
                    .placeholder(R.color.colorPrimary)
                    .error(R.color.colorPrimary)
                    .dontAnimate()
                    .into(backgroundImage);
        } catch (OutOfMemoryError e) {
            backgroundImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            e.printStackTrace();
        }

        final int workoutType = AppPrefs.getCurrentType(activity);
        int index = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
        int workoutLevel = AppPrefs.getCurrentLevel(activity);

        final String[] exerciseName = ExerciseDataHelper.getExerciseNames(activity, workoutType, workoutLevel);
        // With no exercise names for this type and level, the rest of the setup is skipped, so
        // listeners, texts and the progress bar stay unset.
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

        ViewGroup.LayoutParams lp = exerciseImage.getLayoutParams();
        // 设置运动提示图片的width、height
        int imageHeight = (int)getResources().getDimension(R.dimen.rest_pause_bottom_height);
        // Width is about 1.41 times the height taken from the dimension resource, so a 300 px
        // height gives roughly 423 px.
        int imageWidth = (int) (imageHeight*1.41);
        lp.height = imageHeight;
        lp.width = imageWidth;
        exerciseImage.setLayoutParams(lp);
        try {
            // The animator receives the width and height just applied to the image view; an
            // OutOfMemoryError here leaves exerciseAnimator null.
            ItemList labelCountList = ExerciseLoader.loadExercise(activity, workoutType, workoutLevel, index);
            exerciseAnimator = new ExerciseAnimator(activity, exerciseImage, labelCountList, lp.width, lp.height);
            exerciseAnimator.start();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""),
                        StringDecryptor.decode("", ""));
                DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
                try {
                    // The resume is forwarded only when the host is ExerciseActivity; any
                    // exception is printed rather than passed out of the click handler.
                    if (getActivity() instanceof ExerciseActivity) {
                        ((ExerciseActivity)getActivity()).onResumeClicked();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The total defaults to 13 when nothing is cached; the label joins the one-based index, a
        // decoded separator, the total and the name, so index 2 of 13 shows 3, the separator, 13
        // and the name.
        int totalGroupCount = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 13);
        exerciseText.setText((index + 1) + StringDecryptor.decode("", "")
                + String.valueOf(totalGroupCount) + " " + name);

        updateProgress();
        // Remaining time of the whole workout, formatted by UiUtils.formatDuration.
        timeText.setText("" + UiUtils.formatDuration(AppPrefs.getTotalLeftExerciseTime(getActivity())));

        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""),
                        StringDecryptor.decode("", ""));
                // Ignores taps that arrive after the fragment is detached, when getActivity would
                // return null.
                if (!isAdded()) {
                    return;
                }

                finishExercise(false);
            }
        });
    }

    /**
     * Fills the progress bar, and for up to 20 groups lays out one background cell per group
     * across the full screen width; above 20 a flat translucent grey background is used instead.
     */
    private void updateProgress() {
        // 设置进度
        int curGroup = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
        int totalGroup = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 13);
        // Max and progress are both scaled by 100, so group 4 of 13 gives 400 of 1300, about 31
        // percent.
        progressBar.setMax(totalGroup * 100);
        progressBar.setProgress(curGroup * 100);

        // 如果不超过20组，设置progress bg
        if (totalGroup <= 20) {
            // 设置progress的背景
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Integer width for each cell; the remainder of the division is left to the last cell.
            int dividerWidth = (int) ((float) getResources().getDisplayMetrics().widthPixels / totalGroup);
            for (int cnt = 0; cnt < totalGroup; cnt ++) {
                View view = inflater.inflate(R.layout.td_item_progress_bg, null);

                if (cnt == 0) {
                    ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
                            dividerWidth,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    view.setLayoutParams(lp1);
                    // The first cell hides its divider so no line appears at the left edge.
                    view.findViewById(R.id.td_divide_line).setVisibility(View.GONE);
                } else if (cnt == totalGroup - 1) {
                    // The last cell absorbs the rounding remainder: on a 1080 px wide screen with
                    // 13 groups each cell is 83 px and the last is 1080 - 12 * 83 = 84 px.
                    ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
                            getResources().getDisplayMetrics().widthPixels - (totalGroup - 1) * dividerWidth,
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
        rootView = inflater.inflate(R.layout.fragment_pause_male, null);
        bindViews(rootView);
        // setupContent relies on the views bound just above.
        setupContent();

        // When an ad loads, its view replaces whatever adLayout held and the slot is made visible;
        // failures are only logged, and close and click events do nothing here. adLayout is
        // inherited from the base class.
        AdCallbackWrapper adConfig = new AdCallbackWrapper(new AdCallback() {
            @Override
            public void onFailed(Tag error) {
                DebugLogger.getInstance().log(StringDecryptor.decode("", "") + error);
            }

            @Override
            public void onLoaded(Context context, View adView, AdInfo adInfo) {
                DebugLogger.getInstance().log(StringDecryptor.decode("", ""));
                if (adView != null) {
                    adLayout.setVisibility(View.VISIBLE);
                    adLayout.removeAllViews();
                    adLayout.addView(adView);
                }
            }

            @Override
            public void onClosed() {

            }

            @Override
            public void onClick(Context context, AdInfo adInfo) {

            }
        });
        // initAd receives the banner configuration that AdConfig.addBannerAds builds around the
        // callback above.
        initAd(activity, rootView, AdConfig.addBannerAds(activity, adConfig));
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
        // Clears the inherited animation flag, then sets the countdown to the difference of two
        // cached values that default to 30 and 0; for example 30 and 12 give 18 elapsed seconds.
        isAnimating = false;
        if (countdownView != null) {
            countdownView.setElapsedSeconds(AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""),
                    30)
                    - AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0));
        }
        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(false);
        }
    }

    @Override
    public void refreshView() {
        // No work is added beyond the base refresh.
        super.refreshView();
    }
}
