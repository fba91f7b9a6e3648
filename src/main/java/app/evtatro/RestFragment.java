package app.evtatro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import galsatro.homeworkouts.noequipment.ExerciseActivity;
import galsatro.homeworkouts.noequipment.service.CountDownService;
import galsatro.homeworkouts.noequipment.utils.AdConfig;
import galsatro.homeworkouts.noequipment.utils.ExerciseAnimator;
import galsatro.homeworkouts.noequipment.utils.ExerciseCache;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.noequipment.utils.ExerciseLoader;
import galsatro.homeworkouts.noequipment.utils.UiUtils;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import app.settings.SettingsStore;
import app.strings.StringDecryptor;
import app.ui.widgets.CircleProgressView;
import ads.NativeCoverAd;
import h2.g_2;
import app.params.AdInfo;
import app.params.TextValue;
import adlistener.AdCallback;
import display.DisplayUtils;
import exercise.ExerciseEntry;
import cache.CacheEntry;
import app.measure.AnalyticsLogger;
import workout.data.ItemList;
import adrequest.AdCallbackWrapper;

public class RestFragment extends TimedFragment {

    public static final String FRAGMENT_TAG = StringDecryptor.decode("", "");
    private View rootView;
    private ProgressBar progressBar;
    private LinearLayout progressBgLayout;
    private TextView timeText;
    private LinearLayout countdownLayout;
    private Button skipButton;
    private TextView exerciseText;
    private ImageView exerciseImage;

    private LinearLayout rootLayout;

    private LinearLayout bottomLayout;
    private TextView nextText, countText;
    private ExerciseEntry currentExercise;
    private ExerciseAnimator animationHelper;

    @Override
    public View A0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = t();

        AnalyticsLogger.logScreen(activity, StringDecryptor.decode("", ""));

