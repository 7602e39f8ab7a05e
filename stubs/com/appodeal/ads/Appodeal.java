// Stand-in for the Appodeal SDK's entry point (ad services are not rebuilt here): it keeps the key
// it was initialised with, loads nothing and so never shows.
package com.appodeal.ads;

import android.app.Activity;

import com.appodeal.ads.utils.Log;

public class Appodeal {

    public static final int INTERSTITIAL = 3;

    public static String appKey;

    public static void setLogLevel(Log.LogLevel level) {
    }

    public static void disableLocationPermissionCheck() {
    }

    public static void initialize(Activity activity, String key, int adTypes, boolean hasConsent) {
        appKey = key;
    }

    /**
     * Always false, unlike Appodeal, which reports whether such an ad is ready.
     */
    public static boolean isLoaded(int adTypes) {
        return false;
    }

    public static boolean show(Activity activity, int adTypes) {
        return false;
    }
}
