package com.appodeal.ads.unified;

import android.app.Activity;

// Stand-in for the Appodeal SDK's video ad type, which an adapter extends: loaded, then shown.
public abstract class UnifiedVideo extends UnifiedAd {

    public abstract void show(Activity activity, UnifiedFullscreenAdCallback callback);
}
