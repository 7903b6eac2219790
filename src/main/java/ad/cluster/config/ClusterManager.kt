/*
 * Public entry point: a one-time init hands the application and config to ConductProxy, strategy
 * switches go through ConductProxy, and platform startup tasks and ad providers are registered and
 * looked up by platform id in AdLoaderRegistry.
 */
package ad.cluster.config

import ads.flyweight.AdLoaderRegistry
import ads.flyweight.BaseAdProvider
import android.app.Application
import app.startup.StartupTask

object ClusterManager {

    private var initialized = false

    @JvmStatic
    fun init(application: Application, clusterConfig: ClusterConfig) {
        // Later calls return without effect, even when they pass a different config.
        if (initialized) return
        initialized = true
        ConductProxy.instance.init(application, clusterConfig)
    }

    @JvmStatic
    fun switchStrategy(strategy: String) {
        // Forwards directly without checking whether init has run.
        ConductProxy.instance.applyStrategy(strategy)
    }

    fun addContentWorkshop(platformId: Int, contentWorkshop: StartupTask) {
        AdLoaderRegistry.registerStartup(platformId, contentWorkshop)
    }

    fun addAdWorkshop(platformId: Int, adWorkshop: BaseAdProvider) {
        AdLoaderRegistry.registerAd(platformId, adWorkshop)
    }

    fun getAdWorkshop(platformId: Int): BaseAdProvider? {
        return AdLoaderRegistry.getAd(platformId)
    }
}
