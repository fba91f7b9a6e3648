/*
 * Draws one calendar day as a fixed-size cell: a white background, then either a thin gray ring
 * holding the formatted date of the given timestamp, or, when the cell is marked completed, a goal
 * icon stretched to the cell. The date is bold and dark when the timestamp falls on today. The
 * five-argument constructor chains to the four-argument one, which loads the paint, text size,
 * font and icon, and then only adds the completed flag.
 */
package app.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import app.settings.DateUtils;
import app.strings.StringDecryptor;

import galsatro.homeworkouts.noequipment.utils.FontManager;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateCircleView extends View {
    private Context context;
    private Paint paint;
    private int day, month, year;
    private int width;
    private float inset = 0;
    private int height;
    private Rect bounds = null;
    private boolean completed;
    private long timestamp;
    private Bitmap completeIcon;
    private int borderColor = 0;
    private int textColor = 0;
    private float density;

    /**
     * Takes width and height before the timestamp, unlike the constructor it calls, which takes
     * the timestamp first.
     */
    public DateCircleView(Context context, int width, int height, long timeStamp, boolean completed) {
        this(context, timeStamp, width, height);
        bounds = new Rect(0, 0, width, height);
        this.completed = completed;
    }

    public DateCircleView(Context context, long timeStamp, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        this.context = context;
        bounds = new Rect(0, 0, width, height);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(this.context.getResources()
                .getDimension(R.dimen.calendar_date));
        paint.setTypeface(FontManager.getInstance().getTypeface(context));
        // Half a dp inset keeps the 1dp ring stroke inside the cell: at density 2 and width 100
        // the radius is 49 and the 2px stroke reaches out to 50.
        inset = (float) (getResources().getDisplayMetrics().density * 0.5);

        Calendar c = Calendar.getInstance();
        day = c.get(Calendar.DATE);// current day
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);

        density = context.getResources().getDisplayMetrics().density;

        this.timestamp = timeStamp;

        textColor = getResources().getColor(android.R.color.black);
        borderColor = 0xffbabcbf;
        completeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_goal_complete);
        completeIcon = scaleBitmap(completeIcon, width, height);
    }


    /**
     * Stretches the bitmap to exactly width by height without keeping aspect ratio; a 48 by 48
     * icon into 96 by 80 scales by 2 and about 1.67. Returns null for null input or on any
     * exception, and recycles the source once a new bitmap is made.
     */
    private Bitmap scaleBitmap(Bitmap bm, int width, int height) {
        if (bm == null) {
            return null;
        }
        try {
            int actualWidth = bm.getWidth();
            int actualHeight = bm.getHeight();

            Matrix matrix = new Matrix();
            matrix.preScale((float) width / actualWidth, (float) height / actualHeight);
            Bitmap scaled = Bitmap.createBitmap(bm, 0, 0, actualWidth, actualHeight, matrix, true);
            // createBitmap may hand back the source itself when no scaling is needed, so the
            // source must not be recycled in that case.
            if (scaled.equals(bm)) {
                return scaled;
            }
            if (!bm.isRecycled()) {
                bm.recycle();
            }
            if (!scaled.isRecycled()) {
                return scaled;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        canvas.drawRect(bounds, paint);

        // Compares day starts, so any time during today counts as today.
        boolean isToday = DateUtils.startOfDay(timestamp) == DateUtils.startOfDay(System.currentTimeMillis());
        if (!completed) {
            paint.setColor(this.borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1 * density);
            canvas.drawCircle(width / 2, height / 2, width / 2 - inset, paint);
            String text = new SimpleDateFormat(StringDecryptor.decode("", "")).format(new Date(timestamp));
            paint.setTextSize(context.getResources().getDimension(R.dimen.calendar_date));
            if (!isToday) {
                paint.setColor(this.borderColor);
            } else {
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setColor(this.textColor);
            }
            paint.setStyle(Paint.Style.FILL);
            // Centers the text horizontally by its measured width; the baseline sits below center
            // by 0.65 times the width of a reference string measured at the same size.
            canvas.drawText(text, width / 2 - paint.measureText(text) / 2,
                    height / 2 + (paint.measureText(StringDecryptor.decode("", "")) * 1.3f / 2), paint);

        } else {
            // The icon is null when decoding or scaling failed, and then only the white background
            // shows.
            if (completeIcon != null && !completeIcon.isRecycled()) {
                canvas.drawBitmap(completeIcon, 0, 0, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.setMeasuredDimension(width, height);
    }
}
