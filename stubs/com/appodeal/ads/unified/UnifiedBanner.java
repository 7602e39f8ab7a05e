package com.appodeal.ads.unified;

// Stand-in for the Appodeal SDK's banner ad type, which an adapter extends.
public abstract class UnifiedBanner extends UnifiedAd {

    public abstract String getVersion();
}
