// Stand-in for the Baidu Mobads SDK (not served by any registry): only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial ad. {@link #load()} reports onADLoaded on the main looper; showing reports
 * onADExposed, then onAdClose.
 */
public class ExpressInterstitialAd {
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onADLoaded();
        });
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onADExposed();
            if (listener != null) listener.onAdClose();
        });
    }

    /** No price known: null (the app reads null as 0). */
    public String getECPMLevel() {
        return null;
    }

    public void destroy() {
        listener = null;
    }
}
