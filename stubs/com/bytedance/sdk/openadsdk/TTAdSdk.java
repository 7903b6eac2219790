// Stand-in for the Pangle (CSJ / GroMore) ad SDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationSdkManager;

/** SDK entry point: init keeps the application context, start() reports success at once. */
public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static final MediationSdkManager MEDIATION_MANAGER = new MediationSdkManager();
    private static Context appContext;
    private static boolean ready;

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, TTAdConfig config) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static void start(Callback callback) {
        ready = true;
        if (callback != null) callback.success();
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public static MediationSdkManager getMediationManager() {
        return MEDIATION_MANAGER;
    }

    static Context appContext() {
        return appContext;
    }
}
