package com.appodeal.ads.unified;

// Stand-in for the Appodeal SDK's video callback; the SDK supplies the implementation.
public abstract class UnifiedVideoCallback extends UnifiedFullscreenAdCallback {
}
