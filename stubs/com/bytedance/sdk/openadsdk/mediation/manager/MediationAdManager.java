// Stand-in for the Pangle (CSJ / GroMore) ad SDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.openadsdk.mediation.manager;

/** Mediation side of one loaded ad: ready until shown or destroyed; its eCPM info is all empty. */
public class MediationAdManager {
    private final MediationAdEcpmInfo showEcpm = new MediationAdEcpmInfo();
    private boolean ready = true;

    public boolean isReady() {
        return ready;
    }

    public boolean isExpress() {
        return true;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }

    public void destroy() {
        ready = false;
    }
}