        rootView = inflater.inflate(R.layout.fragment_rest_male, null);
        bindViews(rootView);
        setupViews();
        loadAd(activity, rootView, AdConfig.createRequest(activity,new AdCallbackWrapper(new AdCallback() {
            @Override
            public void onAdLoaded(Context context, final View adView, AdInfo adInfo) {
                if(adView !=null) {
                    adLayout.setVisibility(View.VISIBLE);
                    adLayout.removeAllViews();
                    adLayout.addView(adView);
                }
            }

            @Override
            public void onAdFailed(TextValue textValue) {

            }

            @Override
            public void onAdClicked(Context context, AdInfo adInfo) {

            }
        })));
        startTimer();
        return rootView;
    }

    private void checkBottomAd(boolean loadAd) {
        if (!h0()) {
            return;
        }
        if (DisplayUtils.isBottomShown(t())) {
            if (loadAd) {
                NativeCoverAd.getInstance().refreshCovers();
            }
        } else {
            // Wait for layout so the bottom area's visibility can be measured
            bottomLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (!h0()) {
                        return;
                    }
                    boolean isVisible = DisplayUtils.isVisibleOnScreen(bottomLayout);
                    if (isVisible) {
                        DisplayUtils.setBottomShown(t(), true);
                        NativeCoverAd.getInstance().refreshCovers();
                    }
                }
            });
        }
    }

    private void bindViews(View view) {
        progressBar = view.findViewById(R.id.td_progress);
        progressBgLayout = view.findViewById(R.id.td_progress_bg_layout);
        timeText = view.findViewById(R.id.tv_time);
        countdownLayout = view.findViewById(R.id.ly_countdown);
        skipButton = view.findViewById(R.id.btn_skip);
        exerciseText = view.findViewById(R.id.tv_exercise);
        exerciseImage = view.findViewById(R.id.iv_exercise);
        rootLayout = view.findViewById(R.id.ly_root);
        bottomLayout = view.findViewById(R.id.ly_bottom);
        nextText = view.findViewById(R.id.tv_next);
        countText = view.findViewById(R.id.tv_exercise_count);
        addTimeText = view.findViewById(R.id.tv_add_time);
        backgroundImage = view.findViewById(R.id.image_activity_bg);
    }


    private ImageView backgroundImage;
    private TextView addTimeText;

    private void setupViews() {
        try {
            g_2.u(activity).v(R.drawable.bg_goal_set).B().
                    C(R.color.colorPrimary).G(R.color.colorPrimary).w()
                    .l(backgroundImage);
        } catch (OutOfMemoryError error) {
            backgroundImage.setBackgroundColor(T().getColor(R.color.colorPrimary));
            error.printStackTrace();
        }

        int workoutId = SettingsStore.getWorkoutId(activity);
        int exerciseIndex = SettingsStore.getInt(activity, StringDecryptor.decode("", ""), 0);
        int weeklyFrequency = SettingsStore.getWeeklyFrequency(activity);

        String[] exerciseNames = ExerciseDataHelper.getExerciseNames(activity, workoutId, weeklyFrequency);
        if (exerciseNames == null) {
            return;
        }

        if (exerciseIndex >= exerciseNames.length) {
            exerciseIndex = exerciseNames.length - 1;
            SettingsStore.putInt(activity, StringDecryptor.decode("", ""), exerciseIndex);
        }

        String exerciseName = exerciseNames[exerciseIndex];

        float pixelDensity = activity.getResources().getDisplayMetrics().density;
        int screenHeightPx = activity.getResources().getDisplayMetrics().heightPixels;
        int screenWidthPx = activity.getResources().getDisplayMetrics().widthPixels;

        ViewGroup.LayoutParams layoutParams = exerciseImage.getLayoutParams();
        layoutParams.height = (int) T().getDimension(R.dimen.rest_pause_bottom_height);
        layoutParams.width = (int) (layoutParams.height * 1.41);
        exerciseImage.setLayoutParams(layoutParams);

        try {
            currentExercise = ExerciseDataHelper.getExercises(activity, SettingsStore.getWorkoutId(activity), SettingsStore.getWeeklyFrequency(activity)).get(exerciseIndex);
            ItemList itemList = ExerciseLoader.load(activity, workoutId, weeklyFrequency, exerciseIndex);

            animationHelper = new ExerciseAnimator(activity, exerciseImage, itemList,
                    layoutParams.width, layoutParams.height, StringDecryptor.decode("", ""));
            animationHelper.start();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }


        float widthDivisor = 12f;
        float heightScale = 3.5f;
        float scaleFactor;
        scaleFactor = activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_out_factor);
        int progressSize = (int) (screenWidthPx * heightScale / widthDivisor * scaleFactor);
        pageView = new CircleProgressView(activity, progressSize);

        pageView.setCountChangeListener(new CircleProgressView.CountProvider() {
            @Override
            public int getCount() {
                if (activity != null) {
                    return SettingsStore.getInt(activity, StringDecryptor.decode("", ""), 0);
                }
                return 0;
            }
        });

        pageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        countdownLayout.addView(pageView);
        int maxCount = SettingsStore.getInt(activity, StringDecryptor.decode("", ""), 30);
        pageView.setSpeed(maxCount);
        int currentCount = SettingsStore.getInt(activity, StringDecryptor.decode("", ""), 0);
        pageView.setElapsedSeconds(maxCount - currentCount);
        countdownLayout.getLayoutParams().width = progressSize;
        countdownLayout.getLayoutParams().height = progressSize;

        int totalExercises = SettingsStore.getInt(activity, StringDecryptor.decode("", ""), 13);
        exerciseText.setText(exerciseName);
        nextText.setText(Z(R.string.next) + " " + (exerciseIndex + 1) + StringDecryptor.decode("", "") + String.valueOf(totalExercises));

        if (currentExercise != null) {
            int exerciseId = currentExercise.getId();
            CacheEntry cacheEntry = ExerciseCache.getInstance(t()).exerciseMap.get(exerciseId);
            if (cacheEntry != null) {
                String countText;
                if (!TextUtils.equals(StringDecryptor.decode("", ""), cacheEntry.type)) {
                    countText = StringDecryptor.decode("", "") + currentExercise.getCount();
                } else {
                    countText = UiUtils.formatTime(currentExercise.getCount());
                }

                this.countText.setText(countText);
            }
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            addTimeText.setBackgroundResource(R.drawable.bg_btn_add_rest_time_ripple);
        } else {
            addTimeText.setBackgroundResource(R.drawable.bg_btn_add_rest_time);
        }

        setupProgressBar();
        timeText.setText("" + UiUtils.formatTime(SettingsStore.getExerciseTime(t())));

        checkBottomAd(true);

        boolean addTimeUsed = SettingsStore.getBoolean(t(), StringDecryptor.decode("", ""), false);
        addTimeText.setVisibility(addTimeUsed ? View.INVISIBLE : View.VISIBLE);


        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!h0()) {
                    return;
                }
                suspended = true;

                Intent localBroadcastIntent = new Intent(StringDecryptor.decode("", ""));
                int timeLeft = 16;
                localBroadcastIntent.putExtra(StringDecryptor.decode("", ""), timeLeft);
                t().sendBroadcast(localBroadcastIntent);
            }
        });

        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""),
                        StringDecryptor.decode("", ""));
                if (!h0()) {
                    return;
                }
                try {
                    if (t() instanceof ExerciseActivity) {
                        t().stopService(new Intent(t(), CountDownService.class));
                        ((ExerciseActivity) t()).showExerciseInfo(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        addTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!h0()) {
                    return;
                }


                int previousTime = SettingsStore.getInt(t(), StringDecryptor.decode("", ""), 0);
                previousTime += 20;
                SettingsStore.putInt(t(), StringDecryptor.decode("", ""), previousTime);
                addTimeText.setVisibility(View.INVISIBLE);

                int previousMaxTime = SettingsStore.getInt(activity, StringDecryptor.decode("", ""), 30);
                previousMaxTime += 20;
                SettingsStore.putInt(activity, StringDecryptor.decode("", ""), previousMaxTime);

                pageView.setSpeed(previousMaxTime);
                int currentCount = SettingsStore.getInt(activity, StringDecryptor.decode("", ""), 0);
                pageView.setElapsedSeconds(previousMaxTime - currentCount);

                int showToastCount = SettingsStore.getInt(t(), StringDecryptor.decode("", ""), 0);
                if (showToastCount >= 3) {
                    Toast.makeText(t(),Z(R.string.tip_add_rest_time), Toast.LENGTH_SHORT).show();
                }
                showToastCount++;
                SettingsStore.putInt(t(), StringDecryptor.decode("", ""), showToastCount);
                SettingsStore.putBoolean(t(), StringDecryptor.decode("", ""), true);
            }
        });

        checkBottomAd(false);
    }

    private void setupProgressBar() {
        int currentProgress = SettingsStore.getInt(activity, StringDecryptor.decode("", ""), 0);
        int maxProgress = SettingsStore.getInt(activity, StringDecryptor.decode("", ""), 13);
        progressBar.setMax(maxProgress * 100);
        progressBar.setProgress(currentProgress * 100);

        if (maxProgress <= 20) {
            int segmentWidth = (int) ((float) T().getDisplayMetrics().widthPixels / maxProgress);
            for (int i = 0; i < maxProgress; i++) {
                View progressBgItemView = LayoutInflater.from(t()).inflate(
                        R.layout.td_item_progress_bg, null);
                if (i == 0) {
                    progressBgItemView.setLayoutParams(new ViewGroup.LayoutParams(
                            segmentWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                    progressBgItemView.findViewById(R.id.td_divide_line).setVisibility(View.GONE);
                } else if (i == maxProgress - 1) {
                    // Last segment takes the remaining width so rounding leaves no gap
                    progressBgItemView.setLayoutParams(new ViewGroup.LayoutParams(
                            T().getDisplayMetrics().widthPixels - segmentWidth * (maxProgress - 1),
                            ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    progressBgItemView.setLayoutParams(new ViewGroup.LayoutParams(
                            segmentWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                progressBgLayout.addView(progressBgItemView);
            }
        } else {
            progressBgLayout.setBackgroundColor(0xd0d8d8d8);
        }
    }

    @Override
    protected String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public void onTimeUp() {
        if (!h0()) {
            return;
        }
        running = false;

        if (pageView != null) {
            int maxTime = SettingsStore.getInt(activity, StringDecryptor.decode("", ""), 30);
            int currentProgress = SettingsStore.getInt(activity, StringDecryptor.decode("", ""), 0);
            pageView.setElapsedSeconds(maxTime - currentProgress);
        }
        startTimer();
        if (animationHelper != null) {
            animationHelper.setPaused(false);
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();
    }

    @Override
    public void B0() {
        if (countdownLayout != null) {
            pageView = null;
            countdownLayout.removeAllViews();
        }
        if (animationHelper != null) {
            animationHelper.release();
        }

        if (skipButton != null) {
            skipButton.setOnClickListener(null);
        }

        super.B0();
    }

    @Override
    public void M0() {
        super.M0();
        if (animationHelper != null) {
            animationHelper.setPaused(true);
        }
    }

    @Override
    public void R0() {
        super.R0();
        if (animationHelper != null) {
            animationHelper.setPaused(false);
        }
    }
}
