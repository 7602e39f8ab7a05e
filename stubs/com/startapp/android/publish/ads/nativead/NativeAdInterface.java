package com.startapp.android.publish.ads.nativead;

// Stand-in for StartApp's native ad type as its display listener receives it.
public interface NativeAdInterface {
}
