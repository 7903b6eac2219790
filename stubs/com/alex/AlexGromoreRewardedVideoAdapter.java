// Stand-in for the AnyThink (TopOn) GroMore adapter (not served by any registry): only the members this app calls.
package com.alex;

import com.anythink.core.api.ATBaseAdAdapter;

/** The mediation's stock adapter for GroMore; the app only names its type. */
public class AlexGromoreRewardedVideoAdapter extends ATBaseAdAdapter {
}
