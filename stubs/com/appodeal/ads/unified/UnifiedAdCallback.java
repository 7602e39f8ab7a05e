package com.appodeal.ads.unified;

import com.appodeal.ads.LoadingError;

// Stand-in for the Appodeal SDK's callback base: what every adapter reports. The SDK (or a test)
// supplies the implementation.
public abstract class UnifiedAdCallback {

    public abstract void onAdLoadFailed(LoadingError error);

    public abstract void onAdClicked();

    public abstract void printError(String message, Object code);
}
