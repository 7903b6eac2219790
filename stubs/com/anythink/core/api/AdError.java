// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.core.api;

public class AdError {
    public String getCode() {
        return "";
    }

    public String getDesc() {
        return "";
    }

    public String getFullErrorInfo() {
        return "";
    }
}
