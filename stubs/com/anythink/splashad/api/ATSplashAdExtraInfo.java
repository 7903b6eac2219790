// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.splashad.api;

/** Extra info on how a splash ad closed; the app reads none of it. */
public class ATSplashAdExtraInfo {
}
