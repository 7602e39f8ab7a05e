package com.appodeal.ads;

// Stand-in for the Appodeal SDK's native ad type: the kinds of native ad a request may ask for.
public class Native {

    public enum NativeAdType {
        Auto, Video
    }
}
