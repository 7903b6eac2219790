// Stand-in for the Kuaishou ads SDK (not served by any registry): only the members this app calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kwad.sdk.api.model.AdExposureFailedReason;

/** A feed ad: its view reports onAdShow the first time it is attached to a window. */
public class KsFeedAd implements BaseKSAd {
    private AdInteractionListener listener;

    KsFeedAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        return new FrameLayout(context) {
            private boolean shown;

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!shown && listener != null) {
                    shown = true;
                    listener.onAdShow();
                }
            }
        };
    }

    public int getECPM() {
        return 0;
    }

    public void setBidEcpm(int winEcpm, int secondEcpm) {
    }

    public void reportAdExposureFailed(int lossCode, AdExposureFailedReason reason) {
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
