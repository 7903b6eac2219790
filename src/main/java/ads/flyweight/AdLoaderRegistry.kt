/*
 * Keeps two thread-safe maps keyed by platform id: one for ad SDK providers and one for content
 * SDK startup tasks. Registering an id again replaces its entry.
 */
package ads.flyweight

import ad.cluster.config.AppGlobals
import app.startup.StartupTask
import java.util.concurrent.ConcurrentHashMap

/** 平台 id → 广告 SDK 工厂 / 内容 SDK 启动任务 */
object AdLoaderRegistry {
    private val ads = ConcurrentHashMap<Int, BaseAdProvider>()
    private val startups = ConcurrentHashMap<Int, StartupTask>()

    @JvmStatic
    fun registerAd(platformId: Int, provider: BaseAdProvider) {
        ads[platformId] = provider
    }

    @JvmStatic
    fun registerStartup(platformId: Int, task: StartupTask) {
        startups[platformId] = task
    }

    @JvmStatic
    fun getAd(platformId: Int): BaseAdProvider? = ads[platformId]

    @JvmStatic
    fun getStartupTask(channelId: Int): StartupTask? = startups[channelId]

    @JvmStatic
    fun findProvider(platformId: Int?): BaseAdProvider? = platformId?.let { ads[it] }

    /** 初始化已注册的所有广告 SDK */
    @JvmStatic
    fun initPlatforms() {
        // Without an app context nothing starts. Otherwise every provider whose initialized flag
        // is false gets startLoad with that context, so a later call skips providers already
        // marked initialized.
        val context = AppGlobals.getAppContext() ?: return
        ads.values.forEach {
            if (!it.initialized) it.startLoad(context)
        }
    }
}

typealias AdPlatformRegistry = AdLoaderRegistry
