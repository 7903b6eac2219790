// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.core.api;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

/** Base of a network's init manager, with the helpers that read typed values from server/local maps. */
public abstract class ATInitMediation {
    public String getNetworkName() {
        return "";
    }

    public String getNetworkVersion() {
        return "";
    }

    /** Initialises the network for the mediation; init always reports success at once. */
    public void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback) {
        if (callback != null) callback.onSuccess();
    }

    /** Collects the bid request info of a placement; no bidding here. */
    public void getBidRequestInfo(Context context, Map<String, Object> serverExtra,
                                  Map<String, Object> localExtra, ATBidRequestInfoListener listener) {
    }

    /** Records an impression of an ad under its request id. */
    public void handleExpore(String requestId, WeakReference<?> ad) {
    }

    public static String getStringFromMap(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : value.toString();
    }

    public static int getIntFromMap(Map<String, Object> map, String key) {
        return getIntFromMap(map, key, 0);
    }

    public static int getIntFromMap(Map<String, Object> map, String key, int defaultValue) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? defaultValue : (int) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long getLongFromMap(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return value == null ? 0L : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static double getDoubleFromMap(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return value == null ? 0d : Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static boolean getBooleanFromMap(Map<String, Object> map, String key, boolean defaultValue) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Boolean) return (Boolean) value;
        return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
    }
}
