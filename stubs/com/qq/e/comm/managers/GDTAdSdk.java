// Stand-in for the GDT (Tencent ads) SDK (not served by any registry): only the members this app calls.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    /** Nothing to start: the stand-in is always ready. */
    public static void init(Context context, String appId) {
    }
}
