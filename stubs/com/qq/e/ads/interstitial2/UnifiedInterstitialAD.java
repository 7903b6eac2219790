// Stand-in for the GDT (Tencent ads) SDK (not served by any registry): only the members this app calls.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.Map;

/**
 * An interstitial (half or full screen). Loading reports onADReceive then onRenderSuccess on the
 * main looper; showing reports onADExposure then onADClosed. No network, no price: eCPM is 0.
 */
public class UnifiedInterstitialAD extends LiteAbstractAD {
    private UnifiedInterstitialADListener listener;
    private boolean loaded;

    /** The eCPM; Kotlin callers read it as a field (it.eCPM), others through getECPM(). Always 0. */
    public int eCPM;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, Object> tags, String token) {
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener downloadConfirmListener) {
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    /** Takes the load parameters the mediation layer builds; unused here. */
    public void setLoadAdParams(Object params) {
    }

    public void loadAD() {
        load();
    }

    public void loadFullScreenAD() {
        load();
    }

    private void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            loaded = true;
            listener.onADReceive();
            if (listener != null) listener.onRenderSuccess();
        });
    }

    public void show(Activity activity) {
        showAd();
    }

    public void showFullScreenAD(Activity activity) {
        showAd();
    }

    private void showAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onADExposure();
            if (listener != null) listener.onADClosed();
        });
    }

    public boolean isValid() {
        return loaded && listener != null;
    }

    public int getECPM() {
        return eCPM;
    }

    public String getECPMLevel() {
        return "";
    }

    public int getAdPatternType() {
        return 0;
    }

    public String getAdNetWorkName() {
        return "";
    }

    public void sendWinNotification(Map<String, Object> info) {
    }

    public void sendLossNotification(Map<String, Object> info) {
    }

    public void destroy() {
        listener = null;
    }
}
