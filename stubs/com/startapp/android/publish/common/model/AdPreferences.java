package com.startapp.android.publish.common.model;

// Stand-in for StartApp's ad request preferences: takes the test-mode flag; the stand-ins fetch
// nothing, so nothing reads it.
public class AdPreferences {

    public void setTestMode(boolean testMode) {
    }
}
