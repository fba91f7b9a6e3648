/*
 * A plus/minus dialog for picking an integer that moves in fixed steps between minValue and
 * maxValue. When Set is tapped, the value goes to NumberSetListener. setConfig has to be called
 * before the view is created, because setupViews reads title, unit and currentValue only once.
 * onAttach keeps the activity for the font lookups. Inside onCreateView, bindViews runs first and
 * fills the view fields that setupViews then uses. Cancel only dismisses. Set notifies the
 * listener first and then dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.strings.StringDecryptor;
import galsatro.homeworkouts.noequipment.utils.FontManager;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

/**
 * Number +/- picker
 */
public class NumberPickerFragment extends DialogFragment {
    public static final String TAG = StringDecryptor.decode("", "");

    private Activity activity;
    private TextView titleView;
    private TextView numberView;
    private TextView unitView;
    private TextView cancelButton;
    private TextView setButton;
    private ImageButton subButton;
    private ImageButton addButton;
    private String title;
    private String unit;
    private int minValue;
    private int maxValue;
    /**
     * The value being edited. The minus and plus handlers change it, and Set reads it.
     */
    private int currentValue;
    private NumberSetListener listener;
    /**
     * Each minus or plus tap moves the value by this much, clamped to the range. All config fields
     * stay 0 until setConfig runs.
     */
    private int step;

    /**
     * Exceptions from dismiss are printed rather than thrown, so a button tap cannot crash the
     * host.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This must run before setupViews, which dereferences every one of these fields.
     */
    private void bindViews(View rootView) {
        titleView = rootView.findViewById(R.id.title);
        numberView = rootView.findViewById(R.id.number);
        unitView = rootView.findViewById(R.id.unit);

        cancelButton = rootView.findViewById(R.id.btn_cancel);
        setButton = rootView.findViewById(R.id.btn_set);
        subButton = rootView.findViewById(R.id.btn_sub);
        addButton = rootView.findViewById(R.id.btn_add);
    }

    private void setupViews() {
        // The custom typeface is used only when FontManager reports the default-font language.
        // Otherwise the layout's own fonts stay.
        if (FontManager.getInstance().isDefaultFontLanguage(activity)) {
            titleView.setTypeface(FontManager.getInstance().getTypeface(activity));
            numberView.setTypeface(FontManager.getInstance().getTypeface(activity));
            unitView.setTypeface(FontManager.getInstance().getTypeface(activity));
            cancelButton.setTypeface(FontManager.getInstance().getTypeface(activity));
            setButton.setTypeface(FontManager.getInstance().getTypeface(activity));
        }

        titleView.setText(title);
        // Concatenating with an empty string turns the int into its decimal text.
        numberView.setText(currentValue + "");
        unitView.setText(unit);

        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard together with the clamp keeps the value from going below minValue. For
                // example, with min 1, step 3 and current 2: 2 is greater than 1, so the value
                // becomes max(1, -1) = 1. A second tap then does nothing because 1 is not greater
                // than 1.
                if (currentValue > minValue) {
                    currentValue = Math.max(minValue, currentValue - step);

                    numberView.setText(currentValue + "");
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the mirror of the minus button. With max 10, step 3 and current 9, one
                // tap gives min(10, 12) = 10, and after that the guard blocks further taps.
                if (currentValue < maxValue) {
                    currentValue = Math.min(maxValue, currentValue + step);

                    numberView.setText(currentValue + "");
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });

        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, Set just closes the dialog and the chosen value is lost.
                if (listener != null) {
                    listener.onNumberSet(currentValue);
                }
                dismissSafely();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_set_number, null);

        bindViews(rootView);

        onAfterBind();

        setupViews();



        // The window background and the no-title feature are applied after the view is inflated,
        // but before DialogFragment attaches the view to the window.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_material_background_light);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    private void onAfterBind() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }

    /**
     * The values are stored without checks. If currentValue is outside the range, it is shown as
     * it is: for example, 15 with max 10 blocks plus, and minus moves it to 12.
     */
    public void setConfig(String title, String unit, int minValue, int maxValue, int currentValue, int step) {
        this.title = title;
        this.unit = unit;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.currentValue = currentValue;
        this.step = step;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.v7_alert_dialog_theme);
    }


    public void setListener(NumberSetListener listener) {
        this.listener = listener;
    }

    public interface NumberSetListener {
        public void onNumberSet(int value);
    }
}
