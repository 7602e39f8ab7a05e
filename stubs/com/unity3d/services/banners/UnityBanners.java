package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.unity3d.services.banners.view.BannerView;

import java.util.function.Function;

// Stand-in for Unity Ads' banner API: one listener at a time; a load is answered on the main
// thread with a placeholder BannerView (or what a test sets in answer), and destroy unloads it.
// It fetches nothing.
public class UnityBanners {

    // Set only by a test: makes the view a load answers with (it may give null).
    public static Function<Activity, View> answer = BannerView::new;

    private static IUnityBannerListener listener;
    private static String loadedPlacementId;

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void loadBanner(final Activity activity, final String placementId) {
        final IUnityBannerListener loadListener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            loadedPlacementId = placementId;
            loadListener.onUnityBannerLoaded(placementId, answer.apply(activity));
        });
    }

    public static void destroy() {
        listener.onUnityBannerUnloaded(loadedPlacementId);
    }
}
