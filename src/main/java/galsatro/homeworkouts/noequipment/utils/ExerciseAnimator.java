/*
 * A single Runnable on the main looper drives the loop: each run moves to the next frame, loads
 * its asset into the ImageView and posts itself again after that frame's count. start, setPaused,
 * setItems and stop all remove the pending run before posting a new one, so at most one loop runs,
 * and frames advance only while running and not paused. Only the bitmap on screen is kept; release
 * stops the loop and frees it.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;

import workout.data.ItemList;
import workout.data.NamedCount;

/**
 * Plays an exercise's frames in an ImageView, one after another, each for its count in ms, looped.
 * A frame's name is the asset that holds its image.
 */
public class ExerciseAnimator {
    private final Context context;
    private final ImageView imageView;
    private final int width;
    private final int height;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ItemList items;
    /**
     * Starts at -1 so the first run shows frame 0; setItems resets it the same way.
     */
    private int frame = -1;
    private boolean running;
    private boolean paused;
    private Bitmap shown;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running || paused || items == null || items.getCount() == 0) {
                return;
            }
            // Wraps to 0 after the last frame: with 3 frames the order is 0, 1, 2, 0.
            frame = (frame + 1) % items.getCount();
            NamedCount item = items.getItem(frame);
            show(item.getName());
            // A count of 0 or less still waits 1 ms instead of posting with no delay.
            handler.postDelayed(this, Math.max(item.getCount(), 1));
        }
    };

    public ExerciseAnimator(Context context, ImageView imageView, int width, int height, String tag) {
        this.context = context;
        this.imageView = imageView;
        this.width = width;
        this.height = height;
    }

    public ExerciseAnimator(Context context, ImageView imageView, ItemList items, int width, int height) {
        this(context, imageView, width, height, null);
        this.items = items;
    }

    public ExerciseAnimator(Context context, ImageView imageView, ItemList items, int width, int height, String tag) {
        this(context, imageView, items, width, height);
    }

    public void setItems(ItemList items) {
        handler.removeCallbacks(nextFrame);
        this.items = items;
        frame = -1;
        if (running && !paused) {
            handler.post(nextFrame);
        }
    }

    public int getFrame() {
        return frame;
    }

    public void start() {
        running = true;
        handler.removeCallbacks(nextFrame);
        if (!paused) {
            handler.post(nextFrame);
        }
    }

    public void setPaused(boolean paused) {
        // Repeated calls with the same value return here and leave the pending frame alone.
        if (this.paused == paused) {
            return;
        }
        this.paused = paused;
        handler.removeCallbacks(nextFrame);
        if (running && !paused) {
            handler.post(nextFrame);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }

    public void release() {
        stop();
        imageView.setImageBitmap(null);
        if (BitmapUtils.isBitmapValid(shown)) {
            shown.recycle();
        }
        shown = null;
    }

    private void show(String name) {
        Bitmap bitmap = null;
        try (InputStream in = context.getAssets().open(name)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed load leaves bitmap null and clears the view; scaling happens only with a
        // positive width and height.
        if (bitmap != null && width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        Bitmap old = shown;
        shown = bitmap;
        imageView.setImageBitmap(bitmap);
        // The old bitmap is recycled only after the view holds the new one, so the view never
        // draws a recycled bitmap.
        if (old != null && old != bitmap && BitmapUtils.isBitmapValid(old)) {
            old.recycle();
        }
    }
}
