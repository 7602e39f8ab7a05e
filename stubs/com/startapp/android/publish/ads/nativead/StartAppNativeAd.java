package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

// Stand-in for StartApp's native ad loader: a load is answered at once with the asked number of
// placeholder ads (the first, third, ... are app ads), or fails when a test sets failWith; it
// fetches nothing.
public class StartAppNativeAd extends Ad {

    // Set only by a test: the error message that loads fail with while it is set.
    public static String failWith = null;

    private final ArrayList<NativeAdDetails> ads = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    public void loadAd(NativeAdPreferences prefs, AdEventListener listener) {
        if (failWith != null) {
            errorMessage = failWith;
            listener.onFailedToReceiveAd(this);
            return;
        }
        for (int i = 1; i <= prefs.adsNumber; i++) {
            ads.add(new NativeAdDetails("Ad " + i, i % 2 == 1));
        }
        listener.onReceiveAd(this);
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return ads;
    }
}
