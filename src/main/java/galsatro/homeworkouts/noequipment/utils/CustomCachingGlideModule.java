package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;

public class CustomCachingGlideModule  implements d3.a_2{

    @Override
    public void a(Context context, h2.h_2 builder) {

        p2.i_2 calculator = new p2.i_2(context);
        int defaultMemoryCacheSize = calculator.c();
        int defaultBitmapPoolSize = calculator.a();

        int customMemoryCacheSize = (int) (0.9f * defaultMemoryCacheSize);
        int customBitmapPoolSize = (int) (0.9f * defaultBitmapPoolSize);

        builder.c(new p2.g_2(customMemoryCacheSize));
        builder.b(new o2.f_2(customBitmapPoolSize));
    }

    @Override
    public void b(Context context, h2.g_2 imageLoader) {

    }

}
