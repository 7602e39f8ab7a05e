package com.appodeal.ads.unified;

import android.app.Activity;

import com.appodeal.ads.LoadingError;

// Stand-in for the Appodeal SDK's base of the ads its adapters implement: the SDK calls load,
// onImpression, onError and onDestroy; the stand-in's own handling of impressions and errors is
// empty.
public abstract class UnifiedAd {

    public abstract void load(Activity activity, UnifiedAdParams adParams, Object settings, UnifiedAdCallback callback) throws Exception;

    public void onImpression() {
    }

    public void onError(LoadingError error) {
    }

    public abstract void onDestroy();
}
