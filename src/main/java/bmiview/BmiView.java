/*
 * Draws a horizontal gauge. onDraw fills the optional background, paints one coloured band between
 * each pair of neighbouring LIMITS, and labels every limit below the bar. When a positive value is
 * set, it adds a pointer with the value above it. Every x position comes from toX, which clamps to
 * the first and last limit and maps linearly across the padded width. The setters only store and
 * invalidate, so changes show on the next draw.
 */
package bmiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.math.BigDecimal;

/**
 * The BMI gauge: a scale of the BMI classes from 15 to 40 with a pointer and the value above it.
 * Colours are colour strings ("#RRGGBB"), parsed when the view draws.
 */
public class BmiView extends View {
    /**
     * Seven limits bound six bands, so CLASS_COLORS[i] paints LIMITS[i] to LIMITS[i + 1]; LIMITS
     * must stay exactly one longer.
     */
    private static final double[] LIMITS = {15, 16, 18.5, 25, 30, 35, 40};
    private static final int[] CLASS_COLORS = {0xFF4FC3F7, 0xFF29B6F6, 0xFF66BB6A, 0xFFFFCA28, 0xFFFF9800, 0xFFF44336};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pointer = new Path();
    private final float dp;
    private String backgroundColor;
    private String unitTextColor;
    private double value;

    public BmiView(Context context) {
        super(context);
        dp = getResources().getDisplayMetrics().density;
    }

    public void setViewBackGroundColor(String color) {
        backgroundColor = color;
        invalidate();
    }

    public void setUnitTextColor(String color) {
        unitTextColor = color;
        invalidate();
    }

    public void setBMIValue(double value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height asks for 64 dp unless the parent fixes or caps
        // it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (64 * dp), heightMeasureSpec));
    }

    private float toX(double bmi, float left, float right) {
        // Values outside 15 to 40 stick to the ends, for example 50 draws at 40.
        double clamped = Math.max(LIMITS[0], Math.min(LIMITS[LIMITS.length - 1], bmi));
        // With left 0 and right 250, a value of 27.5 maps to (27.5 - 15) / 25 * 250 = 125, the
        // middle.
        return (float) (left + (clamped - LIMITS[0]) / (LIMITS[LIMITS.length - 1] - LIMITS[0]) * (right - left));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundColor != null) {
            canvas.drawColor(Color.parseColor(backgroundColor));
        }
        // The bar spans the width less 8 dp on each side and is 8 dp tall, centred vertically.
        float left = 8 * dp, right = getWidth() - 8 * dp;
        float barTop = getHeight() / 2f - 4 * dp, barBottom = getHeight() / 2f + 4 * dp;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < CLASS_COLORS.length; i++) {
            paint.setColor(CLASS_COLORS[i]);
            canvas.drawRect(toX(LIMITS[i], left, right), barTop, toX(LIMITS[i + 1], left, right), barBottom, paint);
        }
        paint.setTextSize(10 * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(unitTextColor != null ? Color.parseColor(unitTextColor) : Color.GRAY);
        for (double limit : LIMITS) {
            // toPlainString avoids the exponent form that stripTrailingZeros gives some whole
            // numbers, such as 4E+1 for 40, so labels read 15, 18.5 and 40.
            canvas.drawText(new BigDecimal(limit).stripTrailingZeros().toPlainString(),
                    toX(limit, left, right), barBottom + 14 * dp, paint);
        }
        // A value of 0 or less draws no pointer and no number.
        if (value > 0) {
            float x = toX(value, left, right);
            pointer.reset();
            // The pointer is a triangle 10 dp wide whose tip touches the top of the bar, with the
            // value text drawn just above it.
            pointer.moveTo(x, barTop);
            pointer.lineTo(x - 5 * dp, barTop - 8 * dp);
            pointer.lineTo(x + 5 * dp, barTop - 8 * dp);
            pointer.close();
            paint.setColor(Color.DKGRAY);
            canvas.drawPath(pointer, paint);
            paint.setTextSize(12 * dp);
            // The value shows with one decimal, rounded half up, so 23.17 shows as 23.2.
            canvas.drawText(new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString(),
                    x, barTop - 11 * dp, paint);
        }
    }
}
