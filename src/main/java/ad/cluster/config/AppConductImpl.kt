/*
 * Stores the Application and ClusterConfig in AppGlobals on init, then hands each strategy string
 * to the StrategyManager singleton and starts GatherEntry.
 */
package ad.cluster.config

import android.app.Application
import com.b.w.core.detail.GatherEntry

class AppConductImpl : AppConduct {

    override fun applyStrategy(strategy: String) {
        StrategyManager.getInstanceLazy().setStrategy(strategy)
        // Reads AppGlobals.appContext, so init must have run first for the context to be set.
        GatherEntry.init(AppGlobals.appContext)
    }

    override fun init(application: Application, clusterConfig: ClusterConfig) {
        AppGlobals.appContext = application
        AppGlobals.config = clusterConfig

    }
}
