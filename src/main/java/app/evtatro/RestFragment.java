/*
 * A rest screen that previews the upcoming exercise. It builds its layout from values kept in
 * SettingsStore: type, level, exercise index, rest counts and exercise totals. It then animates
 * that exercise, shows a circular countdown and a segmented workout progress bar, and starts the
 * timer inherited from TimedFragment. User actions write back to the same store or go out as a
 * broadcast. Skip sends an end-phase command, the bottom area stops the countdown service and
 * opens exercise info, and the add-time label extends the rest by 20 seconds and then hides
 * itself. The animator pauses in onPause, resumes in onResume and onTimeUp, and is released in
 * onDestroy.
 */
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
import com.bumptech.glide.Glide;
import app.params.AdInfo;
import app.params.TextValue;
import listeners.AdViewListener;
import display.DisplayUtils;
import workout.ExerciseItem;
import exercise.ExerciseInfo;
import app.measure.AnalyticsLogger;
import workout.data.ItemList;
import request.AdCallbackWrapper;

public class RestFragment extends TimedFragment {

    /**
     * Tag returned from getLogTag, so the superclass can label this screen's logging.
     */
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
    /**
     * Set only when setupViews gets past the exercise-name and list lookups, so the count text is
     * skipped while it is null.
     */
    private ExerciseItem currentExercise;
    /**
     * Stays null if loading the exercise frames ran out of memory, which is why every lifecycle
     * method checks it before use.
     */
    private ExerciseAnimator exerciseAnimator;

    /**
     * The order matters: activity must be assigned before bindViews and setupViews, because both
     * read it. startTimer runs last so the countdown view exists when timing begins.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        AnalyticsLogger.logScreen(activity, StringDecryptor.decode("", ""));

        // Inflated without a parent and returned directly, so the fragment manager attaches it.
        rootView = inflater.inflate(R.layout.fragment_rest_male, null);
        bindViews(rootView);
        setupViews();
        // The listener only reacts to a loaded ad. It clears adLayout, an inherited container,
        // before adding the new view so ads never stack, and reveals the container only once there
        // is something to show.
        initAd(activity, rootView, AdConfig.addBannerAds(activity,new AdCallbackWrapper(new AdViewListener() {
            @Override
            public void onAdLoaded(Context context, final View adView, AdInfo adInfo) {
                if(adView !=null) {
                    adLayout.setVisibility(View.VISIBLE);
                    adLayout.removeAllViews();
                    adLayout.addView(adView);
                }
            }

            // Failures and clicks are ignored, so the ad container keeps whatever visibility it
            // already had.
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

    /**
     * Once the stored flag says the bottom area has been shown, covers are refreshed only when
     * loadAd is true. Until then, every call, whatever its argument, schedules a visibility check
     * that refreshes the covers and sets the flag if the area is on screen.
     */
    private void checkBottomAd(boolean loadAd) {
        if (!isAdded()) {
            return;
        }
        if (DisplayUtils.isBottomShown(getActivity())) {
            if (loadAd) {
                NativeCoverAd.getInstance().refreshCovers();
            }
        } else {
            // Wait for layout so the bottom area's visibility can be measured
            bottomLayout.post(new Runnable() {
                @Override
                public void run() {
                    // The fragment can be detached before the posted check runs, and getActivity
                    // would then return null.
                    if (!isAdded()) {
                        return;
                    }
                    boolean isVisible = DisplayUtils.isVisibleOnScreen(bottomLayout);
                    if (isVisible) {
                        DisplayUtils.setBottomShown(getActivity(), true);
                        NativeCoverAd.getInstance().refreshCovers();
                    }
                }
            });
        }
    }

    /**
     * Every ID must exist in fragment_rest_male; nothing here checks for a missing view.
     */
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

