/*
 * Robolectric tests of the same adapters, each asserting the exact list of calls a Calls object
 * recorded. The xxhdpi qualifier fixes the density at 3 so banner heights convert to predictable
 * dp, and StartApp test mode is off. JUnit builds the fields anew per test, but static hooks in
 * StartAppNativeAd, UnityBanners and UnityadsNetwork outlive a test, hence reset and the ordinals
 * read at the start of their test.
 */
package com.appodeal.ads.adapters;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.Native.NativeAdType;
import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.adapters.startapp.StartAppNetwork;
import com.appodeal.ads.adapters.startapp.mrec.MrecAdapter;
import com.appodeal.ads.adapters.startapp.nativead.NativeAdapter;
import com.appodeal.ads.adapters.startapp.rewarded.RewardedAdapter;
import com.appodeal.ads.adapters.startapp.video.VideoAdapter;
import com.appodeal.ads.adapters.unityads.UnityadsNetwork;
import com.appodeal.ads.adapters.unityads.banner.BannerAdapter;
import com.appodeal.ads.unified.*;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerView;

import java.util.function.Function;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class AdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    private final StartAppNetwork.Settings settings = new StartAppNetwork.Settings(false);
    private final Calls calls = new Calls();
    private final BannerAdapter banner = new BannerAdapter();

    @After
    public void reset() {
        // Both hooks are static, so without this a failure or answer set by one test would carry
        // into the next.
        StartAppNativeAd.failWith = null;
        UnityBanners.answer = BannerView::new;
    }

    @Test
    public void mrecLoad() throws Exception {
        new MrecAdapter().load(activity, new UnifiedMrecParams(), settings, calls.mrec());
        assertEquals(asList("onAdLoaded Mrec"), calls.log);
    }

    private void loadNative(NativeAdType type, int count) throws Exception {
        new NativeAdapter().load(activity, new UnifiedNativeParams(type, count), settings, calls.nativeAd());
    }

    @Test
    public void nativeAdsAndTheirClicks() throws Exception {
        loadNative(NativeAdType.Auto, 2);
        UnifiedNativeAd ad = (UnifiedNativeAd) calls.loaded;
        var view = new NativeAdView(activity);
        View button = new View(activity);
        view.addView(button);
        ad.onRegisterForInteraction(view);
        button.performClick();
        // After unregistering, the second performClick must not reach the callback, so the log
        // holds a single onAdClicked.
        ad.onUnregisterForInteraction();
        button.performClick();
        assertEquals(asList("onAdLoaded Ad 1|About Ad 1|Install|image.png|icon.png|4.5",
                "onAdLoaded Ad 2|About Ad 2|Learn more|image.png|icon.png|4.5", "onAdClicked " + ad.getAdId()), calls.log);
    }

    @Test
    public void nativeLoadFailures() throws Exception {
        // Failures in order: a Video request fails as AdTypeNotSupportedInAdapter, an Auto request
        // for 0 ads as IncorrectCreative, and a forced failure prints its message before NoFill.
        loadNative(NativeAdType.Video, 1);
        loadNative(NativeAdType.Auto, 0);
        StartAppNativeAd.failWith = "no ads";
        loadNative(NativeAdType.Auto, 1);
        assertEquals(asList("onAdLoadFailed AdTypeNotSupportedInAdapter", "onAdLoadFailed IncorrectCreative",
                "printError no ads", "onAdLoadFailed NoFill"), calls.log);
    }

    private void checkShows(UnifiedAd adapter, UnifiedAdParams params, UnifiedAdCallback callback, Runnable show) throws Exception {
        // Trace: show before any load logs onAdShowFailed; load logs onAdLoaded; show logs
        // onAdShown, onAdFinished and onAdClosed; the second load logs onAdLoaded; after onDestroy
        // the show fails again.
        show.run();
        adapter.load(activity, params, settings, callback);
        show.run();
        adapter.load(activity, params, settings, callback);
        adapter.onDestroy();
        show.run();
        assertEquals(asList("onAdShowFailed", "onAdLoaded", "onAdShown", "onAdFinished", "onAdClosed",
                "onAdLoaded", "onAdShowFailed"), calls.log);
    }

    @Test
    public void rewardedShow() throws Exception {
        var adapter = new RewardedAdapter();
        var callback = calls.rewarded();
        // The lambda lets checkShows call each adapter's own show, so the same trace is checked
        // for rewarded and video.
        checkShows(adapter, new UnifiedRewardedParams(), callback, () -> adapter.show(activity, callback));
    }

    @Test
    public void videoShow() throws Exception {
        var adapter = new VideoAdapter();
        var callback = calls.video();
        checkShows(adapter, new UnifiedVideoParams(), callback, () -> adapter.show(activity, callback));
    }

    private void loadBanner(Function<Activity, View> answer) throws Exception {
        UnityBanners.answer = answer;
        banner.load(activity, new UnifiedBannerParams(), new UnityadsNetwork.Settings("game"), calls.banner());
        // The target is one past the current log size, so each call waits for its own load's entry
        // rather than an earlier one.
        calls.await(calls.log.size() + 1);
    }

    @Test
    public void bannerLoadAndHeightInDp() throws Exception {
        loadBanner(a -> {
            View view = new BannerView(a);
            view.getLayoutParams().height = 151;
            return view;
        });
        // A plain View has no layout params, and the test expects such a banner to load with a
        // height of 50.
        loadBanner(View::new);
        // A null view makes the load fail, logged as onAdLoadFailed null.
        loadBanner(a -> null);
        // 151 px / 3 = 50.3 dp
        assertEquals(asList("onAdLoaded FrameLayout 51", "onAdLoaded FrameLayout 50", "onAdLoadFailed null"), calls.log);
    }

    @Test
    public void bannerImpressionAndErrors() throws Exception {
        loadBanner(BannerView::new);
        int shown = UnityadsNetwork.impressionOrdinal;
        int missed = UnityadsNetwork.missedImpressionOrdinal;
        // Each counter must end exactly one higher even though onError and onImpression each run
        // twice, one error before the impressions and one after.
        banner.onError(LoadingError.NoFill);
        banner.onImpression();
        banner.onImpression();
        banner.onError(LoadingError.NoFill);
        assertEquals(shown + 1, UnityadsNetwork.impressionOrdinal);
        assertEquals(missed + 1, UnityadsNetwork.missedImpressionOrdinal);
    }

    @Test
    public void bannerUnloadEmptiesIt() throws Exception {
        loadBanner(BannerView::new);
        // Destroying the Unity banners must empty the container the adapter returned on load.
        UnityBanners.destroy();
        assertEquals(0, ((ViewGroup) calls.loaded).getChildCount());
    }
}
