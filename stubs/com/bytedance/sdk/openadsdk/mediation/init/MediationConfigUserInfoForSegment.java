// Stand-in for the Pangle (CSJ / GroMore) ad SDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.Map;

/** User info the mediation segments traffic by; only customInfos is set by the app. */
public class MediationConfigUserInfoForSegment {
    private Map<String, String> customInfos;

    public Map<String, String> getCustomInfos() {
        return customInfos;
    }

    public void setCustomInfos(Map<String, String> customInfos) {
        this.customInfos = customInfos;
    }

    public String getUserId() {
        return "";
    }

    public String getChannel() {
        return "";
    }

    public String getSubChannel() {
        return "";
    }

    public int getAge() {
        return 0;
    }

    public String getGender() {
        return "";
    }

    public String getUserValueGroup() {
        return "";
    }
}
