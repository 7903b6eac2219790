// Stand-in for the Baidu Mobads SDK (not served by any registry): only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    private BDAdConfig() {
    }

    /** Nothing to start: the stand-in is always ready. */
    public void init() {
    }

    public static class Builder {
        public Builder setAppsid(String appsid) { return this; }

        public BDAdConfig build(Context context) { return new BDAdConfig(); }
    }
}
