package com.unity3d.services.banners.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

// Stand-in for Unity Ads' banner view: an empty view laid out 320 x 50 dp, in pixels.
public class BannerView extends FrameLayout {

    public BannerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(Math.round(320 * density), Math.round(50 * density)));
    }
}
