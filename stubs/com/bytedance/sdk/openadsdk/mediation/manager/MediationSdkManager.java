// Stand-in for the Pangle (CSJ / GroMore) ad SDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.openadsdk.mediation.manager;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;

/** What TTAdSdk.getMediationManager() returns. */
public class MediationSdkManager {
    public void setUserInfoForSegment(MediationConfigUserInfoForSegment info) {
    }
}
