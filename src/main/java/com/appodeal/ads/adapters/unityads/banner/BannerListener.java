/*
 * Bridges Unity banner events to the unified banner callback and to the owning BannerAdapter. The
 * placement id given to the base class is the game id that BannerAdapter passes in. requestBanner
 * registers this object with the static UnityBanners API and loads a banner at most once per
 * instance. A loaded view goes to BannerAdapter.onBannerLoaded, and an unload clears the adapter's
 * banner. The shared UnityadsNetwork.bannerShowing flag is set on show and cleared on hide or
 * unload, but cleared only if this listener has seen a show.
 */
package com.appodeal.ads.adapters.unityads.banner;

import android.app.Activity;
import android.view.View;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.unityads.UnityadsAd;
import com.appodeal.ads.adapters.unityads.UnityadsNetwork;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

class BannerListener extends UnityadsAd implements IUnityBannerListener {

    private final Activity activity;
    private final UnifiedBannerCallback callback;
    private final BannerAdapter bannerAdapter;
    private boolean loadRequested = false;
    private boolean shown = false;

    BannerListener(Activity activity, String placementId, UnifiedBannerCallback callback, BannerAdapter bannerAdapter) {
        super(placementId);
        this.activity = activity;
        this.callback = callback;
        this.bannerAdapter = bannerAdapter;
    }

    @Override
    public void requestBanner() {
        // Repeated calls are ignored because the flag is never reset, so one listener drives at
        // most one load.
        if (loadRequested) {
            return;
        }
        loadRequested = true;
        // The listener is registered before loadBanner so that the load's events reach this
        // instance.
        UnityBanners.setBannerListener(this);
        UnityBanners.loadBanner(activity, placementId);
    }

    @Override
    public void reportLoadError(LoadingError error) {
        // The error text and code are printed only for a non-null error. onAdLoadFailed is called
        // even when the error is null.
        if (error != null)
            callback.printError(error.toString(), error.getCode());
        callback.onAdLoadFailed(error);
    }

    @Override
    public void reportShowFailure() {
        callback.onAdShowFailed();
    }

    @Override
    public void onUnityBannerLoaded(String s, View view) {
        bannerAdapter.onBannerLoaded(view, callback);
    }

    @Override
    public void onUnityBannerUnloaded(String s) {
        // The shared flag is cleared only if this listener set it, which leaves another listener's
        // shown state alone.
        if (shown)
            UnityadsNetwork.bannerShowing = false;
        bannerAdapter.clearBanner();
    }

    @Override
    public void onUnityBannerShow(String s) {
        shown = true;
        UnityadsNetwork.bannerShowing = true;
    }

    @Override
    public void onUnityBannerClick(String s) {
        callback.onAdClicked();
    }

    /**
     * A Unity Ads click and a banner click both report the same onAdClicked.
     */
    @Override
    public void onUnityAdsClick(String s) {
        callback.onAdClicked();
    }

    @Override
    public void onUnityBannerHide(String s) {
        if (shown)
            UnityadsNetwork.bannerShowing = false;
    }

    @Override
    public void onUnityBannerError(String s) {
        // The error string from Unity is not forwarded; the failure is reported with a null error.
        callback.onAdLoadFailed(null);
    }
}