    /**
     * Reads the current type, level and exercise index from the store and uses the same three
     * values to look up the name, the exercise item and the animation frames, so they must stay in
     * step. If no names are found, it returns early. No countdown view, count texts or click
     * listeners are set up in that case.
     */
    private void setupViews() {
        try {
            // If decoding the background runs out of memory, the catch falls back to a flat
            // primary-colour background instead of crashing the screen.
            Glide.with(activity).load(R.drawable.bg_goal_set).centerCrop().
                    placeholder(R.color.colorPrimary).error(R.color.colorPrimary).dontAnimate()
                    .into(backgroundImage);
        } catch (OutOfMemoryError error) {
            backgroundImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            error.printStackTrace();
        }

        int currentType = SettingsStore.getCurrentType(activity);
        int exerciseIndex = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
        int currentLevel = SettingsStore.getCurrentLevel(activity);

        String[] exerciseNames = ExerciseDataHelper.getExerciseNames(activity, currentType, currentLevel);
        if (exerciseNames == null) {
            return;
        }

        // Clamps a stale index and stores the clamped value, so later reads agree; for example,
        // with 13 names and a stored 15, the index becomes 12.
        if (exerciseIndex >= exerciseNames.length) {
            exerciseIndex = exerciseNames.length - 1;
            SettingsStore.putCacheInt(activity, StringDecryptor.decode("", ""), exerciseIndex);
        }

        String exerciseName = exerciseNames[exerciseIndex];

        float pixelDensity = activity.getResources().getDisplayMetrics().density;
        int screenHeightPx = activity.getResources().getDisplayMetrics().heightPixels;
        int screenWidthPx = activity.getResources().getDisplayMetrics().widthPixels;

        ViewGroup.LayoutParams layoutParams = exerciseImage.getLayoutParams();
        // The preview keeps a fixed aspect: width is 1.41 times the dimension-based height, so a
        // 200 px height gives a 282 px width.
        layoutParams.height = (int) getResources().getDimension(R.dimen.rest_pause_bottom_height);
        layoutParams.width = (int) (layoutParams.height * 1.41);
        exerciseImage.setLayoutParams(layoutParams);

        // The exercise item and its frames are read at the same index. An OutOfMemoryError here
        // leaves the animator null, but the rest of the screen is still built.
        try {
            currentExercise = ExerciseDataHelper.getExerciseList(activity, SettingsStore.getCurrentType(activity), SettingsStore.getCurrentLevel(activity)).get(exerciseIndex);
            ItemList itemList = ExerciseLoader.loadExercise(activity, currentType, currentLevel, exerciseIndex);

            exerciseAnimator = new ExerciseAnimator(activity, exerciseImage, itemList,
                    layoutParams.width, layoutParams.height, StringDecryptor.decode("", ""));
            exerciseAnimator.start();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }


        float widthDivisor = 12f;
        float widthFactor = 3.5f;
        float scaleFactor;
        scaleFactor = activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_out_factor);
        // Countdown diameter is 3.5/12 of the screen width times a dimension-based factor; a 1080
        // px width with factor 1.0 gives 315 px.
        int progressSize = (int) (screenWidthPx * widthFactor / widthDivisor * scaleFactor);
        progressView = new CircleProgressView(activity, progressSize);

        // The provider reads the stored count each time it is asked rather than caching it, and
        // returns 0 once the fragment has lost its activity.
        progressView.setCountChangeListener(new CircleProgressView.CountProvider() {
            @Override
            public int getCount() {
                if (activity != null) {
                    return SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
                }
                return 0;
            }
        });

