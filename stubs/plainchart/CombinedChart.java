// Stand-in for the chart library (an MPAndroidChart 2.x fork, obfuscated as q3/r3/s3/v3/x3):
// the chart view. It draws the lines of its data plainly against the left y axis, shows
// visibleXRange x values at a time and scrolls sideways by dragging; dragging past either
// end tells the scroll listener. The legend, the right axis, zoom and highlighting are not drawn.
package plainchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class CombinedChart extends View {
    public enum DrawOrder { BAR, BUBBLE, CANDLE, LINE, SCATTER }

    public interface OnChartScrollListener {
        /** Called by the chart's owner: the view moved to after getScrollToValue(). */
        void onMovedForward();

        /** Called by the chart's owner: the view moved to getScrollToValue() or before. */
        void onMovedBack();

        /** The user dragged past the first x value. */
        void onScrolledToStart();

        /** The user dragged past the last x value. */
        void onScrolledToEnd();
    }

    /** Turns chart values into pixels on the view. */
    public class Transformer {
        public void pointValuesToPixel(float[] pts) {
            for (int i = 0; i + 1 < pts.length; i += 2) {
                pts[i] = xToPx(pts[i]);
                pts[i + 1] = yToPx(pts[i + 1]);
            }
        }
    }

    public class ViewPortHandler {
        /** Moves the view sideways so that the pixel point pts is at its left edge. */
        public void centerViewPort(float[] pts, View view) {
            lowX += (pts[0] - left) / scaleX();
            view.postInvalidate();
        }
    }

    private static final float EDGE = 3;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ComponentBase legend = new ComponentBase();
    private final Transformer transformer = new Transformer();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint chartText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private volatile CombinedData data;
    private volatile float visibleXRange;
    private float lowX;
    private float xRange = 1;
    private float left, top, right = 1, bottom = 1;
    private float yMin, yMax = 1;
    private float lastTouchX;
    private boolean dragging;
    private int scrollToValue;
    private OnChartScrollListener scrollListener;
    private String noDataText = "";
    private String description = "";
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);

    public CombinedChart(Context context) {
        super(context);
        dp = getResources().getDisplayMetrics().density;
        chartText.setTextSize(12 * dp);
        chartText.setColor(Color.GRAY);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    /**
     * The dependency is ignored and one transformer always maps against the left axis, unlike
     * MPAndroidChart, which keeps a transformer for each y axis.
     */
    public Transformer getTransformer(YAxis.AxisDependency dependency) {
        return transformer;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setData(CombinedData data) {
        this.data = data;
        postInvalidate();
    }

    /** Drops the data: the no-data text shows until new data is set. */
    public void clear() {
        data = null;
        postInvalidate();
    }

    /** How many x steps the view shows at a time (0: all). */
    public void setVisibleXRange(float range) {
        visibleXRange = range;
    }

    /** Moves the view sideways so that the x value is at its left edge. */
    public void moveViewToX(float x) {
        lowX = x;
        postInvalidate();
    }

    public int getScrollToValue() {
        return scrollToValue;
    }

    public void setScrollToValue(int value) {
        scrollToValue = value;
    }

    public OnChartScrollListener getOnChartScrollListener() {
        return scrollListener;
    }

    public void setOnChartScrollListener(OnChartScrollListener listener) {
        scrollListener = listener;
    }

    public void setNoDataText(String text) {
        noDataText = text == null ? "" : text;
    }

    /** Text in the lower right corner. */
    public void setDescription(String text) {
        description = text == null ? "" : text;
    }

    /** Size in pixels of the no-data text and the description. */
    public void setTextSize(float size) {
        chartText.setTextSize(size);
    }

    public void setTypeface(Typeface typeface) {
        chartText.setTypeface(typeface);
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    /** Lines are always drawn in data-set order. */
    public void setDrawOrder(DrawOrder[] order) {
    }

    /** The chart does not zoom. */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** The chart does not highlight values. */
    public void setHighlightIndicatorEnabled(boolean enabled) {
    }

    public void setClearHighlightWhenDrag(boolean clear) {
    }

    public void setDrawScrollXHighlightLine(boolean draw) {
    }

    private float scaleX() {
        return Math.max(1, right - left) / xRange;
    }

    private float xToPx(float x) {
        return left + (x - lowX) * scaleX();
    }

    private float yToPx(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    private float maxLowX() {
        CombinedData d = data;
        return d == null ? 0 : Math.max(0, d.xVals.size() - 1 - xRange);
    }

    private void line(int color, float widthDp) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(widthDp * dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CombinedData d = data;
        int count = d == null ? 0 : d.xVals.size();
        if (count == 0) {
            chartText.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, chartText);
            return;
        }
        List<LineDataSet> sets = d.lineData == null ? Collections.<LineDataSet>emptyList() : d.lineData.sets;
        YAxis y = axisLeft;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (LineDataSet set : sets) {
            for (Entry e : set.entries) {
                min = Math.min(min, e.val);
                max = Math.max(max, e.val);
            }
        }
        if (min > max) {
            min = 0;
            max = 1;
        }
        yMin = !Float.isNaN(y.axisMin) ? y.axisMin : y.startAtZero ? Math.min(0, min) : min;
        yMax = !Float.isNaN(y.axisMax) ? y.axisMax : max;
        if (yMax <= yMin) yMax = yMin + 1;

        int n = y.labelCount;
        String[] labels = new String[n];
        float labelWidth = 0;
        y.applyText(text, dp);
        for (int i = 0; i < n; i++) {
            float v = yMin + i * (yMax - yMin) / (n - 1);
            labels[i] = y.formatter != null ? y.formatter.getFormattedValue(v) : String.valueOf(v);
            labelWidth = Math.max(labelWidth, text.measureText(labels[i]));
        }
        boolean outside = y.enabled && y.position == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float xText = xAxis.textSize * dp;
        boolean labelsBelow = xAxis.enabled && xAxis.position != XAxis.XAxisPosition.TOP;
        boolean labelsAbove = xAxis.enabled && xAxis.position != XAxis.XAxisPosition.BOTTOM;
        left = (outside ? labelWidth + 2 * y.xOffset * dp : 0) + 4 * dp;
        right = getWidth() - 8 * dp;
        top = (labelsAbove ? xText + 6 * dp : 0) + text.getTextSize() / 2 + 4 * dp;
        bottom = getHeight() - (labelsBelow ? xText + 6 * dp : 0) - 4 * dp;
        xRange = Math.max(1, visibleXRange > 0 ? Math.min(visibleXRange, count - 1) : count - 1);
        if (!dragging) lowX = Math.max(0, Math.min(maxLowX(), lowX));
        int step = xAxis.labelsToSkip + 1;
        int first = Math.max(0, (int) Math.floor(lowX));
        first -= first % step;
        int last = Math.min(count - 1, (int) Math.ceil(lowX + xRange));

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        canvas.save();
        canvas.clipRect(left, 0, right, getHeight());
        if (y.enabled && y.drawGridLines) {
            line(y.gridColor, y.gridLineWidth);
            for (int i = 0; i < n; i++) {
                float py = yToPx(yMin + i * (yMax - yMin) / (n - 1));
                canvas.drawLine(left, py, right, py, paint);
            }
        }
        if (xAxis.enabled && xAxis.drawGridLines) {
            line(xAxis.gridColor, xAxis.gridLineWidth);
            for (int i = first; i <= last; i += step) canvas.drawLine(xToPx(i), top, xToPx(i), bottom, paint);
        }
        drawLimitLines(canvas, true);
        for (LineDataSet set : sets) drawSet(canvas, set);
        drawLimitLines(canvas, false);
        canvas.restore();

        if (y.enabled && y.drawAxisLine) {
            line(y.axisLineColor, y.axisLineWidth);
            canvas.drawLine(left, top, left, bottom, paint);
        }
        if (xAxis.enabled && xAxis.drawAxisLine) {
            line(xAxis.axisLineColor, xAxis.axisLineWidth);
            if (labelsBelow) canvas.drawLine(left, bottom, right, bottom, paint);
            if (labelsAbove) canvas.drawLine(left, top, right, top, paint);
        }
        if (y.enabled) {
            text.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float px = outside ? left - y.xOffset * dp : left + y.xOffset * dp;
            for (int i = 0; i < (y.drawTopLabel ? n : n - 1); i++) {
                float py = yToPx(yMin + i * (yMax - yMin) / (n - 1));
                canvas.drawText(labels[i], px, py + text.getTextSize() / 3, text);
            }
        }
        xAxis.applyText(text, dp);
        if (xAxis.enabled) {
            text.setTextAlign(Paint.Align.CENTER);
            for (int i = first; i <= last; i += step) {
                float px = xToPx(i);
                if (px < left || px > right) continue;
                if (labelsBelow) canvas.drawText(d.xVals.get(i), px, bottom + 4 * dp + xText, text);
                if (labelsAbove) canvas.drawText(d.xVals.get(i), px, top - 4 * dp, text);
            }
            text.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(xAxis.title, 4 * dp, getHeight() - 4 * dp, text);
        }
        chartText.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - 4 * dp, getHeight() - 4 * dp, chartText);
    }

    private void drawLimitLines(Canvas canvas, boolean behindData) {
        if (axisLeft.limitLinesBehindData == behindData) {
            for (LimitLine l : axisLeft.limitLines) {
                float py = yToPx(l.limit);
                line(l.lineColor, l.lineWidth);
                canvas.drawLine(left, py, right, py, paint);
                l.applyText(text, dp);
                text.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(l.label, right - 4 * dp, py - 4 * dp, text);
            }
        }
        if (xAxis.limitLinesBehindData == behindData) {
            if (xAxis.todayIndex >= 0) {
                line(xAxis.todayLineColor, 1);
                canvas.drawLine(xToPx(xAxis.todayIndex), top, xToPx(xAxis.todayIndex), bottom, paint);
            }
            drawVerticalLines(canvas, xAxis.limitLines);
            drawVerticalLines(canvas, xAxis.monthLines);
        }
    }

    private void drawVerticalLines(Canvas canvas, List<LimitLine> lines) {
        for (LimitLine l : lines) {
            float px = xToPx(l.limit);
            line(l.lineColor, l.lineWidth);
            canvas.drawLine(px, top, px, bottom, paint);
            l.applyText(text, dp);
            text.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(l.label, px + 4 * dp, top + text.getTextSize(), text);
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set) {
        line(set.color, set.lineWidth);
        Entry prev = null;
        for (Entry e : set.entries) {
            if (prev != null) canvas.drawLine(xToPx(prev.xIndex), yToPx(prev.val), xToPx(e.xIndex), yToPx(e.val), paint);
            prev = e;
        }
        paint.setStyle(Paint.Style.FILL);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(set.valueTextSize * dp);
        text.setTypeface(null);
        for (Entry e : set.entries) {
            float px = xToPx(e.xIndex), py = yToPx(e.val), r = set.circleSize * dp;
            paint.setColor(set.circleColor);
            canvas.drawCircle(px, py, r, paint);
            if (set.drawCircleHole) {
                paint.setColor(set.circleHoleColor);
                canvas.drawCircle(px, py, r / 2, paint);
            }
            if (set.drawValues) {
                text.setColor(set.valueTextColor);
                canvas.drawText(set.valueText(e.val), px, py - r - 4 * dp, text);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                dragging = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                lowX -= (event.getX() - lastTouchX) / scaleX();
                lastTouchX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float max = maxLowX();
                boolean toStart = lowX < -EDGE, toEnd = lowX > max + EDGE;
                lowX = Math.max(0, Math.min(max, lowX));
                invalidate();
                if (scrollListener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (toStart) scrollListener.onScrolledToStart();
                    else if (toEnd) scrollListener.onScrolledToEnd();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
