/*
 * All state is static and shared by every Unity Ads adapter in the process. requestAd registers
 * the holder before starting the banner request, and the holder stays until unregisterAdHolder;
 * the two notify methods add to running totals and push each new total to Unity.
 */
package com.appodeal.ads.adapters.unityads;

import android.content.Context;

import com.appodeal.ads.LoadingError;
import com.unity3d.ads.metadata.MediationMetaData;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Unity Ads as the SDK's network: registers the holders of requests, keeps the banner flag and
 * tells Unity the ordinals of shown and missed impressions.
 */
public class UnityadsNetwork {

    public static class Settings {

        public final String gameId;

        public Settings(String gameId) {
            this.gameId = gameId;
        }
    }

    // True while a Unity banner is on screen.
    public static boolean bannerShowing = false;

    /**
     * A synchronized set, so adds and removes from different threads do not corrupt it; a holder
     * registered by several requests is held once, and one unregister removes it.
     */
    private static final Set<UnityadsAdHolder> holders = Collections.synchronizedSet(new HashSet<UnityadsAdHolder>());
    // The ordinals told to Unity so far.
    public static int impressionOrdinal = 0;
    public static int missedImpressionOrdinal = 0;

    public static void requestAd(UnityadsAdHolder holder, UnityadsAd ad) {
        holders.add(holder);
        try {
            ad.requestBanner();
        } catch (Exception e) {
            // Requests run on a load thread, so a failure goes to the ad instead of being thrown.
            ad.reportLoadError(LoadingError.InternalError);
        }
    }

    public static void unregisterAdHolder(UnityadsAdHolder holder) {
        holders.remove(holder);
    }

    public static void notifyImpression(Context context, int count) {
        // Unity gets the running total, not the count: with the ordinal at 4, a count of 1 commits
        // 5.
        impressionOrdinal += count;
        MediationMetaData metaData = new MediationMetaData(context);
        metaData.setOrdinal(impressionOrdinal);
        metaData.commit();
    }

    public static void notifyError(Context context, int count) {
        missedImpressionOrdinal += count;
        MediationMetaData metaData = new MediationMetaData(context);
        metaData.setMissedImpressionOrdinal(missedImpressionOrdinal);
        metaData.commit();
    }
}
