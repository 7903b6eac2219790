// Stand-in for the Kuaishou ads SDK (not served by any registry): only the members this app calls.
package com.kwad.sdk.api.model;

public class NativeAdExtraData {
    public void setEnableShake(boolean enable) {
    }
}
