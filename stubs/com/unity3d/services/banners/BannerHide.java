package com.unity3d.services.banners;

// Stand-in for Unity Ads' banner hiding: the stand-ins never put a banner on screen, so there is
// nothing to hide.
public class BannerHide {

    public static void hide() {
    }
}
