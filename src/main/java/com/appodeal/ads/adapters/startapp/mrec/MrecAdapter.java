/*
 * Loads a medium-rectangle ad from StartApp and passes it to the unified MREC interface. load
 * casts its generic arguments and hands them to loadMrec. loadMrec builds the Mrec view with the
 * network settings applied to fresh preferences, then starts the load. The nested listener passes
 * the received view to the callback as the loaded ad. onDestroy only drops the held reference.
 */
package com.appodeal.ads.adapters.startapp.mrec;

import android.app.Activity;
import android.view.View;

import com.appodeal.ads.adapters.startapp.StartAppBannerListener;
import com.appodeal.ads.adapters.startapp.StartAppNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedMrecParams;
import com.startapp.android.publish.ads.banner.Mrec;
import com.startapp.android.publish.common.model.AdPreferences;

public class MrecAdapter extends UnifiedMrec {
    private Mrec mrec;

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, Object settings, UnifiedAdCallback callback) throws Exception {
        // The casts assume MREC params and callback and StartApp settings. Any other type throws
        // ClassCastException, which load's throws clause lets propagate.
        loadMrec(activity, (UnifiedMrecParams) adParams, (StartAppNetwork.Settings) settings, (UnifiedMrecCallback) callback);
    }

    public void loadMrec(Activity activity, UnifiedMrecParams mrecParams,
                         StartAppNetwork.Settings settings, UnifiedMrecCallback callback) throws Exception {
        MrecListener listener = new MrecListener(callback);
        // The preferences object returned by applyPreferences is the one the Mrec is built with.
        mrec = new Mrec(activity, settings.applyPreferences(activity, new AdPreferences()), listener);
        mrec.loadAd();
    }

    @Override
    public void onDestroy() {
        // Only the reference is cleared. The view itself is not detached or destroyed here.
        mrec = null;
    }

    static final class MrecListener extends StartAppBannerListener<UnifiedMrecCallback> {
        MrecListener(UnifiedMrecCallback callback) {
            super(callback);
        }

        @Override
        public void onReceiveAd(View view) {
            callback.onAdLoaded(view);
        }
    }
}
