// Stand-in for the Pangle (CSJ / GroMore) ad SDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.openadsdk;

/** A load or render error; the stand-in never fails, so it reports none. */
public class CSJAdError {
    public int getCode() {
        return 0;
    }

    public String getMsg() {
        return "";
    }
}
