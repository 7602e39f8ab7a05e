/*
 * Subclasses keep the placement id given at construction and supply the request and the three
 * reports; requestBanner may throw, since UnityadsNetwork.requestAd turns any exception into
 * reportLoadError with InternalError.
 */
package com.appodeal.ads.adapters.unityads;

import com.appodeal.ads.LoadingError;

/**
 * One Unity Ads request for a placement: UnityadsNetwork asks it to request its banner and
 * reports failures and clicks to it.
 */
public abstract class UnityadsAd {

    protected final String placementId;

    public UnityadsAd(String placementId) {
        this.placementId = placementId;
    }

    public abstract void requestBanner();

    public abstract void reportLoadError(LoadingError error);

    public abstract void reportShowFailure();

    public abstract void onUnityAdsClick(String placementId);
}
