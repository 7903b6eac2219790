// Stand-in for the Kuaishou ads SDK (not served by any registry): only the members this app calls.
package com.kwad.sdk.api;

/** The common type of the ad objects. */
public interface BaseKSAd {
}
