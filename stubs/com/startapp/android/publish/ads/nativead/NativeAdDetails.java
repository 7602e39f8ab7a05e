package com.startapp.android.publish.ads.nativead;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

// Stand-in for one StartApp native ad: placeholder texts, image addresses and rating; a click on
// a registered clickable view goes to the display listener until the view is unregistered.
public class NativeAdDetails implements NativeAdInterface {

    private final String title;
    private final boolean app;
    private List<View> clickableViews = new ArrayList<>();

    NativeAdDetails(String title, boolean app) {
        this.title = title;
        this.app = app;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return "About " + title;
    }

    public boolean isApp() {
        return app;
    }

    public String getImageUrl() {
        return "image.png";
    }

    public String getSecondaryImageUrl() {
        return "icon.png";
    }

    public float getRating() {
        return 4.5f;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews, NativeAdDisplayListener listener) {
        this.clickableViews = clickableViews;
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> listener.adClicked(this));
        }
    }

    /**
     * Registers nothing, while StartApp's tracks clicks on the whole view.
     */
    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(null);
        }
    }
}
