package com.startapp.android.publish.ads.nativead;

import com.startapp.android.publish.common.model.AdPreferences;

// Stand-in for StartApp's native request preferences: keeps the number of ads; the image settings
// are taken and unused, as the stand-ins load no images.
public class NativeAdPreferences extends AdPreferences {

    int adsNumber = 1;

    public void setAutoBitmapDownload(boolean autoBitmapDownload) {
    }

    public void setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
    }

    public void setPrimaryImageSize(int size) {
    }

    public void setSecondaryImageSize(int size) {
    }
}
