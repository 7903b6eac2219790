// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.network.ks;

import com.anythink.core.api.ATBaseAdAdapter;

/** The mediation's stock adapter for this network; the app only names its type. */
public class KSATRewardedVideoAdapter extends ATBaseAdAdapter {
}
