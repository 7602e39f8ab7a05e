/*
 * One JUnit test under Robolectric drives five adapters in turn, each with its own Calls object so
 * their logs never mix. The StartApp adapters share one Settings with test mode on, rewarded and
 * video are shown with the same callback they were loaded with, and only the Unity banner is
 * awaited before printing.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;

import com.appodeal.ads.Native;
import com.appodeal.ads.adapters.startapp.StartAppNetwork;
import com.appodeal.ads.adapters.startapp.mrec.MrecAdapter;
import com.appodeal.ads.adapters.startapp.nativead.NativeAdapter;
import com.appodeal.ads.adapters.startapp.rewarded.RewardedAdapter;
import com.appodeal.ads.adapters.startapp.video.VideoAdapter;
import com.appodeal.ads.adapters.unityads.UnityadsNetwork;
import com.appodeal.ads.adapters.unityads.banner.BannerAdapter;
import com.appodeal.ads.unified.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the ad SDK's part for each adapter: load, then show where the adapter has one, and print
 * what the unified callback received. Run with
 * mvn test -Dtest=AdaptersExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        StartAppNetwork.Settings startApp = new StartAppNetwork.Settings(true);

        Calls mrec = new Calls();
        // MREC and native are loaded but never shown, so only load results appear in their logs.
        new MrecAdapter().load(activity, new UnifiedMrecParams(), startApp, mrec.mrec());
        print("Mrec", mrec);

        Calls nativeAds = new Calls();
        // The params ask for the Auto type and a count of 2.
        new NativeAdapter().load(activity, new UnifiedNativeParams(Native.NativeAdType.Auto, 2), startApp, nativeAds.nativeAd());
        print("Native", nativeAds);

        Calls rewarded = new Calls();
        UnifiedRewardedCallback rewardedCallback = rewarded.rewarded();
        RewardedAdapter rewardedAdapter = new RewardedAdapter();
        rewardedAdapter.load(activity, new UnifiedRewardedParams(), startApp, rewardedCallback);
        rewardedAdapter.show(activity, rewardedCallback);
        print("Rewarded", rewarded);

        Calls video = new Calls();
        UnifiedVideoCallback videoCallback = video.video();
        VideoAdapter videoAdapter = new VideoAdapter();
        videoAdapter.load(activity, new UnifiedVideoParams(), startApp, videoCallback);
        videoAdapter.show(activity, videoCallback);
        print("Video", video);

        Calls banner = new Calls();
        new BannerAdapter().load(activity, new UnifiedBannerParams(), new UnityadsNetwork.Settings("game"), banner.banner());
        // Waits until the log holds an entry, since the Unity banner's answer arrives from its
        // load thread after load returns.
        banner.await(1);
        print("Unity banner", banner);
    }

    private static void print(String adapter, Calls calls) {
        // Prints the adapter name followed by the list of recorded calls.
        System.out.println(adapter + ": " + calls.log);
    }
}
