package com.appodeal.ads.unified;

import com.appodeal.ads.Native;

// Stand-in for the Appodeal SDK's native request parameters, which the SDK supplies: the kind and
// number of native ads to load.
public class UnifiedNativeParams extends UnifiedAdParams {

    private final Native.NativeAdType nativeAdType;
    private final int adCountToLoad;

    public UnifiedNativeParams(Native.NativeAdType nativeAdType, int adCountToLoad) {
        this.nativeAdType = nativeAdType;
        this.adCountToLoad = adCountToLoad;
    }

    public Native.NativeAdType getNativeAdType() {
        return nativeAdType;
    }

    public int getAdCountToLoad() {
        return adCountToLoad;
    }
}
