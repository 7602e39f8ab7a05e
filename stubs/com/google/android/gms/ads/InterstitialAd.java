// Stand-in for Google Mobile Ads' InterstitialAd (ad services are not rebuilt here): it keeps the
// last request, loads nothing and so never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public AdRequest getRequest() {
        return request;
    }

    /**
     * Drops the listener, so onAdClosed never runs, unlike Google's.
     */
    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
