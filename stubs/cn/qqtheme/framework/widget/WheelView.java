// Stand-in for the wheel picker cn.qqtheme.framework.widget.WheelView: a vertical list of
// text items; the middle row, between two divider lines, is the selected one. Drag to turn
// the wheel or tap a row; the listener hears the new selection.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class WheelView extends View {
    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    public static class DividerConfig {
        float ratio = 0.1f;
        int color = Color.GRAY;
        int alpha = 255;
        float thick = 2;

        /** Share of the width left blank at each end of a divider line. */
        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public DividerConfig setThick(float thick) {
            this.thick = thick;
            return this;
        }
    }

    private static final int ROWS = 5;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] items = new String[0];
    private int selected;
    private float offset;
    private float downY;
    private float lastY;
    private int downSelected;
    private boolean cycle = true;
    private DividerConfig divider = new DividerConfig();
    private OnItemSelectListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        setTextSize(16);
    }

    public void setItems(String[] items, int index) {
        this.items = items == null ? new String[0] : items;
        selected = Math.max(0, Math.min(index, this.items.length - 1));
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setCycleDisable(boolean disable) {
        cycle = !disable;
        invalidate();
    }

    public void setDividerConfig(DividerConfig config) {
        divider = config;
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        return textPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float width = 0;
        for (String item : items) width = Math.max(width, textPaint.measureText(item));
        int w = (int) (width + textPaint.getTextSize() * 4) + getPaddingLeft() + getPaddingRight();
        int h = (int) (rowHeight() * ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = items.length;
        float h = rowHeight();
        float cy = getHeight() / 2f;
        float cx = getWidth() / 2f;
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
        int alpha = textPaint.getAlpha();
        for (int i = -ROWS / 2 - 1; i <= ROWS / 2 + 1 && n > 0; i++) {
            int index = selected + i;
            if (cycle) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = cy + i * h + offset;
            float fade = Math.min(1, Math.abs(y - cy) / (h * (ROWS / 2 + 1)));
            textPaint.setAlpha((int) (alpha * (1 - 0.7f * fade)));
            canvas.drawText(items[index], cx, y + baseline, textPaint);
        }
        textPaint.setAlpha(alpha);
        linePaint.setColor(divider.color);
        linePaint.setAlpha(divider.alpha);
        linePaint.setStrokeWidth(divider.thick);
        float left = getWidth() * divider.ratio;
        float right = getWidth() - left;
        canvas.drawLine(left, cy - h / 2, right, cy - h / 2, linePaint);
        canvas.drawLine(left, cy + h / 2, right, cy + h / 2, linePaint);
    }

    /** Moves the selection by rows, keeping it on the items unless the wheel cycles. */
    private boolean step(int rows) {
        int n = items.length;
        int next = selected + rows;
        if (cycle && n > 0) {
            next = ((next % n) + n) % n;
        } else if (next < 0 || next >= n) {
            return false;
        }
        selected = next;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        float h = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                downSelected = selected;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += y - lastY;
                lastY = y;
                while (offset > h / 2 && step(-1)) offset -= h;
                while (offset < -h / 2 && step(1)) offset += h;
                offset = Math.max(-h / 2, Math.min(h / 2, offset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(y - downY) < h / 4) {
                    step(Math.round((y - getHeight() / 2f) / h));
                    performClick();
                }
                // Letting go snaps straight to the selected row with no fling, unlike the
                // library's WheelView, which keeps turning after a quick swipe.
                offset = 0;
                invalidate();
                if (selected != downSelected && listener != null) listener.onSelected(selected);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
