// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

/** SDK entry point: init and settings are only kept; there is no network. */
public final class ATSDK {
    private static boolean networkLogDebug;

    private ATSDK() {
    }

    /** Receives the device info line that test mode prints. */
    public interface DeviceInfoCallback {
        void deviceInfo(String info);
    }

    public static void init(Context context, String appId, String appKey) {
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static boolean isNetworkLogDebug() {
        return networkLogDebug;
    }

    public static void integrationChecking(Context context) {
    }

    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        if (callback != null) callback.deviceInfo("");
    }

    public static void setATPrivacyConfig(ATPrivacyConfig config) {
    }

    public static void initCustomMap(Map<String, Object> customMap) {
    }
}
