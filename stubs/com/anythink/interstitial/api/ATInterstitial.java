// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;

/**
 * Interstitial of a placement. load() succeeds on the main looper; show() reports the show and
 * then the close of the loaded ad on the main looper, then the ad is used up.
 */
public class ATInterstitial {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ATInterstitialListener listener;
    private ATAdInfo loadedAd;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
    }

    public void load() {
        main.post(() -> {
            loadedAd = new ATAdInfo();
            if (listener != null) listener.onInterstitialAdLoaded();
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loadedAd);
    }

    public void show(Activity activity) {
        final ATAdInfo ad = loadedAd;
        if (ad == null) return;
        loadedAd = null;
        main.post(() -> {
            if (listener == null) return;
            listener.onInterstitialAdShow(ad);
            listener.onInterstitialAdClose(ad);
        });
    }
}
