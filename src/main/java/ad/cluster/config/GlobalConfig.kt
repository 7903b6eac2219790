/*
 * Reads the cluster config and the app context from AppGlobals on each access and caches neither.
 */
package ad.cluster.config

import android.content.Context

/** 集群配置的全局读取口 */
object GlobalConfig {
    val mediationConfig: ClusterConfig get() = AppGlobals.getConfig()

    val appContext: Context? get() = AppGlobals.getAppContext()
}
