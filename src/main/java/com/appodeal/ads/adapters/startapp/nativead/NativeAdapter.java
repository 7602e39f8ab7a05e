/*
 * Loads StartApp native ads and wraps each result for the unified native pipeline. loadNative
 * rejects video native requests, then builds preferences sized to the requested count and lets the
 * network settings adjust them. It then loads through a StartAppNativeAd held in a field. The
 * event listener reads that same field back on success, so the field is assigned before loadAd
 * runs. Each returned ad becomes a NativeAdWrapper, which maps the title, description,
 * call-to-action text, image URLs and rating, and routes clicks on the registered view back to the
 * callback.
 */
package com.appodeal.ads.adapters.startapp.nativead;

import android.app.Activity;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.Native;
import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.adapters.startapp.StartAppNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedNative;
import com.appodeal.ads.unified.UnifiedNativeAd;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.appodeal.ads.unified.UnifiedNativeParams;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdDisplayListener;
import com.startapp.android.publish.ads.nativead.NativeAdInterface;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.List;

public class NativeAdapter extends UnifiedNative {

    /**
     * Set by loadNative and read later by the listener's onReceiveAd. It stays null if the request
     * is rejected as video.
     */
    StartAppNativeAd nativeAd;

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, Object settings, UnifiedAdCallback callback) throws Exception {
        loadNative(activity, (UnifiedNativeParams) adParams, (StartAppNetwork.Settings) settings, (UnifiedNativeCallback) callback);
    }

    public void loadNative(Activity activity, UnifiedNativeParams nativeParams,
                           StartAppNetwork.Settings settings, UnifiedNativeCallback callback) throws Exception {
        // Video native requests fail at once with AdTypeNotSupportedInAdapter, before any StartApp
        // object is created.
        if (nativeParams.getNativeAdType() == Native.NativeAdType.Video) {
            callback.onAdLoadFailed(LoadingError.AdTypeNotSupportedInAdapter);
            return;
        }
        final NativeAdPreferences prefs = createPreferences(nativeParams.getAdCountToLoad());
        // The return value is ignored, so loadAd receives the same prefs object that was passed to
        // applyPreferences.
        settings.applyPreferences(activity, prefs);
        // This must be assigned before loadAd, because the listener calls nativeAd.getNativeAds()
        // when the ad arrives.
        nativeAd = createNativeAd(activity);
        nativeAd.loadAd(prefs, createEventListener(callback));
    }

    @Override
    public void onDestroy() {
        //NO-OP
    }

    /**
     * Bitmap auto-download is turned off, so the wrapper works only with the image URLs.
     * nativeAdCount comes from getAdCountToLoad and is passed through unchecked.
     */
    NativeAdPreferences createPreferences(int nativeAdCount) {
        final NativeAdPreferences prefs = new NativeAdPreferences();
        prefs.setAutoBitmapDownload(false);
        prefs.setAdsNumber(nativeAdCount);
        prefs.setPrimaryImageSize(4);
        prefs.setSecondaryImageSize(2);
        return prefs;
    }

    StartAppNativeAd createNativeAd(Activity activity) {
        return new StartAppNativeAd(activity);
    }

    /**
     * On success a null or empty list is reported as IncorrectCreative. Otherwise onAdLoaded is
     * called once per ad, so three returned ads give three onAdLoaded calls, each with its own
     * wrapper.
     */
    AdEventListener createEventListener(final UnifiedNativeCallback callback) {
        return new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                final List<NativeAdDetails> ads = nativeAd.getNativeAds();
                if (ads == null || ads.size() == 0) {
                    callback.onAdLoadFailed(LoadingError.IncorrectCreative);
                } else {
                    for (NativeAdDetails details : ads)
                        callback.onAdLoaded(new NativeAdWrapper(details, callback));
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // The network's message is printed only when an Ad object is supplied. NoFill is
                // reported in every failure case.
                if (ad != null)
                    callback.printError(ad.getErrorMessage(), null);
                callback.onAdLoadFailed(LoadingError.NoFill);
            }
        };
    }

    /**
     * Adapts one NativeAdDetails to UnifiedNativeAd and keeps the callback so it can report clicks
     * for this ad.
     */
    static class NativeAdWrapper extends UnifiedNativeAd {

        private final NativeAdDetails details;
        private final UnifiedNativeCallback callback;

        NativeAdWrapper(NativeAdDetails details, UnifiedNativeCallback callback) {
            // The call-to-action text is "Install" when the ad is an app and "Learn more"
            // otherwise.
            super(details.getTitle(), details.getDescription(),
                    details.isApp() ? "Install" : "Learn more", details.getImageUrl(),
                    details.getSecondaryImageUrl(), details.getRating());
            this.details = details;
            this.callback = callback;
        }

        @Override
        public void onRegisterForInteraction(NativeAdView adView) {
            super.onRegisterForInteraction(adView);
            // Only adClicked is forwarded, as onAdClicked with this wrapper's ad id and null. The
            // display, hide and not-displayed events are ignored.
            details.registerViewForInteraction(adView, adView.getClickableViews(), new NativeAdDisplayListener() {
                @Override
                public void adClicked(NativeAdInterface nativeAdInterface) {
                    callback.onAdClicked(getAdId(), null);
                }

                @Override
                public void adDisplayed(NativeAdInterface nativeAdInterface) {
                    //Empty
                }

                @Override
                public void adHidden(NativeAdInterface nativeAdInterface) {
                    //Empty
                }

                @Override
                public void adNotDisplayed(NativeAdInterface nativeAdInterface) {
                    //Empty
                }
            });
            // After the listener-based registration, the single-argument overload is also called
            // with the whole ad view.
            details.registerViewForInteraction(adView);
        }

        @Override
        public void onUnregisterForInteraction() {
            // The base class is unregistered first, then the StartApp details release the view.
            super.onUnregisterForInteraction();
            details.unregisterView();
        }
    }
}
