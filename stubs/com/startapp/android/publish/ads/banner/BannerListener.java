package com.startapp.android.publish.ads.banner;

import android.view.View;

// Stand-in for StartApp's banner listener: a banner's load result and clicks.
public interface BannerListener {

    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onClick(View view);
}
