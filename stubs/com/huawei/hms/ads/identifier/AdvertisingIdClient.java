// Stand-in for the Huawei ads identifier SDK (not served by any registry): only the members this app calls.
package com.huawei.hms.ads.identifier;

import android.content.Context;

/** No advertising id here: not available, and the info is empty with tracking limited. */
public class AdvertisingIdClient {
    public static boolean isAdvertisingIdAvailable(Context context) {
        return false;
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info();
    }

    public static final class Info {
        private Info() {
        }

        public String getId() {
            return "";
        }

        public boolean isLimitAdTrackingEnabled() {
            return true;
        }
    }
}
