package com.appodeal.ads.unified;

// Stand-in for the Appodeal SDK's native ad type, which an adapter extends.
public abstract class UnifiedNative extends UnifiedAd {
}
