// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.network.ks;

import com.anythink.core.api.ATInitMediation;

/** The Kuaishou network's init manager of the mediation. */
public class KSATInitManager extends ATInitMediation {
    private static final KSATInitManager INSTANCE = new KSATInitManager();

    public static KSATInitManager getInstance() {
        return INSTANCE;
    }

    /** The bid response to load with, from the server's payload; the payload as it is. */
    public String getPayloadInfo(String payload, double price) {
        return payload;
    }
}
