// Stand-in for the Kuaishou ads SDK (not served by any registry): only the members this app calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A splash ad: the first time its view is attached to a window it reports onAdShowStart, then
 * onAdShowEnd, on the main looper.
 */
public class KsSplashScreenAd implements BaseKSAd {
    KsSplashScreenAd() {
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        return new FrameLayout(context) {
            private boolean shown;

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (shown || listener == null) return;
                shown = true;
                new Handler(Looper.getMainLooper()).post(() -> {
                    listener.onAdShowStart();
                    listener.onAdShowEnd();
                });
            }
        };
    }

    public boolean isAdEnable() {
        return true;
    }

    public int getInteractionType() {
        return 0;
    }

    public int getECPM() {
        return 0;
    }

    public void setBidEcpm(int winEcpm, int secondEcpm) {
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String message);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
