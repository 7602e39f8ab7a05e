package com.appodeal.ads.unified;

// Stand-in for the Appodeal SDK's mrec ad type, which an adapter extends.
public abstract class UnifiedMrec extends UnifiedAd {
}
