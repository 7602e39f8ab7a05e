package com.startapp.android.publish.adsCommon;

// Stand-in for StartApp's ad: the error message of a failed load and whether the ad is a video.
public abstract class Ad {

    protected String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isVideo() {
        return false;
    }
}
