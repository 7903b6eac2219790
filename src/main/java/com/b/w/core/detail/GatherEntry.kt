package com.b.w.core.detail

import android.content.Context
import app.util.StringDecoder
import java.util.concurrent.ConcurrentHashMap

/**
 * 广告详情采集入口：按 SDK 广告对象的类型找到采集器，取出素材详情与请求 id
 */
object GatherEntry {
    private val gatherers = ConcurrentHashMap<Class<*>, IAdsDetailGather<Any?>>()
    private var context: Context? = null

    @JvmStatic
    fun init(context: Context?) {
        this.context = context
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun register(type: Class<*>, gatherer: IAdsDetailGather<*>) {
        gatherers[type] = gatherer as IAdsDetailGather<Any?>
    }

    @JvmStatic
    fun gather(ad: Any?): Map<*, *>? {
        if (ad == null) return null
        val gatherer = gatherers.entries.firstOrNull { it.key.isInstance(ad) }?.value ?: return null
        return try {
            gatherer.gather(ad)
        } catch (e: Throwable) {
            null
        }
    }

    @JvmStatic
    fun gatherTTValue(ad: Any?): Map<*, *>? = gather(ad)

    @JvmStatic
    fun getRequestId(ad: Any?): String? = gather(ad)?.get(REQUEST_ID)?.toString()

    private val REQUEST_ID = StringDecoder.decode("", "")
}
