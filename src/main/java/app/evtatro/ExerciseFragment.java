/*
 * Shows one step of a workout: an animated picture sized to the screen, the step name and rep
 * count, timers, progress bars, and buttons for moving between steps, pausing, sound, video and
 * finishing. onCreateView binds the views, then setupListeners wires the clicks and reads the
 * current type, level and step index from SettingsStore. From these it picks the step, decides
 * whether the step is timed (isCountdown), and starts the animation once the image area has been
 * measured. Timing comes from the parent TimedFragment, whose timer leads to refreshView, which
 * reads the remaining seconds from the settings cache and redraws the text and bars. Navigation,
 * pausing and finishing are handed to the hosting ExerciseActivity, often after stopping
 * CountDownService.
 */
package app.evtatro;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.measure.AnalyticsLogger;
import app.settings.AppConfig;
import app.settings.SettingsStore;
import app.strings.StringConstants;
import app.strings.StringDecryptor;
import app.ui.widgets.SoundSettingsDialog;
import exercise.ExerciseInfo;
import galsatro.homeworkouts.noequipment.ExerciseActivity;
import galsatro.homeworkouts.noequipment.service.CountDownService;
import galsatro.homeworkouts.noequipment.utils.DebugLogger;
import galsatro.homeworkouts.noequipment.utils.ExerciseAnimator;
import galsatro.homeworkouts.noequipment.utils.ExerciseCache;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.noequipment.utils.ExerciseLoader;
import galsatro.homeworkouts.noequipment.utils.UiUtils;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;
import workout.ExerciseItem;
import workout.data.ItemList;

import java.util.List;

public class ExerciseFragment extends TimedFragment {

  /**
   * Returned by getLogTag, so it is the tag the base class logs under.
   */
  public static final String TITLE = StringDecryptor.decode("", "");

  /**
   * Created only after the image area has been laid out, so it stays null until then; every
   * lifecycle method here checks for null before using it.
   */
  private ExerciseAnimator exerciseAnimator;

  private ImageView exerciseImage;
  private TextView currTimeText, totalTimeText;
  private TextView infoText, countText;
  private LinearLayout exerciseInfoLayout;
  private View preButton, nextButton;
  private ImageView infoButton, videoButton, soundButton;
  private ImageView pauseButton;
  private LinearLayout imageLayout;
  private ProgressBar totalProgress;
  private LinearLayout progressBgLayout;
  private ProgressBar actionProgress;
  private ImageButton backButton;
  private RelativeLayout fabLayout;
  private RelativeLayout bottomLayout;
  private View finishFab;
  private View rootView;

  private View preButtonAlt;
  private View nextButtonAlt;

  /**
   * Id of the step on screen. It keys the ExerciseCache lookups for the video link and category,
   * and it is sent in analytics events.
   */
  private int exerciseId;

  /**
   * Gate for refreshView. It is cleared when Next is pressed or when the remaining time reaches
   * zero, after which the timer text and bars stop changing; nothing here sets it back to true.
   */
  private boolean shouldUpdateTimer = true;

  /**
   * Length of the current step, taken from the reps table. It is the maximum of the step progress
   * bar and the divisor in updateProgress.
   */
  private int exerciseSeconds;

  /**
   * True for timed steps. It hides the rep count, shows the bottom bar and current time, and
   * enables the fill of the total bar's secondary progress.
   */
  private boolean isCountdown;

  /**
   * Puts the name and count on one line first. The posted check runs after layout, when
   * getLineCount reflects the real wrapping; if the text takes more than two lines, the count
   * moves to its own view and the name is capped at two lines. The one-slot array only lets the
   * Runnable reach the name.
   */
  private void showInfo(final String info, final String count) {
    final String[] nameHolder = {info};
        final String countSuffix = isCountdown ? "" : StringDecryptor.decode("", "") + count + StringDecryptor.decode("", "");
        // Hidden on each call so that a count split out for an earlier, longer name does not
        // linger.
        countText.setVisibility(View.GONE);
    infoText.setText(Html.fromHtml(nameHolder[0] + countSuffix));
    infoText.post(new Runnable() {
      @Override
      public void run() {
        if (infoText.getLineCount() > 2) {
          String name = nameHolder[0];
          String countLine = isCountdown ? "" : (StringDecryptor.decode("", "") + count + StringDecryptor.decode("", ""));
          infoText.setText(name);
          infoText.setMaxLines(2);
          countText.setText(Html.fromHtml(countLine));
          countText.setVisibility(View.VISIBLE);
        }

        Log.e(StringDecryptor.decode("", ""), StringDecryptor.decode("", "") + infoText.getLineCount());
      }
    });
  }


