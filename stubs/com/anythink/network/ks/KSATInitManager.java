// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.network.ks;

import android.content.Context;

import com.anythink.core.api.ATBidRequestInfoListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

/** The Kuaishou network's init manager of the mediation. */
public class KSATInitManager extends ATInitMediation {
    private static final KSATInitManager INSTANCE = new KSATInitManager();

    public static KSATInitManager getInstance() {
        return INSTANCE;
    }

    public String getNetworkName() {
        return "";
    }

    public String getNetworkVersion() {
        return "";
    }

    /** Initialises Kuaishou for the mediation; init always reports success at once. */
    public void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback) {
        if (callback != null) callback.onSuccess();
    }

    /** Collects the bid request info of a Kuaishou placement; no bidding here. */
    public void getBidRequestInfo(Context context, Map<String, Object> serverExtra,
                                  Map<String, Object> localExtra, ATBidRequestInfoListener listener) {
    }

    /** The bid response to load with, from the server's payload; the payload as it is. */
    public String getPayloadInfo(String payload, double price) {
        return payload;
    }

    /** Records an impression of an ad under its request id. */
    public void handleExpore(String requestId, WeakReference<?> ad) {
    }
}
