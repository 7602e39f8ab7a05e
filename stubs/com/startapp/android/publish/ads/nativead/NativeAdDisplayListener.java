package com.startapp.android.publish.ads.nativead;

// Stand-in for StartApp's native display listener.
public interface NativeAdDisplayListener {

    void adClicked(NativeAdInterface nativeAdInterface);

    void adDisplayed(NativeAdInterface nativeAdInterface);

    void adHidden(NativeAdInterface nativeAdInterface);

    void adNotDisplayed(NativeAdInterface nativeAdInterface);
}
