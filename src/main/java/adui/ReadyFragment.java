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
import galsatro.homeworkouts.noequipment.utils.AnalyticsHelper;
import galsatro.homeworkouts.noequipment.utils.AppConfig;
import galsatro.homeworkouts.noequipment.utils.ExerciseAnimator;
import galsatro.homeworkouts.noequipment.utils.ExerciseCache;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.noequipment.utils.ExerciseInfoLoader;
import galsatro.homeworkouts.noequipment.utils.TimeFormatter;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.util.List;

import app.measure.AnalyticsLogger;
import app.storage.AppPrefs;
import data.ExerciseInfo;
import app.model.LabelCountList;
import model.ExerciseItem;
import widgets.CountdownView;
import widgets.ShareHelper;

/**
 * ready界面
 */
public class ReadyFragment extends TimedRefreshFragment {
    public static final String screenTag = text.Strings.get("", "");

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

    private List<ExerciseItem> exerciseList;
    private int currentIndex;

    private void bindViews(View rootView) {
        totalTimeText = (TextView) rootView.findViewById(R.id.tv_total_time);
        infoText = (TextView) rootView.findViewById(R.id.tv_info);
        exerciseImage = (ImageView) rootView.findViewById(R.id.iv_exercise);
        soundButton = (ImageView) rootView.findViewById(R.id.btn_sound);
        videoButton = (ImageView) rootView.findViewById(R.id.btn_video);
        progressBar = (ProgressBar) rootView.findViewById(R.id.td_progress);
        progressBgLayout = (LinearLayout) rootView.findViewById(R.id.td_progress_bg_layout);
        backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
        countdownLayout = (LinearLayout) rootView.findViewById(R.id.ly_countdown);
        skipButton = (Button) rootView.findViewById(R.id.btn_skip);
        infoButton = (ImageView) rootView.findViewById(R.id.iv_info);
    }

    private String getExerciseName(int index) {
        ExerciseItem exerciseItem = exerciseList.get(index);
        int dbIndex = (exerciseItem != null ? exerciseItem.getIndex() : 0);
        currentIndex = dbIndex;
        ExerciseInfo exerciseInfo = ExerciseCache.getInstance(activity).exerciseInfos.get(dbIndex);
        return (exerciseInfo != null ? exerciseInfo.name : "");
    }

