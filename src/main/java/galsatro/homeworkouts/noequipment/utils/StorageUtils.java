/*
 * Reports free space on the data partition in megabytes as a Float, returning 0 if StatFs fails.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {
    public static Float getFreeStorageMb() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

            double availableBytes;
            // Before API 18, free space is free blocks times block size; from 18 on, it is
            // available bytes. For example, 2,147,483,648 bytes divided by 1024 twice gives
            // 2048.0.
            if (Build.VERSION.SDK_INT < 18) {
                long blockSize = stat.getBlockSize();
                long numAvailableBlocks = stat.getFreeBlocks();
                availableBytes = (double) numAvailableBlocks * (double) blockSize;
            } else {
                availableBytes = stat.getAvailableBytes();
            }
            return (float) (availableBytes / 1024.0 / 1024.0);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return 0f;
    }
}
