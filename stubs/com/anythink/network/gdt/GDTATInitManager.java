// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.network.gdt;

import android.content.Context;

import com.anythink.core.api.ATBidRequestInfoListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

public class GDTATInitManager extends ATInitMediation {
    private static final GDTATInitManager INSTANCE = new GDTATInitManager();

    public static GDTATInitManager getInstance() {
        return INSTANCE;
    }

    public String getNetworkName() {
        return "";
    }

    public String getNetworkVersion() {
        return "";
    }

    /** Initialises GDT for the mediation; init always reports success at once. */
    public void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback) {
        if (callback != null) callback.onSuccess();
    }

    /** Collects the bid request info of a GDT placement; no bidding here. */
    public void getBidRequestInfo(Context context, Map<String, Object> serverExtra,
                                  Map<String, Object> localExtra, ATBidRequestInfoListener listener) {
    }

    /** Records an impression of an ad under its request id. */
    public void handleExpore(String requestId, WeakReference<?> ad) {
    }

    /** The load parameters GDT takes from the server extras; none here. */
    public static Object getLoadAdParams(Map<String, Object> serverExtra) {
        return null;
    }
}
