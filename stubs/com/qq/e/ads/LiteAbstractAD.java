// Stand-in for the GDT (Tencent ads) SDK (not served by any registry): only the members this app calls.
package com.qq.e.ads;

import java.util.HashMap;
import java.util.Map;

/** Base of the full-screen ad objects. */
public abstract class LiteAbstractAD {
    /** No extra info: an empty map. */
    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }
}
