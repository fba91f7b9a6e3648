/*
 * Sets Glide's memory cache and bitmap pool to 90% of the sizes that MemorySizeCalculator computes
 * for the device; no components are registered.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

public class CustomCachingGlideModule  implements GlideModule{

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        // The float product is cast down to int: a default of 10,000,000 bytes becomes 9,000,000,
        // and 4,000,000 becomes 3,600,000.
        int customMemoryCacheSize = (int) (0.9f * defaultMemoryCacheSize);
        int customBitmapPoolSize = (int) (0.9f * defaultBitmapPoolSize);

        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }

}