        progressView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        countdownLayout.addView(progressView);
        // The stored maximum, default 30, is both the speed and the base of the elapsed value.
        // With a maximum of 30 and a stored count of 10, the view starts at 20 elapsed seconds.
        int maxCount = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 30);
        progressView.setSpeed(maxCount);
        int currentCount = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
        progressView.setElapsedSeconds(maxCount - currentCount);
        // The container is sized square to the countdown view so the circle is not clipped or
        // stretched.
        countdownLayout.getLayoutParams().width = progressSize;
        countdownLayout.getLayoutParams().height = progressSize;

        int totalExercises = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 13);
        exerciseText.setText(exerciseName);
        // The index is zero-based, so the label shows index + 1: index 2 of 13 appears as 3
        // followed by a separator and 13.
        nextText.setText(getString(R.string.next) + " " + (exerciseIndex + 1) + StringDecryptor.decode("", "") + String.valueOf(totalExercises));

        if (currentExercise != null) {
            int exerciseId = currentExercise.getId();
            ExerciseInfo cacheEntry = ExerciseCache.getInstance(getActivity()).exerciseMap.get(exerciseId);
            if (cacheEntry != null) {
                String countText;
                // The cached entry's category decides the format: a matching category shows the
                // count as a duration, any other shows it after a prefix.
                if (!TextUtils.equals(StringDecryptor.decode("", ""), cacheEntry.category)) {
                    countText = StringDecryptor.decode("", "") + currentExercise.getCount();
                } else {
                    countText = UiUtils.formatDuration(currentExercise.getCount());
                }

                this.countText.setText(countText);
            }
        }

        // Ripple drawables need API 21, so older devices get the plain background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            addTimeText.setBackgroundResource(R.drawable.bg_btn_add_rest_time_ripple);
        } else {
            addTimeText.setBackgroundResource(R.drawable.bg_btn_add_rest_time);
        }

        setupProgressBar();
        // Shows the time left for the whole workout as reported by SettingsStore, formatted as a
        // duration.
        timeText.setText("" + UiUtils.formatDuration(SettingsStore.getTotalLeftExerciseTime(getActivity())));

        checkBottomAd(true);

        // The stored flag is set by the add-time handler, so the label stays hidden on later rest
        // screens once it has been used.
        boolean addTimeUsed = SettingsStore.getCacheBoolean(getActivity(), StringDecryptor.decode("", ""), false);
        addTimeText.setVisibility(addTimeUsed ? View.INVISIBLE : View.VISIBLE);


        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAdded()) {
                    return;
                }
                // Marks the inherited timer state as suspended before the broadcast, so the
                // countdown stops while the activity ends the phase.
                suspended = true;

                Intent intent = new Intent(StringDecryptor.decode("", ""));
                intent.putExtra(StringDecryptor.decode("", ""), ExerciseActivity.COMMAND_END_PHASE);
                getActivity().sendBroadcast(intent);
            }
        });

        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is logged before the isAdded check, so a tap is recorded even if the
                // fragment is detaching.
                AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""),
                        StringDecryptor.decode("", ""));
                if (!isAdded()) {
                    return;
                }
                try {
                    // The instanceof check guards the cast. The countdown service is stopped
                    // before the info screen opens, so the rest time does not keep running behind
                    // it.
                    if (getActivity() instanceof ExerciseActivity) {
                        getActivity().stopService(new Intent(getActivity(), CountDownService.class));
                        ((ExerciseActivity) getActivity()).showExerciseInfo(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        addTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAdded()) {
                    return;
                }


                // Adds 20 seconds both to this stored value and to the stored maximum, then
                // recomputes the elapsed value the same way setupViews does. A maximum of 30
                // becomes 50.
                int previousTime = SettingsStore.getCacheInt(getActivity(), StringDecryptor.decode("", ""), 0);
                previousTime += 20;
                SettingsStore.putCacheInt(getActivity(), StringDecryptor.decode("", ""), previousTime);
                addTimeText.setVisibility(View.INVISIBLE);

                int previousMaxTime = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 30);
                previousMaxTime += 20;
                SettingsStore.putCacheInt(activity, StringDecryptor.decode("", ""), previousMaxTime);

                progressView.setSpeed(previousMaxTime);
                int currentCount = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
                progressView.setElapsedSeconds(previousMaxTime - currentCount);

                int showToastCount = SettingsStore.getCacheInt(getActivity(), StringDecryptor.decode("", ""), 0);
                // The counter is checked before it is incremented and is kept in the store, so the
                // tip toast appears from the fourth use onward, across rest screens.
                if (showToastCount >= 3) {
                    Toast.makeText(getActivity(),getString(R.string.tip_add_rest_time), Toast.LENGTH_SHORT).show();
                }
                showToastCount++;
                SettingsStore.putCacheInt(getActivity(), StringDecryptor.decode("", ""), showToastCount);
                // Setting the flag is what keeps the label hidden when later rest screens run
                // setupViews.
                SettingsStore.putCacheBoolean(getActivity(), StringDecryptor.decode("", ""), true);
            }
        });

        // Second check after all listeners are attached. It never triggers a refresh by itself
        // once the bottom flag is set.
        checkBottomAd(false);
    }

    /**
     * Values are scaled by 100 to give the bar finer steps; 4 of 13 becomes 400 of 1300.
     */
    private void setupProgressBar() {
        int currentProgress = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
        int maxProgress = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 13);
        progressBar.setMax(maxProgress * 100);
        progressBar.setProgress(currentProgress * 100);

        // Up to 20 exercises get one background cell each. With more, a single translucent grey
        // fill is used instead, because the cells would be too narrow.
        if (maxProgress <= 20) {
            // The float division is truncated: 1080 px over 13 gives 83 px per cell, and the last
            // cell gets 1080 − 83 × 12 = 84 px.
            int segmentWidth = (int) ((float) getResources().getDisplayMetrics().widthPixels / maxProgress);
            for (int i = 0; i < maxProgress; i++) {
                View progressBgItemView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.td_item_progress_bg, null);
                if (i == 0) {
                    progressBgItemView.setLayoutParams(new ViewGroup.LayoutParams(
                            segmentWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                    // The first cell hides its divider, so no line is drawn at the left edge.
                    progressBgItemView.findViewById(R.id.td_divide_line).setVisibility(View.GONE);
                } else if (i == maxProgress - 1) {
                    // Last segment takes the remaining width so rounding leaves no gap
                    progressBgItemView.setLayoutParams(new ViewGroup.LayoutParams(
                            getResources().getDisplayMetrics().widthPixels - segmentWidth * (maxProgress - 1),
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
    protected String getLogTag() {
        return FRAGMENT_TAG;
    }

    /**
     * Clears the inherited running flag and resyncs the countdown from the stored maximum and
     * count before restarting the timer. The animator resumes because the rest continues after
     * this callback.
     */
    @Override
    public void onTimeUp() {
        if (!isAdded()) {
            return;
        }
        running = false;

        if (progressView != null) {
            int maxTime = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 30);
            int currentProgress = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
            progressView.setElapsedSeconds(maxTime - currentProgress);
        }
        startTimer();
        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(false);
        }
    }

    /**
     * Adds nothing to the inherited refresh.
     */
    @Override
    public void refreshView() {
        super.refreshView();
    }

    @Override
    public void onDestroy() {
        // Dropping progressView and removing the container's children lets the countdown view and
        // its provider be released with the fragment.
        if (countdownLayout != null) {
            progressView = null;
            countdownLayout.removeAllViews();
        }
        if (exerciseAnimator != null) {
            exerciseAnimator.release();
        }

        if (skipButton != null) {
            // Detaching the skip listener stops a late tap from broadcasting an end-phase command
            // after destruction.
            skipButton.setOnClickListener(null);
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing with the fragment stops frame changes while the screen is not visible.
        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the animation when the fragment returns.
        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(false);
        }
    }
}
