package com.appodeal.ads.unified;

import android.app.Activity;

// Stand-in for the Appodeal SDK's rewarded ad type, which an adapter extends: loaded, then shown.
public abstract class UnifiedRewarded extends UnifiedAd {

    public abstract void show(Activity activity, UnifiedFullscreenAdCallback callback);
}
