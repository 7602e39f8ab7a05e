/*
 * Every StartApp event goes straight to the callback given at construction, and the listener keeps
 * no state, so one instance can serve as load, display and video listener at once. Loads end in
 * onAdLoaded or onAdLoadFailed, display events in shown, clicked, show-failed or closed, and a
 * completed video in onAdFinished.
 */
package com.appodeal.ads.adapters.startapp;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * Turns a StartApp full-screen ad's load, display and video events into the unified callback's
 * calls.
 */
public class StartAppAdListener<T extends UnifiedFullscreenAdCallback> implements AdEventListener, AdDisplayListener, VideoListener {

    protected final T callback;

    protected StartAppAdListener(T callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        // Passes false, so a plain load accepts any creative; only a caller of handleAdReceived
        // with true rejects ads that are not video.
        handleAdReceived(ad, false);
    }

    // With videoOnly, an ad that is not a video is refused as the wrong creative.
    protected void handleAdReceived(Ad ad, boolean videoOnly) {
        if (videoOnly && !ad.isVideo()) {
            callback.onAdLoadFailed(LoadingError.IncorrectCreative);
        } else {
            callback.onAdLoaded();
        }
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        // With a null ad nothing is printed but the load still fails with NoFill; otherwise the
        // ad's message is printed first.
        if (ad != null)
            callback.printError(ad.getErrorMessage(), null);
        callback.onAdLoadFailed(LoadingError.NoFill);
    }

    @Override
    public void adDisplayed(Ad ad) {
        callback.onAdShown();
    }

    @Override
    public void adClicked(Ad ad) {
        callback.onAdClicked();
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        callback.onAdShowFailed();
    }

    @Override
    public void adHidden(Ad ad) {
        callback.onAdClosed();
    }

    @Override
    public void onVideoCompleted() {
        callback.onAdFinished();
    }
}
