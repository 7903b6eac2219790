/*
 * A single shared AdBidManager instance that offers two of its calls under other names.
 * requestBidInfo passes the bid-request inputs and the listener to fetchBidRequestInfo.
 * registerShowAd passes the request id and the weakly held ad to reportVideoPlayStart.
 */
package adsupport;

import adbid.AdBidManager;

import android.content.Context;

import com.anythink.core.api.ATBidRequestInfoListener;

import java.lang.ref.WeakReference;
import java.util.Map;

/** 快手 SDK 的初始化管理，另一个名字：同 AdBidManager */
public class KsSdkManager extends AdBidManager {
    private static final KsSdkManager INSTANCE = new KsSdkManager();

    public static KsSdkManager getInstance() {
        return INSTANCE;
    }

    public void requestBidInfo(Context context, Map<String, Object> serverExtra,
                               Map<String, Object> localExtra, ATBidRequestInfoListener listener) {
        fetchBidRequestInfo(context, serverExtra, localExtra, listener);
    }

    public void registerShowAd(String requestId, WeakReference<?> ad) {
        reportVideoPlayStart(requestId, ad);
    }
}
