// Stand-in for the Pangle (CSJ / GroMore) ad SDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.openadsdk.mediation.ad;

/** Fallback splash request info an app may pass in the local extras; the app only checks the type. */
public class MediationSplashRequestInfo {
}
