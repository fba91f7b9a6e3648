/*
 * Shows a dialog fragment describing one exercise out of a list passed in through its arguments,
 * with previous and next arrows to move through that list. onCreateView reads the arguments, sizes
 * the layout from the screen and calls loadExercise. loadExercise looks up the exercise's name,
 * description and link in ExerciseCache by id and starts a fresh ExerciseAnimator on the image.
 * currentIndex is the shared state: onClick moves it, updateArrows clamps it into the list's
 * range, and loadExercise renders the item at it. The replace button hands off to
 * ReplaceExerciseActivity through the host activity, and dismiss and show are wrapped so they fail
 * quietly.
 */
package app.dialog;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.measure.AnalyticsLogger;
import exercise.ExerciseInfo;
import app.settings.SettingsStore;
import app.strings.StringDecryptor;

import galsatro.homeworkouts.noequipment.InstructionActivity;
import galsatro.homeworkouts.noequipment.ReplaceExerciseActivity;
import galsatro.homeworkouts.noequipment.utils.AppConfig;
import galsatro.homeworkouts.noequipment.utils.ExerciseAnimator;
import galsatro.homeworkouts.noequipment.utils.ExerciseCache;
import galsatro.homeworkouts.noequipment.utils.UiUtils;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.util.ArrayList;

import workout.data.Exercise;

