/*
 * Tells whether a bitmap can still be used: it must be non-null and not recycled.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.graphics.Bitmap;

public class BitmapUtils {
    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }
}
