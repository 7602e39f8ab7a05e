package com.appodeal.ads.unified;

import android.content.Context;

// Stand-in for the Appodeal SDK's adapter helpers: the screen density, from the context's display
// metrics.
public class UnifiedAdUtils {

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
