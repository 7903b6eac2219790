// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** SDK entry point: init and settings are only kept; there is no network. */
public final class ATSDK {
    private static boolean networkLogDebug;
    private static final Map<String, String> adapterClassNames = new HashMap<>();
    private static final Map<String, Map<String, Object>> serverExtras = new HashMap<>();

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

    /**
     * The placement's network, as the TopOn server's placement strategy names it (no server here,
     * so it is set this way): the class name of the adapter to create and the server extras it gets.
     */
    public static void setPlacementNetwork(String placementId, String adapterClassName, Map<String, Object> serverExtra) {
        adapterClassNames.put(placementId, adapterClassName);
        serverExtras.put(placementId, serverExtra);
    }

    /** The adapter class name of the placement's network; null when none is set (a blank ad is filled). */
    public static String getAdapterClassName(String placementId) {
        return adapterClassNames.get(placementId);
    }

    public static Map<String, Object> getServerExtra(String placementId) {
        return serverExtras.get(placementId);
    }
}