public class ExerciseInfoDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Bundle keys that newInstance uses to store, and onCreateView uses to read, the list, the
     * start index and the extra value.
     */
    public static final String ARG_EXERCISES = StringDecryptor.decode("", "");
    public static final String ARG_INDEX = StringDecryptor.decode("", "");
    public static final String ARG_EXTRA = StringDecryptor.decode("", "");
    /**
     * Event name shared by every button click logged in onClick. The second argument tells the
     * buttons apart.
     */
    public static final String CLICK_EVENT = StringDecryptor.decode("", "");
    private ArrayList<Exercise> exercises;
    private int extraValue;
    /**
     * Position in exercises of the item on screen. updateArrows keeps it between 0 and size minus
     * 1 before loadExercise reads it.
     */
    private int currentIndex;
    private Exercise currentExercise;
    /**
     * Replaced on every successful loadExercise after the previous animator is stopped, and
     * released in onDestroy.
     */
    private ExerciseAnimator gifPlayer;
    private ScrollView scrollView;
    private ImageView exerciseImage;
    private TextView titleText;
    private TextView detailText;
    private TextView currentPosText;
    private TextView totalPosText;
    private Button replaceButton;
    private View closeButton;
    private ImageView prevButton;
    private ImageView nextButton;
    /**
     * Computed in onCreateView as 7/8 of the screen width and 70% of the height. dialogWidth also
     * sizes the image and the animation frames.
     */
    private int dialogWidth;
    private int dialogHeight;
    private TextView videoLinkText;

    public ExerciseInfoDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Clamps currentIndex as a side effect and greys out whichever arrow is at its end of the
     * list, e.g. pressing previous at index 0 gives -1, which is reset to 0 here.
     */
    private void updateArrows() {
        if (currentIndex <= 0) {
            currentIndex = 0;
            prevButton.setImageResource(R.drawable.ic_pre_disable);
            prevButton.setBackgroundResource(R.color.no_color);
        } else {
            prevButton.setImageResource(R.drawable.ic_pre);
        }
        if (currentIndex >= exercises.size() - 1) {
            currentIndex = exercises.size() - 1;
            nextButton.setImageResource(R.drawable.ic_next_disable);
            nextButton.setBackgroundResource(R.color.no_color);
        } else {
            nextButton.setImageResource(R.drawable.ic_next);
        }
    }

    private void bindViews(View view) {

        exerciseImage = view.findViewById(R.id.iv_exercise);
        titleText = view.findViewById(R.id.tv_title);
        detailText = view.findViewById(R.id.tv_detail);
        currentPosText = view.findViewById(R.id.tv_pos_curr);
        totalPosText = view.findViewById(R.id.tv_pos_total);
        replaceButton = view.findViewById(R.id.btn_replace);
        closeButton = view.findViewById(R.id.btn_close);
        prevButton = view.findViewById(R.id.btn_previous);
        nextButton = view.findViewById(R.id.btn_next);
        videoLinkText = view.findViewById(R.id.tv_video);
        scrollView = view.findViewById(R.id.scrollView);
    }

    /**
     * The list is stored as a Serializable in the arguments so the framework can recreate the
     * fragment from them. The index is 0-based.
     */
    public static ExerciseInfoDialogFragment newInstance(ArrayList<Exercise> list, int index, int extra) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_EXERCISES, list);
        args.putInt(ARG_INDEX, index);
        args.putInt(ARG_EXTRA, extra);
        ExerciseInfoDialogFragment fragment = new ExerciseInfoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Arguments are read here rather than in onCreate. If none were set, the fields keep their
        // defaults and loadExercise returns at its null check.
        if (getArguments() != null) {
            extraValue = getArguments().getInt(ARG_EXTRA);
            exercises = (ArrayList<Exercise>) getArguments().getSerializable(ARG_EXERCISES);
            currentIndex = getArguments().getInt(ARG_INDEX);
        }

        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
        // Integer arithmetic multiplies before dividing, e.g. a 1080 x 1920 screen gives 945 x
        // 1344 pixels.
        dialogWidth = w * 7/8;
        dialogHeight = h * 70/100;
        final View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exercise_info, container);
        LinearLayout mainLayout = rootView.findViewById(R.id.ly_root);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(dialogWidth, dialogHeight));
        bindViews(rootView);
        loadExercise();

        getDialog().getWindow().setBackgroundDrawableResource(R.color.no_color);
        // Requested before the returned view is placed in the dialog, because a window feature
        // must be requested before its content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops the animator from holding its resources after the fragment is gone.
        if (gifPlayer != null) {
            gifPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void dismiss(){
        // Every dismissal goes through the guarded version, so it does not throw when state is
        // already saved or the dialog is not showing.
        dismissAllowingStateLoss();
    }

    // Dismisses only while the dialog is showing and ignores any error.
    @Override
    public void dismissAllowingStateLoss(){
        try {
            if( getDialog()!=null && getDialog().isShowing() ){
                super.dismissAllowingStateLoss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag){
        if( manager == null ){
            return;
        }
        // dialog exists
        if( getDialog() != null && getDialog().isShowing() ){
            // Showing an instance that is already visible is ignored.
            return;
        }

        try {
            super.show(manager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void loadExercise() {
        // Skips rendering when the fragment is not attached, since getActivity and the cache
        // lookup need the host activity.
        if (!isAdded()){
            return;
        }
        if( exercises == null ){
            return;
        }

        // Reads the item at currentIndex. Callers move the index through updateArrows first so it
        // stays in range.
        currentExercise = exercises.get(currentIndex);
        if(currentExercise == null || currentExercise.getItems() == null) {
            return;
        }
        ExerciseCache cacheInstance = ExerciseCache.getInstance(getActivity());
        // The display text comes from the cache entry keyed by the exercise id. If the id has no
        // entry, the dialog keeps showing the previous exercise.
        ExerciseInfo entry = cacheInstance.exerciseMap.get(currentExercise.getId());
        if(entry == null) {
            return;
        }

        if(gifPlayer != null) {
            gifPlayer.stop();
        }

        // The image is 40% of the dialog width tall, and the animation frames are a third of that
        // width square, e.g. 378 and 315 pixels for a 945 pixel dialog.
        exerciseImage.getLayoutParams().height = dialogWidth * 4 /10;
        gifPlayer = new ExerciseAnimator(getActivity(), exerciseImage, currentExercise.getItems(), dialogWidth/3, dialogWidth/3);
        gifPlayer.start();
        gifPlayer.setPaused(false);
        UiUtils.setTextOrEmpty(titleText, entry.name);
        UiUtils.setTextOrEmpty(detailText, entry.description);
        // Shown 1-based, so index 2 appears as 3.
        UiUtils.setTextOrEmpty(currentPosText, currentIndex + 1 + "");
        UiUtils.setTextOrEmpty(totalPosText, StringDecryptor.decode("", "") + exercises.size());

        updateArrows();

        // Listeners are set again on each load. Each call replaces the previous listener with the
        // same fragment, so nothing accumulates.
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        replaceButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The link text is shown only when the cache entry has a non-empty link.
        if(!TextUtils.isEmpty(entry.link)) {
            videoLinkText.setVisibility(View.VISIBLE);
        } else {
            videoLinkText.setVisibility(View.GONE);
        }

        videoLinkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        videoLinkText.getPaint().setAntiAlias(true);
        videoLinkText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!isAdded()){
            return;
        }
        if ( exercises== null ){
            return;
        }
        switch (v.getId()) {
            case R.id.btn_previous: {
                AnalyticsLogger.logEvent(getActivity(), CLICK_EVENT, StringDecryptor.decode("", ""));

                // Decrements first and lets updateArrows clamp, so extra presses at the first item
                // just reload it.
                --currentIndex;
                updateArrows();
                loadExercise();
                break;
            }
            case R.id.btn_next: {
                AnalyticsLogger.logEvent(getActivity(), CLICK_EVENT, StringDecryptor.decode("", ""));

                // Increments and relies on updateArrows to hold the index at the last item.
                currentIndex ++;
                updateArrows();
                loadExercise();
                break;
            }
            case R.id.btn_close: {
                AnalyticsLogger.logEvent(getActivity(), CLICK_EVENT, StringDecryptor.decode("", ""));

                dismiss();
                break;
            }
            case R.id.btn_replace: {
                AnalyticsLogger.logEvent(getActivity(), CLICK_EVENT, StringDecryptor.decode("", ""));

                // The extras carry the current exercise id, its count and the current type from
                // SettingsStore.
                Intent intent = new Intent(getActivity(), ReplaceExerciseActivity.class);
                intent.putExtra(StringDecryptor.decode("", ""), currentExercise.getId());
                intent.putExtra(StringDecryptor.decode("", ""), currentExercise.getCount());
                intent.putExtra(StringDecryptor.decode("", ""), SettingsStore.getCurrentType(getActivity()));
                // Started from the host activity with InstructionActivity.REQUEST_REPLACE, so the
                // result goes to that activity rather than to this fragment, which is dismissed
                // right after.
                getActivity().startActivityForResult(intent, InstructionActivity.REQUEST_REPLACE);
                dismiss();
                break;
            }
            case R.id.tv_video: {
                AnalyticsLogger.logEvent(getActivity(), CLICK_EVENT, StringDecryptor.decode("", ""));
                if(currentExercise != null) {
                    // Opens the link through AppConfig by exercise id, not by the cached link
                    // text.
                    AppConfig.getInstance(getActivity()).openLink(getActivity(), currentExercise.getId());
                }
                break;
            }
        }
    }
}
