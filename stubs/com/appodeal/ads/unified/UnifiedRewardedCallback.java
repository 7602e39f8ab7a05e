package com.appodeal.ads.unified;

// Stand-in for the Appodeal SDK's rewarded callback; the SDK supplies the implementation.
public abstract class UnifiedRewardedCallback extends UnifiedFullscreenAdCallback {
}
