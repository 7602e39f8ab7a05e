/*
 * Holds only the callback given at construction: a load failure is always reported as NoFill
 * whatever view StartApp passes, and a click as onAdClicked, while the success path is left
 * abstract for subclasses.
 */
package com.appodeal.ads.adapters.startapp;

import android.view.View;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.startapp.android.publish.ads.banner.BannerListener;

/**
 * Reports a StartApp banner's failure and clicks to the unified callback; a subclass reports the
 * received view.
 */
public abstract class StartAppBannerListener<T extends UnifiedAdCallback> implements BannerListener {

    protected final T callback;

    protected StartAppBannerListener(T callback) {
        this.callback = callback;
    }

    @Override
    public void onFailedToReceiveAd(View view) {
        callback.onAdLoadFailed(LoadingError.NoFill);
    }

    @Override
    public void onClick(View view) {
        callback.onAdClicked();
    }
}
