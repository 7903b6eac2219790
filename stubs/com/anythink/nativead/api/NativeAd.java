// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;

/**
 * A loaded native ad. Its impression is reported once, when the view it was rendered into or
 * prepared with is attached to a window. It stays until the app removes it, so no close is reported.
 */
public class NativeAd {
    private final ATAdInfo adInfo;
    private ATNativeEventListener eventListener;
    private ATNativeAdView adView;
    private boolean impressed;

    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            reportImpression();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };

    NativeAd(ATAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public ATAdInfo getAdInfo() {
        return adInfo;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        bind(view);
    }

    /** prepareInfo: which child views are clickable; the app passes null. */
    public void prepare(ATNativeAdView view, Object prepareInfo) {
        bind(view);
    }

    public void destory() {
        bind(null);
        eventListener = null;
    }

    private void bind(ATNativeAdView view) {
        if (adView == view) return;
        if (adView != null) adView.removeOnAttachStateChangeListener(attachListener);
        adView = view;
        if (view == null) return;
        view.addOnAttachStateChangeListener(attachListener);
        if (view.isAttachedToWindow()) reportImpression();
    }

    private void reportImpression() {
        if (impressed || adView == null) return;
        impressed = true;
        if (eventListener != null) eventListener.onAdImpressed(adView, adInfo);
    }
}
