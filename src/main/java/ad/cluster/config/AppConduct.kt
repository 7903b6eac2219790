/*
 * Contract for recording app-wide setup and then applying a strategy string.
 */
package ad.cluster.config

import android.app.Application

interface AppConduct {
    fun applyStrategy(strategy: String)
    fun init(application: Application, clusterConfig: ClusterConfig)
}
