// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.network.gdt;

import com.anythink.core.api.ATInitMediation;

import java.util.Map;

public class GDTATInitManager extends ATInitMediation {
    private static final GDTATInitManager INSTANCE = new GDTATInitManager();

    public static GDTATInitManager getInstance() {
        return INSTANCE;
    }

    /** The load parameters GDT takes from the server extras; none here. */
    public static Object getLoadAdParams(Map<String, Object> serverExtra) {
        return null;
    }
}
