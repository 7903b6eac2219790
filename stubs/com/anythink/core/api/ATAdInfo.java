// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.core.api;

import java.util.Collections;
import java.util.Map;

/** Info about a filled ad: with no network behind it, every value is zero or empty. */
public class ATAdInfo {
    public double getEcpm() {
        return 0;
    }

    public int getNetworkFirmId() {
        return 0;
    }

    public String getNetworkPlacementId() {
        return "";
    }

    public Map<String, Object> getExtInfoMap() {
        return Collections.emptyMap();
    }
}
