/*
 * Builds and runs the rest screen shown between exercises. onCreateView inflates the layout,
 * bindViews caches its views, and setupExercise fills them from values held in AppPrefs: it starts
 * the next exercise's animation, sizes a circular countdown and wires the skip, bottom-panel and
 * add-time buttons. The countdown view reads its count back from AppPrefs through a callback, so
 * those stored values are state shared with other code that writes them. The lifecycle methods
 * pause, resume and release the ExerciseAnimator, and initViews resyncs the countdown and restarts
 * the inherited refresh timer when the screen is shown again. bindViews must run before
 * setupExercise, which dereferences those views.
 */
package adui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import galsatro.homeworkouts.noequipment.utils.ExerciseAnimator;
import galsatro.homeworkouts.noequipment.utils.ExerciseCache;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.noequipment.utils.ExerciseLoader;
import galsatro.homeworkouts.noequipment.utils.AdConfig;
import galsatro.homeworkouts.noequipment.utils.UiUtils;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import request.AdCallbackWrapper;
import sa.AdCallback;
import ads.NativeCoverAd;
import app.measure.AnalyticsLogger;
import workout.data.ItemList;
import app.params.AdInfo;
import app.request.Tag;
import app.storage.AppPrefs;
import display.DisplayUtils;
import exercise.ExerciseInfo;
import app.strings.StringDecryptor;
import app.ui.widgets.CircleProgressView;
import com.bumptech.glide.Glide;
import workout.ExerciseItem;

public class RestFragment extends TimedRefreshFragment {

