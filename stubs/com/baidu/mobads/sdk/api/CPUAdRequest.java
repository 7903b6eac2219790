// Stand-in for the Baidu Mobads SDK (not served by any registry): only the members this app calls.
package com.baidu.mobads.sdk.api;

/** Content-feed request settings; the stand-in needs none of them. */
public class CPUAdRequest {
    private CPUAdRequest() {
    }

    public static class Builder {
        public Builder setDownloadAppConfirmPolicy(int policy) { return this; }

        public Builder setCustomUserId(String userId) { return this; }

        public Builder setLpDarkMode(boolean dark) { return this; }

        public Builder setLpFontSize(CpuLpFontSize size) { return this; }

        public CPUAdRequest build() { return new CPUAdRequest(); }
    }
}
