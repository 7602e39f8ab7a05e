/*
 * Loads and shows StartApp rewarded video through the unified rewarded interface.
 * requestRewardedAd creates a StartAppAd and one RewardedListener and stores both in fields. That
 * listener serves as the video listener and as the load listener. showRewardedAd reuses the same
 * listener for display, so a load must come before a show. onDestroy clears both fields, after
 * which show reports a show failure.
 */
package com.appodeal.ads.adapters.startapp.rewarded;

import android.app.Activity;
import android.os.Build;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.startapp.StartAppAdListener;
import com.appodeal.ads.adapters.startapp.StartAppNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedRewardedParams;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.common.model.AdPreferences;

public class RewardedAdapter extends UnifiedRewarded {

    StartAppAd startAppAd;
    RewardedListener rewardedListener;

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, Object settings, UnifiedAdCallback callback) throws Exception {
        requestRewardedAd(activity, (UnifiedRewardedParams) adParams, (StartAppNetwork.Settings) settings, (UnifiedRewardedCallback) callback);
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback callback) {
        showRewardedAd(activity, (UnifiedRewardedCallback) callback);
    }

    public void requestRewardedAd(Activity activity, UnifiedRewardedParams rewardedParams, StartAppNetwork.Settings settings, final UnifiedRewardedCallback callback) throws Exception {
        // Below API level 16 the load fails at once with AdTypeNotSupportedInAdapter, and neither
        // field is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            callback.onAdLoadFailed(LoadingError.AdTypeNotSupportedInAdapter);
            return;
        }
        startAppAd = new StartAppAd(activity);
        rewardedListener = new RewardedListener(callback);
        // The same listener instance is also given to loadAd here and to showAd later.
        startAppAd.setVideoListener(rewardedListener);
        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, settings.applyPreferences(activity, new AdPreferences()), rewardedListener);
    }

    public void showRewardedAd(Activity activity, UnifiedRewardedCallback callback) {
        // The ad is null if no load ran, if the API check rejected it, or after onDestroy. A
        // non-ready ad is also reported as a show failure.
        if (startAppAd != null && startAppAd.isReady()) {
            startAppAd.showAd(rewardedListener);
        } else {
            callback.onAdShowFailed();
        }
    }

    @Override
    public void onDestroy() {
        startAppAd = null;
        rewardedListener = null;
    }

    /**
     * Adds no behaviour of its own; every event is handled by StartAppAdListener.
     */
    final static class RewardedListener extends StartAppAdListener<UnifiedRewardedCallback> {
        RewardedListener(UnifiedRewardedCallback callback) {
            super(callback);
        }
    }
}
