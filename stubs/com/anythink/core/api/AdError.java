// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError() {
        this("", "");
    }

    public AdError(String code, String desc) {
        this.code = code == null ? "" : code;
        this.desc = desc == null ? "" : desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getFullErrorInfo() {
        return code + " " + desc;
    }
}