    private void setupViews() {
        final int workoutType = AppPrefs.getCurrentType(activity);
        int index = AppPrefs.getCacheInt(activity, text.Strings.get("", ""), 0);
        int workoutLevel = AppPrefs.getCurrentLevel(activity);

        String[] exerciseName = ExerciseDataHelper.getExerciseNames(activity, workoutType, workoutLevel);
        if (exerciseName == null) {
            return;
        }
        if (index >= exerciseName.length) {
            index = exerciseName.length - 1;
            AppPrefs.putCacheInt(activity, text.Strings.get("", ""), index);
        }
        String name = exerciseName[index];
        infoText.setText(name);

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent(activity,
                        text.Strings.get("", ""),
                        text.Strings.get("", ""));
                AnalyticsHelper.getInstance().trackEvent(text.Strings.get("", ""));
                AnalyticsLogger.logEvent(activity, text.Strings.get("", ""),
                        text.Strings.get("", ""));
                resumeExercise();
                AppConfig appConfig = AppConfig.getInstance(activity);
                appConfig.openLink(activity, currentIndex);
            }
        });

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ShareHelper shareHelper = new ShareHelper(t());
                    shareHelper.share();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent(activity, text.Strings.get("", ""),
                        text.Strings.get("", ""));
                AnalyticsHelper.getInstance().trackEvent(text.Strings.get("", ""));
                resumeExercise();
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent(activity,
                        text.Strings.get("", ""),
                        text.Strings.get("", ""));
                AnalyticsLogger.logScreen(activity, text.Strings.get("", ""));
                if (!h0()) {
                    return;
                }

                finishExercise(false);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (t() instanceof ExerciseActivity) {
                        ((ExerciseActivity) t()).onBackClicked();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!h0()) {
                    return;
                }
                isPaused = true;
                // 发广播
                Intent intent = new Intent(text.Strings.get("", ""));
                intent.putExtra(text.Strings.get("", ""), 16);
                t().sendBroadcast(intent);
            }
        });

        final float scale = activity.getResources().getDisplayMetrics().density;
        int height = activity.getResources().getDisplayMetrics().heightPixels - (int)(25 * scale);
        ViewGroup.LayoutParams lp = exerciseImage.getLayoutParams();
        // 设置运动提示图片的width、height
        lp.height = (int) (((float)height * 4.5f / 13f)
                * activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_in_factor));
        lp.width = (int)(lp.height * 480f / 420f);
        exerciseImage.setLayoutParams(lp);

        exerciseImage.setAlpha(0.6f);
        try {
            exerciseList = ExerciseDataHelper.getExerciseList(activity, AppPrefs.getCurrentType(activity), AppPrefs.getCurrentLevel(activity));
            LabelCountList labelCountList = ExerciseInfoLoader.loadExerciseInfoSafely(activity, workoutType, workoutLevel, index);
            exerciseAnimator = new ExerciseAnimator(activity, exerciseImage, labelCountList, lp.width, lp.height, text.Strings.get("", ""));
            exerciseAnimator.start();

            if (!TextUtils.isEmpty(getExerciseName(index))) {
                videoButton.setVisibility(View.VISIBLE);
            } else {
                videoButton.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        setupProgressBar();

        setupCountdown();
    }

    private void setupCountdown() {
        int width = (int) (((float)activity.getResources().getDisplayMetrics().widthPixels * 3.5f / 12f)
                * activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_out_factor));
        gifView = new CountdownView(activity, width);

        gifView.setMode(1);
        gifView.setCountChangeListener(new CountdownView.CountChangeListener() {
            @Override
            public int getCount() {
                int totalLeftTime = 0;
                if (activity != null) {
                    totalLeftTime = AppPrefs.getCacheInt(activity, text.Strings.get("", ""), 0);
                    totalTimeText.setText(TimeFormatter.format(totalLeftTime));
                }
                return totalLeftTime;
            }
        });
        gifView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        countdownLayout.addView(gifView);

        int totalTime = AppPrefs.getCacheInt(activity, text.Strings.get("", ""), 30);
        gifView.setSpeed(totalTime);
        totalTimeText.setText(TimeFormatter.format(totalTime));
        int curTime = AppPrefs.getCacheInt(activity, text.Strings.get("", ""), 0);
        gifView.setCount(totalTime - curTime);


    }


    private void setupProgressBar() {
        // 设置进度
        int curIndex = AppPrefs.getCacheInt(activity, text.Strings.get("", ""), 0);
        int totalCount = AppPrefs.getCacheInt(activity, text.Strings.get("", ""), 13);
        progressBar.setMax(totalCount * 100);
        progressBar.setProgress(curIndex * 100);

        // 如果不超过20组，设置progress bg
        if (totalCount <= 20) {
            // 设置progress的背景
            LayoutInflater inflater = LayoutInflater.from(t());
            int dividerWidth = (int) ((float) T().getDisplayMetrics().widthPixels / totalCount);
            for (int cnt = 0; cnt < totalCount; cnt ++) {
                View view = inflater.inflate(R.layout.td_item_progress_bg, null);

                if (cnt == 0) {
                    ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
                            dividerWidth,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    view.setLayoutParams(lp1);
                    view.findViewById(R.id.td_divide_line).setVisibility(View.GONE);
                } else if (cnt == totalCount - 1) {
                    ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
                            T().getDisplayMetrics().widthPixels - (totalCount - 1) * dividerWidth,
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

        rootView = inflater.inflate(R.layout.fragment_ready, null);
        bindViews(rootView);
        setupViews();

        // 低分辨率机不显示Ads
        if (activity.getResources().getDisplayMetrics().heightPixels <= 320) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }

        startRefreshTimer();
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
        startRefreshTimer();
        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(false);
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();
        h0();
    }

    public void resumeExercise() {
        isAnimating = true;
        ((ExerciseActivity)activity).setPaused(true);
        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(true);
        }
    }
}
