// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.core.api;

/** Base type of the network adapters the mediation loads ads through. */
public abstract class ATBaseAdAdapter {
}
