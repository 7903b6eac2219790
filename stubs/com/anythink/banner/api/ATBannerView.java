// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;

/**
 * Banner view of a placement. loadAd() succeeds on the main looper; the show is reported once the
 * view with a loaded ad is attached to a window. A banner stays until the app removes it, so no
 * close is reported.
 */
public class ATBannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ATBannerListener listener;
    private ATAdInfo loadedAd;
    private boolean shown;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            loadedAd = new ATAdInfo();
            shown = false;
            if (listener != null) listener.onBannerLoaded();
            if (isAttachedToWindow()) reportShow();
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loadedAd);
    }

    public void destroy() {
        listener = null;
        loadedAd = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShow();
    }

    private void reportShow() {
        if (loadedAd == null || shown) return;
        shown = true;
        if (listener != null) listener.onBannerShow(loadedAd);
    }
}