  /**
   * Must run before setupListeners, which dereferences every field set here.
   */
  private void bindViews(View rootView) {
    imageLayout = rootView.findViewById(R.id.ly_img);
    totalTimeText = rootView.findViewById(R.id.tv_total_time);
    currTimeText = rootView.findViewById(R.id.tv_curr_time);
    infoText = rootView.findViewById(R.id.tv_info);

    exerciseImage = rootView.findViewById(R.id.iv_exercise);
    soundButton = rootView.findViewById(R.id.btn_sound);
    videoButton = rootView.findViewById(R.id.btn_video);
    infoButton = rootView.findViewById(R.id.iv_info);

    preButton = rootView.findViewById(R.id.btn_pre);
    nextButton = rootView.findViewById(R.id.btn_next);

    pauseButton = rootView.findViewById(R.id.btn_pause);
    totalProgress = rootView.findViewById(R.id.td_progress);
    progressBgLayout = rootView.findViewById(R.id.td_progress_bg_layout);
    actionProgress = rootView.findViewById(R.id.progress_action);
    backButton = rootView.findViewById(R.id.btn_back);
    fabLayout = rootView.findViewById(R.id.ly_fab);
    finishFab = rootView.findViewById(R.id.fab_finish);
    bottomLayout = rootView.findViewById(R.id.bottom_layout);
    countText = rootView.findViewById(R.id.tv_count);
    exerciseInfoLayout = rootView.findViewById(R.id.ly_exercise_info);

    preButtonAlt = rootView.findViewById(R.id.btn_pre_t);
    nextButtonAlt = rootView.findViewById(R.id.btn_next_t);


  }

  /**
   * Returns an empty string when the cache has no entry for exerciseId, which setupListeners
   * treats as no video.
   */
  private String getVideoUrl() {
    ExerciseInfo entry = ExerciseCache.getInstance(activity).exerciseMap.get(exerciseId);
    return entry != null ? entry.link : "";
  }

