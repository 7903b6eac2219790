// Stand-in for the Pangle (CSJ / GroMore) ad SDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.openadsdk;

/** An ad that takes part in client-side bidding; the app only reads it by reflection. */
public interface TTClientBidding {
}
