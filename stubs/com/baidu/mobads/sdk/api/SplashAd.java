// Stand-in for the Baidu Mobads SDK (not served by any registry): only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * A splash ad. {@link #load()} reports onADLoaded on the main looper; showing reports
 * onAdPresent then onAdDismissed.
 */
public class SplashAd {
    private SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters,
                    SplashInteractionListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onADLoaded();
        });
    }

    public void show(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onAdPresent();
            if (listener != null) listener.onAdDismissed();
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
