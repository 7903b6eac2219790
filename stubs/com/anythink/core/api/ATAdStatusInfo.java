// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.core.api;

/** What checkAdStatus() returns: the top ad's info once an ad is loaded, else null. */
public class ATAdStatusInfo {
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(ATAdInfo topAdInfo) {
        this.topAdInfo = topAdInfo;
    }

    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
