package com.appodeal.ads.unified;

// Stand-in for the Appodeal SDK's video request parameters, which the SDK supplies; the adapters
// read none of them.
public class UnifiedVideoParams extends UnifiedAdParams {
}
