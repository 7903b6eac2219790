// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.core.api;

/** A custom network's client-side bid. */
public class ATBiddingResult {
    private ATBiddingResult() {
    }

    public static ATBiddingResult success(double price, String token, ATBiddingNotice notice,
                                          ATAdConst.CURRENCY currency) {
        return new ATBiddingResult();
    }
}
