/*
 * One test-mode flag, fixed at construction, is copied onto each request's AdPreferences by
 * applyPreferences, so a single Settings can serve every adapter load; the activity argument is
 * not read.
 */
package com.appodeal.ads.adapters.startapp;

import android.app.Activity;

import com.startapp.android.publish.common.model.AdPreferences;

/**
 * StartApp as the SDK's network; its settings reach the adapters' requests.
 */
public class StartAppNetwork {

    public static class Settings {

        private final boolean testMode;

        public Settings(boolean testMode) {
            this.testMode = testMode;
        }

        // Changes the given preferences themselves and returns them.
        public AdPreferences applyPreferences(Activity activity, AdPreferences prefs) {
            prefs.setTestMode(testMode);
            return prefs;
        }
    }
}
