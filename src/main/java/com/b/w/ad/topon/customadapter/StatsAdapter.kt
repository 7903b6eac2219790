package com.b.w.ad.topon.customadapter

import com.anythink.network.gdt.GDTATInitManager

/** The GDT init manager under the name the Tencent full-video adapter uses. */
object StatsAdapter {
    @JvmStatic
    fun instance(): GDTATInitManager = GDTATInitManager.getInstance()

    /** The GDT load parameters built from the server extras. */
    @JvmStatic
    fun doSdkInit(serverExtra: Map<String, Any>): Any? = GDTATInitManager.getLoadAdParams(serverExtra)
}
