// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.core.api;

public interface ATBiddingListener {
    /** baseAd: the ad object cached with the bid; the app passes null. */
    void onC2SBiddingResultWithCache(ATBiddingResult result, Object baseAd);
}
