/*
 * A singleton facade: every method forwards its arguments unchanged to the KSATInitManager
 * instance and returns its result. It keeps no state of its own, so initialisation, bidding and
 * reporting behave exactly as that manager does, callbacks and their threads included.
 */
package adbid;

import android.content.Context;

import com.anythink.core.api.ATBidRequestInfoListener;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.network.ks.KSATInitManager;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 快手 SDK 的初始化与竞价信息：转给聚合 SDK 的快手初始化管理 KSATInitManager
 */
public class AdBidManager {
    /**
     * Created eagerly when the class loads, and getInstance returns this one object every time.
     */
    private static final AdBidManager INSTANCE = new AdBidManager();

    public static AdBidManager getInstance() {
        return INSTANCE;
    }

    public void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback) {
        KSATInitManager.getInstance().initSDK(context, serverExtra, callback);
    }

    public void fetchBidRequestInfo(Context context, Map<String, Object> serverExtra,
                                    Map<String, Object> localExtra, ATBidRequestInfoListener listener) {
        KSATInitManager.getInstance().getBidRequestInfo(context, serverExtra, localExtra, listener);
    }

    public String getNetworkName() {
        return KSATInitManager.getInstance().getNetworkName();
    }

    public String getNetworkVersion() {
        return KSATInitManager.getInstance().getNetworkVersion();
    }

    public String getPayloadInfo(String payload, double price) {
        return KSATInitManager.getInstance().getPayloadInfo(payload, price);
    }

    /**
     * Maps to the manager's handleExpore. The ad is passed as a WeakReference, so this call holds
     * no strong reference to it.
     */
    public void reportVideoPlayStart(String requestId, WeakReference<?> ad) {
        KSATInitManager.getInstance().handleExpore(requestId, ad);
    }
}
