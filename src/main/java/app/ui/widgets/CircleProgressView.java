/*
 * Draws a square timer widget sized by the two-argument constructor. In mode 1 it shows a
 * gradient-filled disc with a large bold number; in any other mode it shows an arc that starts at
 * the top and lengthens counterclockwise as time passes, with a centered number. setSpeed sets the
 * arc rate and resets the count cap, and setElapsedSeconds sets the start time. Each onDraw pulls
 * a count from the CountProvider, caps it at the previous frame's count, draws, then recomputes
 * the sweep from the clock for the next frame.
 */
package app.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import app.strings.StringDecryptor;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

public class CircleProgressView extends View {

    private Context context;
    private float strokeWidth, padding;
    private Paint paint = null;
    private RectF arcBounds;
    private float density;
    private float sweep;
    private float degreesPerMs;
    private CountProvider countProvider;
    private long startTime;
    private String text = "";
    private int maxCount = Integer.MAX_VALUE;
    private int count = 0;
    private LinearGradient gradient;
    private int textColor = R.color.white;
    private int mode = 0;
    private int size;
    private int color;

    /**
     * Allocates only the paint and arc bounds; density and size stay zero, so drawing is set up by
     * the two-argument constructor, which chains here.
     */
    public CircleProgressView(Context context) {
        super(context);
        paint = new Paint();
        arcBounds = new RectF();
    }

    public CircleProgressView(Context context, int size) {
        this(context);
        this.context = context;
        this.size = size;
        this.density = context.getResources().getDisplayMetrics().density;
        strokeWidth = 5 * density;
        padding = 4 * density;
        color = context.getResources().getColor(R.color.main_orange);

        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);

        // Insets the arc by 1.2 times the padding on each side; at density 2 and size 200, padding
        // is 8 and the bounds run from 9.6 to 190.4.
        arcBounds = new RectF(padding * 1.2f, padding * 1.2f, size - padding * 1.2f, size - padding * 1.2f);
        gradient = new LinearGradient(size, 0, 0, 0,
                Color.parseColor(StringDecryptor.decode("", "")), Color.parseColor(StringDecryptor.decode("", "")), Shader.TileMode.CLAMP);
    }

    private void updateSweep() {
        long elapsed = System.currentTimeMillis() - startTime;
        // Negative sweep makes drawArc go counterclockwise; with setSpeed(30) the rate is
        // 360/30000 = 0.012 degrees per ms, so after 15000 ms the sweep is -180.
        sweep = -elapsed * degreesPerMs;
    }

    public void setElapsedSeconds(int elapsed) {
        // Backdates the start so the next sweep already covers the given seconds; 10 seconds puts
        // startTime 10000 ms before now.
        startTime = System.currentTimeMillis() - elapsed * 1000L;
    }

    public int getMode() {
        return mode;
    }

    public int getTextColor() {
        return textColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(4 * density);
        if (countProvider != null) {
            count = countProvider.getCount();
            if (count > maxCount) {
                count = maxCount;
            }
            text = String.valueOf(count);
        }

        // In mode 1, counts above 3 draw nothing at all, not even the text.
        if (getMode() == 1 && count > 3) {
            return;
        } else if (getMode() == 1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(gradient);
            canvas.drawArc(arcBounds, 0, 360, false, paint);
            paint.setShader(null);
        } else {
            paint.setColor(color);

            paint.setStyle(Paint.Style.STROKE);
            // Starts at 270 degrees, the top; adding 1 makes the first frame, where sweep is 0,
            // draw a one-degree sliver.
            canvas.drawArc(arcBounds, 270, sweep + 1, false, paint);
        }

        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.STROKE);
        if (getMode() == 1) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(80 * density);
        } else {
            paint.setTextSize(50 * density);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getResources().getColor(getTextColor()));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float height = metrics.descent - metrics.ascent;

        if (getMode() == 1 && height >= size) {
            paint.setTextSize(50 * density);
        }

        metrics = paint.getFontMetrics();
        if (getMode() != 1 || count > 0) {

            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(text, size / 2f, size / 2f - (metrics.descent + metrics.ascent) / 2, paint);
        }

        updateSweep();

        // Caps the next frame at this count, so a provider value that rises between frames is held
        // down until setSpeed resets the cap; for example 5 then 7 still shows 5.
        maxCount = count;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size, size);
    }

    public void setCountChangeListener(CountProvider listener) {
        this.countProvider = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSpeed(int seconds) {
        int ms = seconds * 1000;
        degreesPerMs = 360f / ms;
        maxCount = Integer.MAX_VALUE;

    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public static interface CountProvider {
        public int getCount();
    }
}
