/*
 * Loads Unity Ads banners for the unified banner interface and sends at most one impression notice
 * per adapter. loadBanner stores the application context and builds a BannerListener tied to this
 * adapter. On a new background thread it tries to hide any current banner, then asks
 * UnityadsNetwork to request an ad with this adapter as holder. The listener calls back into
 * onBannerLoaded, which wraps the view and reports its height in dp, and into clearBanner when the
 * banner unloads. Impression and error notices go to UnityadsNetwork with the stored context.
 */
package com.appodeal.ads.adapters.unityads.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.unityads.UnityadsAdHolder;
import com.appodeal.ads.adapters.unityads.UnityadsNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedAdUtils;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.unity3d.services.banners.BannerHide;
import com.unity3d.services.banners.view.BannerView;

public class BannerAdapter extends UnifiedBanner implements UnityadsAdHolder {

    /**
     * Holds the application context rather than the activity. It stays null until loadBanner runs,
     * and while null no impression or error notices are sent.
     */
    private Context context;
    ViewGroup bannerContainer;
    /**
     * Set at the first impression and never reset, so the impression notice fires at most once per
     * adapter.
     */
    private boolean impressionTracked = false;

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, Object settings, UnifiedAdCallback callback) throws Exception {
        loadBanner(activity, (UnifiedBannerParams) adParams, (UnityadsNetwork.Settings) settings, (UnifiedBannerCallback) callback);
    }

    public void loadBanner(Activity activity, UnifiedBannerParams bannerParams, UnityadsNetwork.Settings settings, final UnifiedBannerCallback callback) throws Exception {
        this.context = activity.getApplicationContext();
        final BannerListener listener = new BannerListener(activity, settings.gameId, callback, this);
        // The hide and the request run off the calling thread. Any exception from BannerHide.hide
        // is swallowed so that requestAd still runs.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try{
                    BannerHide.hide();
                } catch (final Exception ignore){
                    //NO-OP
                }
                UnityadsNetwork.requestAd(BannerAdapter.this, listener);
            }
        }.start();
    }

    void onBannerLoaded(View bannerView, UnifiedBannerCallback callback) {
        if (bannerView != null) {
            bannerContainer = new FrameLayout(bannerView.getContext());
            bannerContainer.addView(bannerView);
            int height;
            // For a BannerView the pixel height becomes dp. For example, 150 px at density 3.0
            // gives 50, and at density 2.625 gives 57.14, which rounds up to 58.
            if (bannerView instanceof BannerView) {
                ViewGroup.LayoutParams lp = bannerView.getLayoutParams();
                final float screenDensity = UnifiedAdUtils
                        .getScreenDensity(bannerView.getContext());
                //Convert from pixels to device-independent pixels and round up
                height = (int) Math.ceil(lp.height / screenDensity);
            } else {
                // Any view that is not a BannerView is reported with a fixed height of 50.
                height = 50;
            }
            // The wrapping FrameLayout is reported with a width of -1 and the computed height.
            callback.onAdLoaded(bannerContainer, -1, height);
        } else {
            // A null view is reported as a load failure with a null error.
            callback.onAdLoadFailed(null);
        }
    }

    /**
     * Unregisters the holder only if a container exists. onDestroy, by contrast, unregisters
     * unconditionally.
     */
    void clearBanner() {
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer = null;
            UnityadsNetwork.unregisterAdHolder(this);
        }
    }

    @Override
    public void onImpression() {
        super.onImpression();
        // Both a first impression and a stored context are required. A second impression call does
        // nothing.
        if (!impressionTracked && context != null ) {
            impressionTracked = true;
            UnityadsNetwork.notifyImpression(context, 1);
        }
    }

    @Override
    public void onError(LoadingError error) {
        super.onError(error);
        // Errors are forwarded only while no impression has been tracked, so an error after a
        // shown banner sends no notice.
        if (!impressionTracked && context != null) {
            UnityadsNetwork.notifyError(context, 1);
        }
    }

    @Override
    public void onDestroy() {
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer = null;
        }
        // The holder is unregistered even if no banner ever loaded.
        UnityadsNetwork.unregisterAdHolder(this);
    }

    @Override
    public String getVersion() {
        // Returns an empty string as the version.
        return "";
    }
}
