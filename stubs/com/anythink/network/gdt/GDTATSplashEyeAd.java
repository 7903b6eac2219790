// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.network.gdt;

/** The network's splash "eye" (zoom-out) ad; the app only names its type. */
public class GDTATSplashEyeAd {
}
