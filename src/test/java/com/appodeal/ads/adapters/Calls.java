/*
 * A test helper that hands out ad callbacks of five kinds: mrec, banner, native, rewarded and
 * video. Every callback method appends one line to the shared log, and the load callbacks also
 * keep what they got in loaded. Tests pass one of these callbacks to an adapter. They then call
 * await to pump the main looper until enough entries exist, and compare log against expected
 * strings.
 */
package com.appodeal.ads.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.*;

import java.util.ArrayList;
import java.util.List;

// The ad SDK's part: callbacks that log each call by its method's name.
public class Calls {

    /**
     * Entries run in call order. Each is the callback method's name, then a space and the detail,
     * trimmed. A bare click gives "onAdClicked", and a banner load of height 50 gives the view's
     * simple class name followed by " 50".
     */
    public final List<String> log = new ArrayList<>();
    /**
     * Holds the last loaded View or UnifiedNativeAd. The rewarded and video callbacks never set
     * it, so it keeps its earlier value or null.
     */
    public Object loaded;

    private void add(Object detail) {
        // Stack frame 1 is the direct caller. For that reason add must be called straight from the
        // callback method: routing it through another helper would log that helper's name instead.
        // The trim drops the trailing space left when the detail is "".
        log.add((new Throwable().getStackTrace()[1].getMethodName() + " " + detail).trim());
    }

    // Runs the main looper until the log has size calls (for 5 s at most).
    public void await(int size) throws InterruptedException {
        // There are at most 1000 rounds of idle plus a 5 ms sleep. If the log never reaches size,
        // the loop just returns without failing, so callers must still assert on log themselves.
        for (int i = 0; i < 1000 && log.size() < size; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    public UnifiedMrecCallback mrec() {
        return new UnifiedMrecCallback() {
            public void onAdLoaded(View v) { loaded = v; add(v.getClass().getSimpleName()); }
            public void onAdLoadFailed(LoadingError e) { add(e); }
            public void onAdClicked() { add(""); }
            public void printError(String m, Object c) { add(m); }
        };
    }

    public UnifiedBannerCallback banner() {
        return new UnifiedBannerCallback() {
            public void onAdLoaded(View v, int w, int h) { loaded = v; add(v.getClass().getSimpleName() + " " + h); }
            public void onAdShowFailed() { add(""); }
            public void onAdLoadFailed(LoadingError e) { add(e); }
            public void onAdClicked() { add(""); }
            public void printError(String m, Object c) { add(m); }
        };
    }

    public UnifiedNativeCallback nativeAd() {
        return new UnifiedNativeCallback() {
            public void onAdLoaded(UnifiedNativeAd ad) { loaded = ad; add(ad); }
            public void onAdClicked(int id, Object e) { add(id); }
            public void onAdLoadFailed(LoadingError e) { add(e); }
            public void onAdClicked() { add(""); }
            public void printError(String m, Object c) { add(m); }
        };
    }

    public UnifiedRewardedCallback rewarded() {
        return new UnifiedRewardedCallback() {
            public void onAdLoaded() { add(""); }
            public void onAdShown() { add(""); }
            public void onAdShowFailed() { add(""); }
            public void onAdFinished() { add(""); }
            public void onAdClosed() { add(""); }
            public void onAdLoadFailed(LoadingError e) { add(e); }
            public void onAdClicked() { add(""); }
            public void printError(String m, Object c) { add(m); }
        };
    }

    public UnifiedVideoCallback video() {
        return new UnifiedVideoCallback() {
            public void onAdLoaded() { add(""); }
            public void onAdShown() { add(""); }
            public void onAdShowFailed() { add(""); }
            public void onAdFinished() { add(""); }
            public void onAdClosed() { add(""); }
            public void onAdLoadFailed(LoadingError e) { add(e); }
            public void onAdClicked() { add(""); }
            public void printError(String m, Object c) { add(m); }
        };
    }
}
