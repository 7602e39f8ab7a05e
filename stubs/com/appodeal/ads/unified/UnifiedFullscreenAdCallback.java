package com.appodeal.ads.unified;

// Stand-in for the Appodeal SDK's callback of ads that are loaded, then shown full screen; the SDK
// supplies the implementation.
public abstract class UnifiedFullscreenAdCallback extends UnifiedAdCallback {

    public abstract void onAdLoaded();

    public abstract void onAdShown();

    public abstract void onAdShowFailed();

    public abstract void onAdFinished();

    public abstract void onAdClosed();
}
