package com.appodeal.ads.unified;

import com.appodeal.ads.NativeAdView;

// Stand-in for the Appodeal SDK's native ad that an adapter hands over: keeps its texts, images
// and rating (toString shows them) and has an id of its own; registering a view does nothing here.
public abstract class UnifiedNativeAd {

    private static int lastId = 0;
    private final int adId = ++lastId;
    private final String text;

    public UnifiedNativeAd(String title, String description, String callToAction, String imageUrl,
                           String iconUrl, float rating) {
        text = title + "|" + description + "|" + callToAction + "|" + imageUrl + "|" + iconUrl + "|" + rating;
    }

    public int getAdId() {
        return adId;
    }

    public void onRegisterForInteraction(NativeAdView adView) {
    }

    public void onUnregisterForInteraction() {
    }

    @Override
    public String toString() {
        return text;
    }
}
