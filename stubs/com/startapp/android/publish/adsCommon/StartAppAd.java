package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.startapp.android.publish.common.model.AdPreferences;

// Stand-in for StartApp's full-screen ad: a load is answered at once with a placeholder video ad,
// and showing it plays it through at once (displayed, video completed, hidden); it fetches
// nothing.
public class StartAppAd extends Ad {

    public enum AdMode {
        VIDEO, REWARDED_VIDEO
    }

    private VideoListener videoListener;
    private boolean ready = false;

    public StartAppAd(Context context) {
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Ignores the mode and preferences, so the ad is always a video.
     */
    public void loadAd(AdMode mode, AdPreferences prefs, AdEventListener listener) {
        ready = true;
        listener.onReceiveAd(this);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(AdDisplayListener listener) {
        ready = false;
        listener.adDisplayed(this);
        videoListener.onVideoCompleted();
        listener.adHidden(this);
    }

    @Override
    public boolean isVideo() {
        return true;
    }
}
