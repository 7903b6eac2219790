// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;

import java.util.Map;

/** Native-ad loader of a placement. makeAdRequest() succeeds on the main looper with one NativeAd. */
public class ATNative {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, ?> localExtra) {
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
    }

    public void makeAdRequest() {
        main.post(() -> {
            nativeAd = new NativeAd(new ATAdInfo());
            if (listener != null) listener.onNativeAdLoaded();
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(nativeAd == null ? null : nativeAd.getAdInfo());
    }

    /** The loaded ad, or null before a load has succeeded. */
    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
