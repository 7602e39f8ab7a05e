package com.appodeal.ads.unified;

import android.view.View;

// Stand-in for the Appodeal SDK's banner callback; the SDK supplies the implementation.
public abstract class UnifiedBannerCallback extends UnifiedAdCallback {

    public abstract void onAdLoaded(View view, int width, int height);

    public abstract void onAdShowFailed();
}
