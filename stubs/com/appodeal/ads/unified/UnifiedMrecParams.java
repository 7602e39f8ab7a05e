package com.appodeal.ads.unified;

// Stand-in for the Appodeal SDK's mrec request parameters, which the SDK supplies; the adapters
// read none of them.
public class UnifiedMrecParams extends UnifiedAdParams {
}