    /**
     * Returned by getLogTag as this fragment's log tag.
     */
    public static final String TAG = StringDecryptor.decode("", "");
    private TextView timeView, nextView, exerciseCountView, addTimeView;
    private ProgressBar progressBar;
    private LinearLayout progressBgLayout;
    private LinearLayout countdownLayout, rootLayout, bottomLayout;
    private Button skipButton;
    private ImageView exerciseImageView, backgroundImageView;
    private TextView exerciseNameView;
    private View rootView;
    /**
     * Stays null if setupExercise returns early or the animator fails with OutOfMemoryError, which
     * is why every lifecycle method checks it first.
     */
    private ExerciseAnimator exercisePlayer;
    /**
     * Entry at the cached index, used only to build the count label; it stays null if loading
     * fails.
     */
    private ExerciseItem currentExercise;
    /**
     * Refreshes cover ads once the bottom panel has been seen. If the preference already records
     * that it was shown, the refresh happens only when requestAd is true. Otherwise the check is
     * posted to bottomLayout so that it runs after layout, when visibility on screen can be
     * measured. If the panel is visible, it records the flag and refreshes whatever requestAd was.
     */
    private void refreshCoverAds(boolean requestAd) {
        if(!isAdded()) return;
        Context context = getActivity();
        if (DisplayUtils.isBottomShown(context)) {
            if (requestAd) {
                NativeCoverAd.getInstance().refreshCovers();
            }
        } else {
            bottomLayout.post(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been detached by the time the posted runnable runs.
                    if(!isAdded()) return;
                    if (DisplayUtils.isVisibleOnScreen(bottomLayout)) {

                        DisplayUtils.setBottomShown(getActivity(), true);
                        NativeCoverAd.getInstance().refreshCovers();
                    }
                }
            });
        }
    }

    /**
     * Looks up each view in the inflated fragment_rest_male layout; the ids must exist there or
     * the fields stay null.
     */
    private void bindViews(View rootView){
        progressBar = rootView.findViewById(R.id.td_progress);
        progressBgLayout = rootView.findViewById(R.id.td_progress_bg_layout);

        timeView = rootView.findViewById(R.id.tv_time);
        countdownLayout = rootView.findViewById(R.id.ly_countdown);
        skipButton = rootView.findViewById(R.id.btn_skip);
        exerciseNameView = rootView.findViewById(R.id.tv_exercise);
        exerciseImageView = rootView.findViewById(R.id.iv_exercise);
        rootLayout = rootView.findViewById(R.id.ly_root);
        bottomLayout = rootView.findViewById(R.id.ly_bottom);
        nextView = rootView.findViewById(R.id.tv_next);
        exerciseCountView = rootView.findViewById(R.id.tv_exercise_count);
        addTimeView = rootView.findViewById(R.id.tv_add_time);

        backgroundImageView = rootView.findViewById(R.id.image_activity_bg);

    }

    /**
     * Fills the rest screen for the exercise at the cached index and attaches all click handlers.
     * Returning early on null names leaves the countdown, the labels and the buttons unset.
     */
    private void setupExercise() {
        try {
            // A decode failure from running out of memory falls back to a plain primary-colour
            // background, so the screen still renders.
            Glide.with(activity)
                    .load(R.drawable.bg_goal_set)
                    .centerCrop()
                    .placeholder(R.color.colorPrimary)
                    .error(R.color.colorPrimary)
                    .dontAnimate()
                    .into(backgroundImageView);
        } catch (OutOfMemoryError e){
            backgroundImageView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            e.printStackTrace();
        }
        int type = AppPrefs.getCurrentType(activity);
        int index = AppPrefs.getCacheInt(activity,StringDecryptor.decode("", ""),0);
        int level = AppPrefs.getCurrentLevel(activity);
        String[] exerciseNames = ExerciseDataHelper.getExerciseNames(activity,type,level);
        if (exerciseNames == null){
            return;
        }
        // Clamps a stale index and writes it back so later reads agree, e.g. 10 names with a
        // stored index of 12 becomes index 9.
        if (index >= exerciseNames.length){
            index = exerciseNames.length - 1;
            //fix it
            AppPrefs.putCacheInt(activity,StringDecryptor.decode("", ""),index);
        }
        String exerciseName = exerciseNames[index];
        float density = activity.getResources().getDisplayMetrics().density;

        int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
        int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;

        ViewGroup.LayoutParams params = exerciseImageView.getLayoutParams();
        params.height = (int) getResources().getDimension(R.dimen.rest_pause_bottom_height);
        // Keeps a fixed aspect ratio of about 1.41, e.g. a height of 200 px gives a width of 282
        // px.
        params.width = (int) (params.height * 1.41);


        exerciseImageView.setLayoutParams(params);
        try {
            // Only OutOfMemoryError is caught here, so the animator is skipped on low memory while
            // the rest of the screen still loads.
            currentExercise = ExerciseDataHelper.getExerciseList(activity,AppPrefs.getCurrentType(activity),AppPrefs.getCurrentLevel(activity)).get(index);
            ItemList labelInfo = ExerciseLoader.loadExercise(activity, type, level, index);

            exercisePlayer = new ExerciseAnimator(activity,exerciseImageView,labelInfo,params.width,params.height,StringDecryptor.decode("", ""));
            exercisePlayer.start();
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
        // The circle takes 3.5/12 of the screen width, scaled by the dimension resource, e.g. 1080
        // px with a factor of 1 gives 315 px.
        int size = (int) (widthPixels * 3.5f / 12f  * activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_out_factor));
        countdownView = new CircleProgressView(activity, size);
        // The count is read from AppPrefs on every call, so the circle follows whatever other code
        // stores there. It returns 0 once the activity is gone.
        countdownView.setCountChangeListener(new CircleProgressView.CountProvider() {
            @Override
            public int getCount() {
                if (activity != null) {
                    return AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
                }
                return 0;
            }
        });
        countdownView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        countdownLayout.addView(countdownView);
        // The speed is the full rest time (default 30), and the elapsed seconds are that minus the
        // second stored value, e.g. 30 and 12 give 18.
        int restTime = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 30);
        countdownView.setSpeed(restTime);
        countdownView.setElapsedSeconds(restTime - AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0));

        countdownLayout.getLayoutParams().width = size;
        countdownLayout.getLayoutParams().height = size;
        int totalCount = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 13);

        exerciseNameView.setText(exerciseName);
        // Shows the one-based position joined to the stored total, whose default is 13.
        nextView.setText(getString(R.string.td_next) + " " +(index+1)+ StringDecryptor.decode("", "") + totalCount);
        if (currentExercise != null) {
            int id = currentExercise.getId();
            ExerciseInfo info = ExerciseCache.getInstance(getActivity()).exerciseMap.get(id);
            if (info != null) {
                String extra;
                // Picks the count format by category: a decoded prefix plus the raw count, or the
                // count formatted as a duration.
                if (!TextUtils.equals(StringDecryptor.decode("", ""), info.category)) {
                    extra = StringDecryptor.decode("", "") + currentExercise.getCount();
                } else {
                    extra = UiUtils.formatDuration(currentExercise.getCount());
                }
                exerciseCountView.setText(extra);
            }
        }
        // Ripple drawables need API 21, so older devices get the plain background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addTimeView.setBackgroundResource(R.drawable.bg_btn_add_rest_time_ripple);
        } else {
            addTimeView.setBackgroundResource(R.drawable.bg_btn_add_rest_time);
        }
        setupProgressBar();
        timeView.setText("" + UiUtils.formatDuration(AppPrefs.getTotalLeftExerciseTime(getActivity())));

        refreshCoverAds(true);
        //读取缓存
        if (!AppPrefs.getCacheBoolean(getActivity(), StringDecryptor.decode("", ""),false)){
            //没点击过
            addTimeView.setVisibility(View.VISIBLE);
        }else{
            //点击过 不显示+20按钮
            addTimeView.setVisibility(View.INVISIBLE);
        }
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAdded()) {
                    return;
                }
                // Sets the inherited pause flag before broadcasting, so the timer stops updating
                // this screen while the skip is handled.
                isPaused = true;

                Intent intent = new Intent(StringDecryptor.decode("", ""));
                intent.putExtra(StringDecryptor.decode("", ""),16);
                getActivity().sendBroadcast(intent);
            }
        });

        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged before the isAdded check, so the tap is recorded even when the fragment
                // is detached.
                AnalyticsLogger.logEvent(activity,StringDecryptor.decode("", ""),StringDecryptor.decode("", ""));
                if (!isAdded()) {
                    return;
                }
                try {
                    if (getActivity() instanceof ExerciseActivity) {
                        Intent serviceIntent = new Intent(getActivity(), CountDownService.class);
                        // Stops CountDownService before showing the exercise info; any exception
                        // here is printed and ignored.
                        getActivity().stopService(serviceIntent);

                        ((ExerciseActivity) getActivity()).showExerciseInfo(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isAdded()) return;
                // Adds 20 seconds both to a stored counter and to the rest time, then resets the
                // circle's speed and elapsed seconds to match, e.g. a rest time of 30 becomes 50.
                // The button hides after one tap, and the stored flag keeps it hidden on later
                // rests.
                int restTime = AppPrefs.getCacheInt(getActivity(), StringDecryptor.decode("", ""), 0) + 20;
                AppPrefs.putCacheInt(getActivity(), StringDecryptor.decode("", ""), restTime);
                addTimeView.setVisibility(View.INVISIBLE);
                int recoverTime = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 30);
                recoverTime += 20;
                AppPrefs.putCacheInt(activity, StringDecryptor.decode("", ""), recoverTime);
                countdownView.setSpeed(recoverTime);
                int count = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0);
                countdownView.setElapsedSeconds(recoverTime - count);
                int addTimeCount = AppPrefs.getCacheInt(getActivity(), StringDecryptor.decode("", ""), 0);
                // The counter is tested before it is incremented, so the toast appears only once
                // three earlier taps are on record.
                if (addTimeCount >= 3) {
                    Toast.makeText(getActivity(), getString(R.string.td_you_are_almost_finish_training_exercise), Toast.LENGTH_SHORT).show();
                }
                addTimeCount++;
                AppPrefs.putCacheInt(getActivity(), StringDecryptor.decode("", ""), addTimeCount);
                //记为人为点击过
                AppPrefs.putCacheBoolean(getActivity(),StringDecryptor.decode("", ""),true);
            }
        });
        // Second pass without a forced request, so a refresh happens here only through the posted
        // visibility check.
        refreshCoverAds(false);


    }

    /**
     * Scales progress by 100 so the bar can move smoothly within a segment, e.g. 4 of 13 gives 400
     * out of 1300. For up to 20 exercises it draws one segment per exercise. Above 20 it uses a
     * flat grey background instead.
     */
    private void setupProgressBar() {
        int current = AppPrefs.getCacheInt(activity,StringDecryptor.decode("", ""),0);
        int total = AppPrefs.getCacheInt(activity,StringDecryptor.decode("", ""),13);
        progressBar.setMax(total*100);
        progressBar.setProgress(current*100);
        if (total <= 20) {
            float widthPixels = getResources().getDisplayMetrics().widthPixels;
            // Integer segment width, e.g. 1080 px over 13 exercises gives 83 px.
            int w = (int) (widthPixels / (float) total);
            for (int i = 0; i < total; i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.td_item_progress_bg, null);
                // The first segment hides its divider so no line appears at the left edge.
                if (i==0){
                    view.setLayoutParams(new ViewGroup.LayoutParams(w,ViewGroup.LayoutParams.MATCH_PARENT));
                    view.findViewById(R.id.td_divide_line).setVisibility(View.GONE);
                }else if ((i - (total - 1))==0){
                    // The last segment takes the rounding remainder so the segments fill the
                    // width, e.g. 1080 − 12 × 83 = 84 px.
                    view.setLayoutParams(new ViewGroup.LayoutParams((int)widthPixels-(total-1)*w,ViewGroup.LayoutParams.MATCH_PARENT));
                }else view.setLayoutParams(new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT));
                progressBgLayout.addView(view);
            }

        } else {
            progressBgLayout.setBackgroundColor(0xD0D8D8D8);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited activity field must be set before setupExercise, which reads it
        // throughout.
        activity = getActivity();
        AnalyticsLogger.logScreen(activity,StringDecryptor.decode("", ""));
        rootView = inflater.inflate(R.layout.fragment_rest_male, null);
        bindViews(rootView);
        setupExercise();
        // The banner container is shown only when a non-null ad view arrives, and any previous ad
        // is replaced. Clicks, failures and closes are ignored.
        AdCallbackWrapper config = AdConfig.addBannerAds(activity, new AdCallbackWrapper(new AdCallback() {
            @Override
            public void onLoaded(Context context, View adView, AdInfo info) {
                if (adView != null) {
                    adLayout.setVisibility(View.VISIBLE);
                    adLayout.removeAllViews();
                    adLayout.addView(adView);
                }
            }

            @Override
            public void onClick(Context context, AdInfo info) {

            }

            @Override
            public void onFailed(Tag error) {

            }

            @Override
            public void onClosed() {

            }
        }));
        // The ad setup and the refresh timer start only after the views are bound and filled.
        initAd(activity, rootView,config);
        startRefreshTimer();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Detaches the circle view and drops the reference, releases the animator's resources and
        // clears the skip listener before the superclass teardown.
        if (countdownLayout != null) {
            countdownView = null;
            countdownLayout.removeAllViews();;
        }
        if (exercisePlayer != null) {
            exercisePlayer.release();
        }

        if(skipButton!=null){
            skipButton.setOnClickListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses and resumes the animation in step with the fragment so it does not run in the
        // background.
        super.onPause();
        if (exercisePlayer != null) {
            exercisePlayer.setPaused(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (exercisePlayer != null) {
            exercisePlayer.setPaused(false);
        }
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * Called when the screen is shown again. It clears the inherited animating flag, recomputes
     * the elapsed seconds with the same formula as setupExercise, restarts the timer and unpauses
     * the animator.
     */
    @Override
    public void initViews() {
        if(!isAdded()) return;
        isAnimating = false;
        if (countdownView != null) {
            int restTime = AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 30);
            countdownView.setElapsedSeconds(restTime - AppPrefs.getCacheInt(activity, StringDecryptor.decode("", ""), 0));
        }
        startRefreshTimer();
        if (exercisePlayer != null) {
            exercisePlayer.setPaused(false);
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();
    }
}
