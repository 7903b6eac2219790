// Stand-in for the AnyThink (TopOn) GroMore adapter (not served by any registry): only the members this app calls.
package com.alex;

public final class AlexGromoreUtil {
    private AlexGromoreUtil() {
    }

    /** Best cached price of a loaded GroMore ad; 0 with no network behind it. */
    public static double getBestPriceInCacheNew(Object ad) {
        return 0;
    }
}
