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
import galsatro.homeworkouts.noequipment.utils.AdFactory;
import galsatro.homeworkouts.noequipment.utils.AnalyticsHelper;
import galsatro.homeworkouts.noequipment.utils.ExerciseAnimator;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.noequipment.utils.ExerciseInfoLoader;
import galsatro.homeworkouts.noequipment.utils.TimeFormatter;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import adlistener.AdCallback;
import admodel.AdError;
import app.request.AdInfo;
import adrequest.AdConfig;
import app.measure.AnalyticsLogger;
import app.storage.AppPrefs;
import app.model.LabelCountList;
import log.DebugLog;

/**
 * pause时间界面
 */
public class PauseFragment extends TimedRefreshFragment {
    public static final String screenTag = text.Strings.get("", "");

    private TextView timeText;
    private TextView exerciseText;
    private ImageView exerciseImage;

    private ExerciseAnimator exerciseAnimator;
    private ImageView backgroundImage;

    private ImageView resumeButton;
    private LinearLayout bottomLayout;

    private ProgressBar progressBar;
    private LinearLayout progressBgLayout;

    private View rootView;

    private void bindViews(View rootView) {
        progressBar = (ProgressBar) rootView.findViewById(R.id.td_progress);
        progressBgLayout = (LinearLayout) rootView.findViewById(R.id.td_progress_bg_layout);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        resumeButton = (ImageView) rootView.findViewById(R.id.btn_resume);
        exerciseText = (TextView) rootView.findViewById(R.id.tv_exercise);
        exerciseImage = (ImageView) rootView.findViewById(R.id.iv_exercise);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ly_bottom);
        backgroundImage = (ImageView) rootView.findViewById(R.id.image_activity_bg);
    }

    private void setupContent() {
        try {
            h2.g_2.u(activity)
                    .v(R.drawable.bg_goal_set)
                    .E()
                    .F(R.color.colorPrimary)
                    .J(R.color.colorPrimary)
                    .z()
                    .n(backgroundImage);
        } catch (OutOfMemoryError e) {
            backgroundImage.setBackgroundColor(T().getColor(R.color.colorPrimary));
            e.printStackTrace();
        }

        final int workoutType = AppPrefs.getCurrentType(activity);
        int index = AppPrefs.getCacheInt(activity, text.Strings.get("", ""), 0);
        int workoutLevel = AppPrefs.getCurrentLevel(activity);

        final String[] exerciseName = ExerciseDataHelper.getExerciseNames(activity, workoutType, workoutLevel);
        if (exerciseName == null) {
            return;
        }
        if (index >= exerciseName.length) {
            index = exerciseName.length - 1;
            AppPrefs.putCacheInt(activity, text.Strings.get("", ""), index);
        }

        String name = exerciseName[index];

        ViewGroup.LayoutParams lp = exerciseImage.getLayoutParams();
        // 设置运动提示图片的width、height
        int height_imageview = (int)T().getDimension(R.dimen.rest_pause_bottom_height);
        int width_imageview = (int) (height_imageview*1.41);
        lp.height = height_imageview;
        lp.width = width_imageview;
        exerciseImage.setLayoutParams(lp);
        try {
            LabelCountList labelCountList = ExerciseInfoLoader.loadExerciseInfoSafely(activity, workoutType, workoutLevel, index);
            exerciseAnimator = new ExerciseAnimator(activity, exerciseImage, labelCountList, lp.width, lp.height);
            exerciseAnimator.start();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent(activity, text.Strings.get("", ""),
                        text.Strings.get("", ""));
                AnalyticsHelper.getInstance().trackEvent(text.Strings.get("", ""));
                try {
                    if (t() instanceof ExerciseActivity) {
                        ((ExerciseActivity)t()).resumeFromPause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        int totalGroupCount = AppPrefs.getCacheInt(activity, text.Strings.get("", ""), 13);
        exerciseText.setText((index + 1) + text.Strings.get("", "")
                + String.valueOf(totalGroupCount) + " " + name);

        updateProgress();
        timeText.setText("" + TimeFormatter.format(AppPrefs.getTotalLeftExerciseTime(t())));

        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent(activity, text.Strings.get("", ""),
                        text.Strings.get("", ""));
                if (!h0()) {
                    return;
                }

                finishExercise(false);
            }
        });
    }

    private void updateProgress() {
        // 设置进度
        int curGroup = AppPrefs.getCacheInt(activity, text.Strings.get("", ""), 0);
        int totalGroup = AppPrefs.getCacheInt(activity, text.Strings.get("", ""), 13);
        progressBar.setMax(totalGroup * 100);
        progressBar.setProgress(curGroup * 100);

        // 如果不超过20组，设置progress bg
        if (totalGroup <= 20) {
            // 设置progress的背景
            LayoutInflater inflater = LayoutInflater.from(t());
            int dividerWidth = (int) ((float) T().getDisplayMetrics().widthPixels / totalGroup);
            for (int cnt = 0; cnt < totalGroup; cnt ++) {
                View view = inflater.inflate(R.layout.td_item_progress_bg, null);

                if (cnt == 0) {
                    ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
                            dividerWidth,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    view.setLayoutParams(lp1);
                    view.findViewById(R.id.td_divide_line).setVisibility(View.GONE);
                } else if (cnt == totalGroup - 1) {
                    ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
                            T().getDisplayMetrics().widthPixels - (totalGroup - 1) * dividerWidth,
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

    private void finishExercise(boolean isNext) {
        try {
            if (t() instanceof ExerciseActivity) {
                Intent timeIntent = new Intent(t(), CountDownService.class);
                t().stopService(timeIntent);
                ((ExerciseActivity) t()).finishExercise(isNext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View A0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        activity = t();
        AnalyticsLogger.logScreen(activity, text.Strings.get("", ""));

        rootView = inflater.inflate(R.layout.fragment_pause_male, null);
        bindViews(rootView);
        setupContent();

        AdConfig adConfig = new AdConfig(new AdCallback() {
            @Override
            public void onAdError(AdError error) {
                DebugLog.log(text.Strings.get("", "") + error);
            }

            @Override
            public void onAdLoaded(Context context, View adView, AdInfo adInfo) {
                DebugLog.log(text.Strings.get("", ""));
                if (adView != null) {
                    adLayout.setVisibility(View.VISIBLE);
                    adLayout.removeAllViews();
                    adLayout.addView(adView);
                }
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked(Context context, AdInfo adInfo) {

            }
        });
        initAd(activity, rootView, AdFactory.create(activity, adConfig));
        return rootView;
    }

    @Override
    public void B0() {
        if (exerciseAnimator != null) {
            exerciseAnimator.release();
        }
        super.B0();
    }

    @Override
    public void M0() {
        super.M0();
        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(true);
        }
    }

    @Override
    public void R0() {
        super.R0();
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
        isAnimating = false;
        if (gifView != null) {
            gifView.setCount(AppPrefs.getCacheInt(activity, text.Strings.get("", ""),
                    30)
                    - AppPrefs.getCacheInt(activity, text.Strings.get("", ""), 0));
        }
        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(false);
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();
    }
}
