// Stand-in for the Baidu Mobads SDK (not served by any registry): only the members this app calls.
package com.baidu.mobads.sdk.api;

/** Only named by the app (class literals and casts); the stand-in never makes one. */
public class FullScreenVideoAd {
    private FullScreenVideoAd() {
    }
}
