// Stand-in for the Kuaishou ads SDK (not served by any registry): only the members this app calls.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.NativeAdExtraData;

import java.util.Map;

/** An ad request; the stand-in needs none of its settings. */
public class KsScene {
    private KsScene() {
    }

    public static class Builder {
        public Builder(long posId) {
        }

        public Builder adNum(int count) { return this; }

        public Builder screenOrientation(int orientation) { return this; }

        public Builder width(int width) { return this; }

        public Builder height(int height) { return this; }

        public Builder setBidResponseV2(String bidResponse) { return this; }

        public Builder rewardCallbackExtraData(Map<String, String> extraData) { return this; }

        public Builder setNativeAdExtraData(NativeAdExtraData extraData) { return this; }

        public KsScene build() { return new KsScene(); }
    }
}
