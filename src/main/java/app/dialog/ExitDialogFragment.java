/*
 * Shows a dialog fragment asking whether to leave an exercise. It has a tip, a quit button, a
 * continue button, a close icon and an underlined snooze link. onCreateView builds the tip list,
 * sizes the dialog from the screen and wires the clicks. If the layout cannot be inflated, it
 * calls quitExercise(0) on the host ExerciseActivity and returns no view. Quit and snooze call the
 * ExitDialogListener directly, while close and continue dismiss the dialog, and every dismissal
 * reaches the listener through onDismiss. The static clickCount, advanced in show, lets debug
 * builds step through the tips in order.
 */
package app.dialog;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.measure.AnalyticsLogger;
import app.strings.StringConstants;
import app.strings.StringDecryptor;

import galsatro.homeworkouts.noequipment.ExerciseActivity;
import locale.ActivityHelper;
import galsatro.homeworkouts.noequipment.utils.UiUtils;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.util.ArrayList;

public class ExitDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG_EXIT = StringDecryptor.decode("", "");
    /**
     * May stay null, and every callback checks it first.
     */
    public ExitDialogListener exitListener;
    private int dialogWidth;
    private int dialogHeight;
    private ArrayList<Integer> tipIds = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and survives between dialogs. It changes only
     * while StringConstants.debugEnabled is true.
     */
    public static int clickCount = 0;

    public ExitDialogFragment() {
        // Required empty public constructor
    }

    public static ExitDialogFragment newInstance() {
        Bundle args = new Bundle();
        ExitDialogFragment fragment = new ExitDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The seventh tip is added only for English, so the list holds 6 or 7 string ids.
        tipIds.add(R.string.quit_text_1);
        tipIds.add(R.string.quit_text_2);
        tipIds.add(R.string.quit_text_3);
        tipIds.add(R.string.quit_text_4);
        tipIds.add(R.string.quit_text_5);
        tipIds.add(R.string.quit_text_6);
        if(ActivityHelper.isEnglish(getContext())){
            tipIds.add(R.string.quit_text_7_en);
        }

        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
        dialogWidth = w * 7/8;
        dialogHeight = h * 70/100;
        // larger dialog on small screens
        if( w<=480 ){
            // Screens 480 pixels wide or less get a larger share, e.g. 480 x 800 gives 432 x 720
            // instead of 420 x 560.
            dialogWidth = w * 9/10;
            dialogHeight = h * 9/10;
        }

        View rootView = null;
        // Any Throwable from inflating is caught so that the fallback below runs instead of a
        // crash.
        try {
             rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exercise_exit, container);
        }catch (Throwable e){
            e.printStackTrace();
        }
        // inflating failed, let the activity handle the exit
        if( rootView == null ){
            // Falls back to quitting the exercise through the host, which is cast to
            // ExerciseActivity. Any exception, including a failed cast, is printed and ignored.
            try {
                ((ExerciseActivity)getActivity()).quitExercise(0);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            RelativeLayout lyRoot = rootView.findViewById(R.id.ly_root);
            TextView tvTip = rootView.findViewById(R.id.tv_tip);
            int randomPos = UiUtils.randomInt(tipIds.size());
            // In debug mode the tip index is clickCount, which show() moves through 0 to 5, so
            // successive dialogs step through the tips in order.
            if( StringConstants.debugEnabled ){
                // show the tips in turn instead of randomly
                randomPos = clickCount;
            }
            tvTip.setText(getString(tipIds.get(randomPos)));

            ImageView ivBg = rootView.findViewById(R.id.iv_bg);
            rootView.findViewById(R.id.iv_close).setOnClickListener(this);
            rootView.findViewById(R.id.btn_quit).setOnClickListener(this);
            rootView.findViewById(R.id.btn_continue).setOnClickListener(this);
            TextView tvSnooze = rootView.findViewById(R.id.btn_snooze);
            tvSnooze.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvSnooze.getPaint().setAntiAlias(true);
            tvSnooze.setOnClickListener(this);

            // The background image is guarded on its own so that a failure there still leaves a
            // working dialog with its buttons wired.
            try {
                ivBg.setImageResource(R.drawable.bg_exit_dialog);
            }catch (Throwable e){
                e.printStackTrace();
            }

            lyRoot.getLayoutParams().width = dialogWidth;
            lyRoot.getLayoutParams().height = dialogHeight;

            bindViews(rootView);

            checkAttached();

            getDialog().getWindow().setBackgroundDrawableResource(R.color.no_color);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return rootView;
    }

    private void bindViews(View rootView) {

    }

    @Override
    public void dismiss(){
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
        if( StringConstants.debugEnabled ){
            clickCount++;
            // Wraps at 6, so successive calls give 1, 2, 3, 4, 5, 0 and then repeat. This runs
            // even when the checks below stop the dialog from showing.
            if( clickCount >= 6 ){
                clickCount = 0;
            }
        }
        if( manager == null ){
            return;
        }
        // dialog exists
        if( getDialog() != null && getDialog().isShowing() ){
            return;
        }

        try {
            super.show(manager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks whether the fragment is attached.
     */
    public void checkAttached(){
        if (!isAdded()){
            return;
        }
    }

    public void setExitListener(ExitDialogListener listener) {
        exitListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!isAdded()){
            return;
        }
        switch (v.getId()){
            case R.id.iv_close:{
                AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                dismiss();
                break;
            }
            case R.id.btn_quit:{
                AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                // Quit does not dismiss the dialog itself, and closing is left to the listener.
                if( exitListener != null ){
                    exitListener.onQuit();
                }
                break;
            }
            case R.id.btn_snooze:{
                AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                if( exitListener != null ){
                    exitListener.onSnooze();
                }
                // Snooze keeps the dialog open and shows a short toast through the application
                // context.
                Toast.makeText(getActivity().getApplicationContext(), R.string.snooze_reminder,
                        Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.btn_continue:{
                AnalyticsLogger.logEvent(getActivity(), StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                dismiss();
                break;
            }
        }
    }

    /**
     * Runs for every dismissal, whether from close, continue or the framework, so the listener
     * hears about each closing.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (exitListener != null) {
            exitListener.dismiss();
        }

        super.onDismiss(dialog);
    }

    /**
     * Implemented by the host to react to the dialog closing, to quit and to snooze.
     */
    public interface ExitDialogListener {
        void dismiss();
        void onQuit();
        void onSnooze();
    }
}
