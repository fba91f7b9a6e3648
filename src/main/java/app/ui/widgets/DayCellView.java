/*
 * Draws one day of a month grid from a DayStamp passed to setData, which must happen before the
 * first draw because onDraw reads its fields directly. A day with at least one workout in its
 * history gets an orange disc with black numerals. Other days show the number in translucent dark
 * gray when they belong to the shown month and in light gray when they spill over from a
 * neighbouring month.
 */
package app.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import galsatro.homeworkouts.noequipment.utils.FontManager;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.util.Calendar;

import workout.data.DayStamp;
import workout.data.WorkoutHistory;

public class DayCellView extends View {
    private Context context;
    private Paint paint;
    private int day, month, year;
    private int width;
    private float margin = 2f;
    private int height;
    private Rect bounds = null;
    Rect textBounds = new Rect();
    private int shownMonth;
    private DayStamp data;
    private float radius;
    private float density;

    /**
     * Size comes only from this constructor; radius is 26dp and the disc is drawn with half of it,
     * so it is 26dp across.
     */
    public DayCellView(Context context, int width, int height, int shownMonth) {
        this(context, shownMonth);
        this.width = width;
        this.height = height;
        bounds = new Rect(0, 0, width, height);
        radius = context.getResources().getDisplayMetrics().density * 26;
    }

    /**
     * Falls back to 14px text and a margin of 3 when the dimension lookups throw.
     */
    public DayCellView(Context context, int shownMonth) {
        super(context);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        float dateTextSize = 14;

        try {
            dateTextSize = context.getResources().getDimension(R.dimen.calendar_date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        paint.setTextSize(dateTextSize);
        paint.setTypeface(FontManager.getInstance().getTypeface(context));
        margin = 3;
        try {
            margin = context.getResources().getDimension(R.dimen.calendar_magin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        day = c.get(Calendar.DATE);// current day
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);
        density = context.getResources().getDisplayMetrics().density;
        this.shownMonth = shownMonth;
    }

    public DayStamp getData() {
        return data;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setAntiAlias(true);
        canvas.drawRect(bounds, paint);

        WorkoutHistory summary = data.summary;
        // Requires getWorkouts to be non-null whenever summary is set.
        if (summary != null && summary.getWorkouts().size() > 0) {
            paint.setColor(getResources().getColor(R.color.main_orange));

            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(width / (float) 2, height / (float) 2, radius / 2, paint);

            paint.setColor(Color.BLACK);
        } else {

            if (shownMonth == data.month) {
                // Alpha 0x80 makes this gray about half transparent.
                paint.setColor(0x80333333);
            } else {
                paint.setColor(0xffd3d3d3);
            }
        }

        String text = String.valueOf(data.dayOfMonth);


        // The text size is read again on each draw, replacing the size set in the constructor,
        // with the same 14px fallback.
        float dateTextSizePx = 14;
        try {
            dateTextSizePx = context.getResources().getDimension(R.dimen.lw_calendar_date_text_size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        paint.setTextSize(dateTextSizePx);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits half the glyph bounds' height below center; with bounds 20px tall in a
        // 60px cell the baseline is at 40.
        canvas.drawText(text, width / 2, height / 2 + textBounds.height() / 2,
                paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.setMeasuredDimension(width, height);
    }

    public void setData(DayStamp data) {
        this.data = data;
    }
}
