package com.appodeal.ads.unified;

// Stand-in for the Appodeal SDK's native callback: one onAdLoaded per ad, clicks by ad id; the SDK
// supplies the implementation.
public abstract class UnifiedNativeCallback extends UnifiedAdCallback {

    public abstract void onAdLoaded(UnifiedNativeAd ad);

    public abstract void onAdClicked(int adId, Object extra);
}
