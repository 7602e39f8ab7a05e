package com.appodeal.ads.unified;

import android.view.View;

// Stand-in for the Appodeal SDK's mrec callback; the SDK supplies the implementation.
public abstract class UnifiedMrecCallback extends UnifiedAdCallback {

    public abstract void onAdLoaded(View view);
}
