package com.startapp.android.publish.adsCommon;

// Stand-in for StartApp's video listener: told when a video ad has played to its end.
public interface VideoListener {

    void onVideoCompleted();
}