  private void setupListeners() {

    videoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AnalyticsLogger.logEvent(
            activity,
            StringDecryptor.decode("", ""),
            StringDecryptor.decode("", "")
        );
        DebugLogger.getInstance().log(
            StringDecryptor.decode("", "")
        );

        AnalyticsLogger.logEvent(
            activity,
            StringDecryptor.decode("", ""),
            StringDecryptor.decode("", "")
        );
        // Pauses the workout and the animation before opening the link, so time does not run while
        // the user is away.
        pauseExercise();
        galsatro.homeworkouts.noequipment.utils.AppConfig.getInstance(activity)
            .openLink(activity, exerciseId);
      }
    });

    // Set Pre Button Listener
    View.OnClickListener stepListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AnalyticsLogger.logEvent(
            activity,
            StringDecryptor.decode("", ""),
            StringDecryptor.decode("", "")
        );
        // A click can arrive after the fragment is detached, when getActivity can no longer be
        // used.
        if (!isAdded()) return;
        try {
          if (getActivity() instanceof ExerciseActivity) {
            // The countdown service is stopped before stepping back, so it does not keep ticking
            // for the step being left.
            getActivity().stopService(new Intent(getActivity(), CountDownService.class));
            ((ExerciseActivity) getActivity()).previousExercise();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    preButton.setOnClickListener(stepListener);
    preButtonAlt.setOnClickListener(stepListener);

    // Set Next Button Listener
    stepListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AnalyticsLogger.logEvent(
            activity,
            StringDecryptor.decode("", ""),
            StringDecryptor.decode("", "")
        );
        if (!isAdded()) return;
        try {
          if (getActivity() instanceof ExerciseActivity) {
            // Stops refreshView from redrawing this fragment's timer while the activity switches
            // steps.
            shouldUpdateTimer = false;
            ((ExerciseActivity) getActivity()).nextExercise();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
    nextButton.setOnClickListener(stepListener);
    nextButtonAlt.setOnClickListener(stepListener);

    pauseButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!isAdded()) return;
        AnalyticsLogger.logEvent(
            activity,
            StringDecryptor.decode("", ""),
            StringDecryptor.decode("", "")
        );
        AnalyticsLogger.logEvent(activity, StringDecryptor.decode("", ""));
        DebugLogger.getInstance().log(
            StringDecryptor.decode("", "")
        );
        // The pause button and the info controls all go through stopCountDown with false, which
        // passes that flag on to showPause.
        stopCountDown(false);
      }
    });

    soundButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AnalyticsLogger.logEvent(
            activity,
            StringDecryptor.decode("", ""),
            StringDecryptor.decode("", "")
        );
        try {
          new SoundSettingsDialog(getActivity()).show();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    infoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!isAdded()) return;
        AnalyticsLogger.logEvent(
            activity,
            StringDecryptor.decode("", ""),
            StringDecryptor.decode("", "")
        );

        stopCountDown(false);
      }
    });

    exerciseInfoLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AnalyticsLogger.logEvent(
            activity,
            StringDecryptor.decode("", ""),
            StringDecryptor.decode("", "")
        );
        if (!isAdded()) return;

        stopCountDown(false);
      }
    });
    exerciseInfoLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AnalyticsLogger.logEvent(
            activity,
            StringDecryptor.decode("", ""),
            StringDecryptor.decode("", "")
        );
        if (!isAdded()) return;

        stopCountDown(false);
      }
    });

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AnalyticsLogger.logEvent(
            activity,
            StringDecryptor.decode("", ""),
            StringDecryptor.decode("", "")
        );
        try {
          if (getActivity() instanceof ExerciseActivity) {
            ((ExerciseActivity) getActivity()).onBackClicked();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    finishFab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AnalyticsLogger.logEvent(
            activity,
            StringDecryptor.decode("", ""),
            StringDecryptor.decode("", "")
        );
        try {
          // Finishing resets the timers and tells the activity first, then reloads the step from
          // the cache only to log which step was finished. Any exception, including one from a
          // cached index beyond the list, ends in the catch block.
          AppConfig.resetTimer();
          AppConfig.logElapsed(StringDecryptor.decode("", ""));
          if (getActivity() instanceof ExerciseActivity) {
            ((ExerciseActivity) getActivity()).finishExercise();
          }
          int type = SettingsStore.getCurrentType(activity);
          int level = SettingsStore.getCurrentLevel(activity);
          int cachedStep = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
          List<ExerciseItem> exercises = ExerciseDataHelper.getExerciseList(getActivity(), type, level);

          // An empty or missing list stops here, after the activity has already been told to
          // finish.
          if (exercises == null || exercises.size() == 0) return;
          ExerciseItem step = exercises.get(cachedStep);
          if (step == null) return;
          exerciseId = step.getId();
          AnalyticsLogger.logEvent(
              getActivity(),
              StringDecryptor.decode("", ""),
              SettingsStore.getCurrentType(getActivity()) + StringDecryptor.decode("", "") + cachedStep
                  + StringDecryptor.decode("", "") + exerciseId
          );

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    // Set Info
    int type = SettingsStore.getCurrentType(activity);
    int currentStep = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
    // No previous step exists at index 0, so both previous buttons are hidden but keep their space
    // (INVISIBLE rather than GONE).
    if (currentStep == 0) {
      preButton.setVisibility(View.INVISIBLE);
      preButtonAlt.setVisibility(View.INVISIBLE);
    } else {
      preButton.setVisibility(View.VISIBLE);
      preButtonAlt.setVisibility(View.VISIBLE);
    }

    int level = SettingsStore.getCurrentLevel(activity);

    List<ExerciseItem> steps = ExerciseDataHelper.getExerciseList(getActivity(), type, level);
    if (steps == null || steps.size() == 0) return;
    // The index is clamped to the last item. For example, a cached step of 9 with 7 steps uses
    // index 6, so an out-of-range cache value does not throw here.
    ExerciseItem step = steps.get(Math.min(currentStep, steps.size() - 1));
    if (step == null) return;
    exerciseId = step.getId();

    // Show the video button only when the exercise has a video
    if (!TextUtils.isEmpty(getVideoUrl())) {
      videoButton.setVisibility(View.VISIBLE);
    } else {
      videoButton.setVisibility(View.GONE);
    }
    AnalyticsLogger.logEvent(
        getActivity(),
        StringDecryptor.decode("", ""),
        SettingsStore.getCurrentType(getActivity()) + StringDecryptor.decode("", "") + currentStep
            + StringDecryptor.decode("", "") + exerciseId
    );

    // The category decides the mode. Empty means rep-based, one specific value means timed, and
    // any other value leaves isCountdown at its previous value, which is false by default.
    ExerciseInfo cache = ExerciseCache.getInstance(getActivity()).exerciseMap.get(exerciseId);
    if (cache != null) {
      String category = cache.category;
      if (TextUtils.isEmpty(category)) {
        isCountdown = false;
      } else if (TextUtils.equals(StringDecryptor.decode("", ""), category)) {
        isCountdown = true;
      }
    }

    String[] exerciseNames = ExerciseDataHelper.getExerciseNames(activity, type, level);
    if (exerciseNames == null) return;
    // The names array may be shorter than the cached index. The index is clamped and written back
    // so that later reads of the cache agree.
    if (currentStep >= exerciseNames.length) {
      currentStep = exerciseNames.length - 1;
      SettingsStore.putCacheInt(activity, StringDecryptor.decode("", ""), currentStep);
    }
    showInfo(exerciseNames[currentStep], step.getCount() + "");
    // The reps table is indexed with the same clamped step, so it needs at least as many entries
    // as the names array.
    exerciseSeconds = ExerciseDataHelper.getExerciseReps(getActivity(), type, level)[currentStep];
    // Both calls depend on isCountdown and the cache, so they run after the category check above.
    setupProgressSegments();
    updateLayoutVisibility();

    // Final copy so that the posted Runnable can capture the step index.
    final int stepIndex = currentStep;

    // Posted so that sizes are read after layout; before that, getWidth and getHeight return 0.
    imageLayout.post(new Runnable() {
      @Override
      public void run() {
        int imgWidth = imageLayout.getWidth();
        int imgHeight = imageLayout.getHeight() - exerciseInfoLayout.getHeight();
        // Fits a 1.41:1 box into the space above the info bar. With 1000 px wide and 600 px free,
        // fittedHeight is 709, which is too tall, so the width becomes 846 and the height stays
        // 600. With 700 px wide and 600 px free, the height becomes 496.
        int fittedHeight = (int) (imgWidth / 1.41f);
        if (fittedHeight > imgHeight) {
          imgWidth = (int) (imgHeight * 1.41f);
        } else {
          imgHeight = fittedHeight;
        }
        ViewGroup.LayoutParams layoutparams = exerciseImage.getLayoutParams();
        layoutparams.height = imgHeight;
        layoutparams.width = imgWidth;
        exerciseImage.setLayoutParams(layoutparams);
        try {
          ItemList itemList = ExerciseLoader.loadExercise(activity, type, level, stepIndex);
          exerciseAnimator = new ExerciseAnimator(activity, exerciseImage, itemList, layoutparams.width,
              layoutparams.height, StringDecryptor.decode("", ""));
          exerciseAnimator.start();
          exerciseAnimator.setPaused(false);
        } catch (OutOfMemoryError e) {
          e.printStackTrace();
        }
      }
    });


    // When debugEnabled is set, a tap on the picture acts as Next.
    if (StringConstants.debugEnabled) {
      imageLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          nextButton.performClick();
        }
      });
    }


  }

  /**
   * Timed steps get the bottom control bar and the live time; rep-based steps get the finish
   * button instead. Nothing changes if the fragment is detached.
   */
  private void updateLayoutVisibility() {
    if (!isAdded()) return;
    if (!isCountdown) {
      bottomLayout.setVisibility(View.GONE);
      fabLayout.setVisibility(View.VISIBLE);
      currTimeText.setVisibility(View.GONE);
    } else {
      bottomLayout.setVisibility(View.VISIBLE);
      fabLayout.setVisibility(View.GONE);
      currTimeText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The total bar uses 100 units per step so that updateProgress can add a percentage within the
   * step. Up to 20 steps each get a segment with a divider. With 13 steps on a 1080 px screen,
   * each segment is 83 px and the last takes the remainder, 1080 - 83 * 12 = 84, so the segments
   * fill the width exactly. Larger step counts get a flat background instead.
   */
  private void setupProgressSegments() {
    int currProgress = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
    int max = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 13);
    totalProgress.setMax(max * 100);
    totalProgress.setProgress(currProgress * 100);

    if (max <= 20) {
      int itemWidth = (int) ((float) getResources().getDisplayMetrics().widthPixels / max);
      for (int i = 0; i < max; i++) {
        View item = LayoutInflater.from(getActivity())
            .inflate(R.layout.td_item_progress_bg, null);
        if (i == 0) {
          item.setLayoutParams(new ViewGroup.LayoutParams(itemWidth,
              ViewGroup.LayoutParams.MATCH_PARENT));
          // The first segment has no divider on its left edge.
          item.findViewById(R.id.td_divide_line).setVisibility(View.GONE);
        } else if (i == max - 1) {
          item.setLayoutParams(new ViewGroup.LayoutParams(
              getResources().getDisplayMetrics().widthPixels - itemWidth * (max - 1),
              ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
          item.setLayoutParams(new ViewGroup.LayoutParams(itemWidth,
              ViewGroup.LayoutParams.MATCH_PARENT));
        }
        progressBgLayout.addView(item);
      }
    } else {
      progressBgLayout.setBackgroundColor(0xD0D8D8D8);
    }
  }

  /**
   * The secondary progress on the total bar is the step start plus the percent done. With 30 s and
   * 12 left, progress is 60, so step 4 shows 460 on the total bar. In both modes the step bar
   * shows 18 of 30.
   */
  private void updateProgress() {
    try {
      if (!isAdded()) return;
      int currProgress = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
      int timeLeft = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
      if (isCountdown) {
        int progress = (int) ((exerciseSeconds - timeLeft) * 100.0F / exerciseSeconds);
        totalProgress.setSecondaryProgress(currProgress * 100 + progress);
      }
      actionProgress.setMax(exerciseSeconds);
      actionProgress.setProgress(exerciseSeconds - timeLeft);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected String getLogTag() {
    return TITLE;
  }

  /**
   * Resets the running flag and sets the rest view to the difference of two cached values
   * (defaults 30 and 0). It then restarts the timer and resumes the animation.
   */
  @Override
  public void onTimeUp() {
    running = false;
    if (progressView != null) {
      int rest = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 30)
          - SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
      progressView.setElapsedSeconds(rest);
    }
    startTimer();
    if (exerciseAnimator != null) {
      exerciseAnimator.setPaused(false);
    }
  }

  /**
   * Stops the countdown service before asking the activity to show its pause state; exceptions are
   * printed and otherwise ignored.
   */
  private void stopCountDown(boolean isUser) {
    try {
      if (getActivity() instanceof ExerciseActivity) {
        getActivity().stopService(new Intent(getActivity(), CountDownService.class));
        ((ExerciseActivity) getActivity()).showPause(isUser);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Stored before bindViews and setupListeners, which both read activity.
    activity = getActivity();
    AnalyticsLogger.logScreen(activity, StringDecryptor.decode("", ""));

    // Inflated without a parent, so no layout params from container are applied.
    rootView = inflater.inflate(R.layout.fragment_task_male, null);
    bindViews(rootView);
    setupListeners();

    // Very short screens have no room for this layout
    if (activity.getResources().getDisplayMetrics().heightPixels <= 320) {
      if (adLayout != null) {
        adLayout.setVisibility(View.GONE);
      }
    }
    // The timer starts last, once the views and listeners that refreshView uses exist.
    startTimer();
    return rootView;
  }

  @Override
  public void onDestroy() {
    // Released before super so that the animation resources are freed while the fragment is still
    // intact.
    if (exerciseAnimator != null) {
      exerciseAnimator.release();
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    // The animation is frozen while the fragment is not in the foreground.
    super.onPause();
    if (exerciseAnimator != null) {
      exerciseAnimator.setPaused(true);
    }
  }


  @Override
  public void onResume() {
    // Resumes the animation frozen in onPause.
    super.onResume();
    if (exerciseAnimator != null) {
      exerciseAnimator.setPaused(false);
    }
  }

  @Override
  public void refreshView() {
    // Redraws the timers on each refresh. The current time shows the remaining seconds followed by
    // the cached limit. The size span covers only the text after the seconds digits (from index 2
    // for "12"), so the appended part uses the fixed dimension size. Once timeLeft reaches 0,
    // updates stop through shouldUpdateTimer.
    super.refreshView();
    if (!isAdded()) return;

    if (!shouldUpdateTimer) return;
    int timeLeft = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
    int total = SettingsStore.getTotalLeftExerciseTime(getActivity());
    int maxTime = SettingsStore.getCacheInt(activity, StringDecryptor.decode("", ""), 30);
    totalTimeText.setText(UiUtils.formatDuration(total) + "");
    String timeLeftText = String.valueOf(timeLeft);
    SpannableStringBuilder currTimeSsb = new SpannableStringBuilder(timeLeftText);
    currTimeSsb.append(StringDecryptor.decode("", "")).append(String.valueOf(maxTime)).append(StringDecryptor.decode("", ""));
    currTimeSsb.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.curr_time_text_size)), timeLeftText.length(), currTimeSsb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    currTimeText.setText(currTimeSsb);

    updateProgress();
    if (timeLeft == 0) shouldUpdateTimer = false;

  }

  /**
   * Used before opening a video: it marks the activity paused and freezes the animation. It casts
   * activity directly, so the host must be an ExerciseActivity.
   */
  public void pauseExercise() {
    running = true;
    ((ExerciseActivity) activity).setPaused(true);
    if (exerciseAnimator != null) {
      exerciseAnimator.setPaused(true);
    }
  }

}
