// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;

import java.util.Map;

/**
 * Splash ad of a placement. loadAd() succeeds (not timed out) on the main looper; show() reports
 * the show and then the dismiss of the loaded ad on the main looper, then the ad is used up.
 */
public class ATSplashAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ATSplashAdListener listener;
    private ATAdInfo loadedAd;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout,
                      String defaultAdSourceConfig) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
    }

    public void loadAd() {
        main.post(() -> {
            loadedAd = new ATAdInfo();
            if (listener != null) listener.onAdLoaded(false);
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loadedAd);
    }

    public void show(Activity activity, ViewGroup container) {
        final ATAdInfo ad = loadedAd;
        if (ad == null) return;
        loadedAd = null;
        main.post(() -> {
            if (listener == null) return;
            listener.onAdShow(ad);
            listener.onAdDismiss(ad, new ATSplashAdExtraInfo());
        });
    }
}
