// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.core.api;

/** Receives a custom network's bid request info; the app only passes it on. */
public interface ATBidRequestInfoListener {
}
