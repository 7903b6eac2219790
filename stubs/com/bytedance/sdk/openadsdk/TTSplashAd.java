// Stand-in for the Pangle (CSJ / GroMore) ad SDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.openadsdk;

/** The older splash-ad type; the app only names it. */
public interface TTSplashAd {
}
