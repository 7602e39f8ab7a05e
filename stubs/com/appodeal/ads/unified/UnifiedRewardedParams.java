package com.appodeal.ads.unified;

// Stand-in for the Appodeal SDK's rewarded request parameters, which the SDK supplies; the adapters
// read none of them.
public class UnifiedRewardedParams extends UnifiedAdParams {
}
