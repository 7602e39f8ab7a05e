package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.startapp.android.publish.common.model.AdPreferences;

// Stand-in for StartApp's Mrec banner: an empty view that answers loadAd at once by handing
// itself to its listener as the loaded ad, and reports clicks on itself; it fetches nothing.
public class Mrec extends FrameLayout {

    private final BannerListener listener;

    public Mrec(Activity activity, AdPreferences prefs, BannerListener listener) {
        super(activity);
        this.listener = listener;
        setOnClickListener(view -> listener.onClick(view));
    }

    public void loadAd() {
        listener.onReceiveAd(this);
    }
}
