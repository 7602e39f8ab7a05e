/*
 * Loads and shows StartApp non-rewarded video through the unified video interface. It follows the
 * same load-then-show sequence as the rewarded adapter, with one StartAppAd and one listener kept
 * in fields and reused for showing. The differences are the VIDEO ad mode, no API-level check, and
 * a listener that overrides onReceiveAd. onDestroy clears both fields, so a later show reports a
 * failure.
 */
package com.appodeal.ads.adapters.startapp.video;

import android.app.Activity;

import com.appodeal.ads.adapters.startapp.StartAppAdListener;
import com.appodeal.ads.adapters.startapp.StartAppNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedVideo;
import com.appodeal.ads.unified.UnifiedVideoCallback;
import com.appodeal.ads.unified.UnifiedVideoParams;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.common.model.AdPreferences;

public class VideoAdapter extends UnifiedVideo {

    StartAppAd videoAd;
    VideoListener videoListener;

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, Object settings, UnifiedAdCallback callback) throws Exception {
        requestVideoAd(activity, (UnifiedVideoParams) adParams, (StartAppNetwork.Settings) settings, (UnifiedVideoCallback) callback);
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback callback) {
        showVideoAd(activity, (UnifiedVideoCallback) callback);
    }

    public void requestVideoAd(Activity activity, UnifiedVideoParams videoParams, StartAppNetwork.Settings settings, final UnifiedVideoCallback callback) throws Exception {
        videoAd = new StartAppAd(activity);
        videoListener = new VideoListener(callback);
        videoAd.setVideoListener(videoListener);
        // The VIDEO ad mode is used here, where the rewarded adapter uses REWARDED_VIDEO.
        videoAd.loadAd(StartAppAd.AdMode.VIDEO, settings.applyPreferences(activity, new AdPreferences()), videoListener);
    }

    public void showVideoAd(Activity activity, UnifiedVideoCallback callback) {
        // The ad is null before any load or after onDestroy. A missing or non-ready ad is reported
        // as onAdShowFailed.
        if (videoAd != null && videoAd.isReady()) {
            videoAd.showAd(videoListener);
        } else {
            callback.onAdShowFailed();
        }
    }

    @Override
    public void onDestroy() {
        videoAd = null;
        videoListener = null;
    }

    /**
     * Differs from RewardedListener only in passing true as the second argument to the inherited
     * handleAdReceived.
     */
    final static class VideoListener extends StartAppAdListener<UnifiedVideoCallback> {
        VideoListener(UnifiedVideoCallback callback) {
            super(callback);
        }

        @Override
        public void onReceiveAd(Ad ad) {
            handleAdReceived(ad, true);
        }
    }
}
