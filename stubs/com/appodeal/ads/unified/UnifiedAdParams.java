package com.appodeal.ads.unified;

// Stand-in for the Appodeal SDK's request parameters, which the SDK supplies.
public abstract class UnifiedAdParams {
}
