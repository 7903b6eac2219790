// Stand-in for the Pangle (CSJ / GroMore) ad SDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdManager;

/**
 * A loaded feed ad (express). render() succeeds on the main looper; the show is reported once,
 * when its view is attached to a window. It stays until the app removes it, so no close is reported.
 */
public class TTFeedAd extends TTNativeAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final MediationAdManager mediationManager = new MediationAdManager();
    private final Context context;
    private final float width;
    private final float height;
    private FrameLayout adView;
    private MediationExpressRenderListener renderListener;
    private boolean shown;

    TTFeedAd(Context context, float width, float height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public View getAdView() {
        if (adView == null) {
            adView = new FrameLayout(context);
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    reportShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return adView;
    }

    public MediationAdManager getMediationManager() {
        return mediationManager;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.renderListener = listener;
    }

    public void render() {
        main.post(() -> {
            if (renderListener != null) renderListener.onRenderSuccess(getAdView(), width, height, true);
        });
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void destroy() {
        renderListener = null;
        mediationManager.destroy();
    }

    private void reportShow() {
        if (shown) return;
        shown = true;
        if (renderListener != null) renderListener.onAdShow();
    }
}
