/*
 * Both getters call AdConfig.default() on every call, with no lazy caching here. Strategy switches
 * go straight to ClusterManager.
 */
package ad.cluster.config

/** 广告策略：即 [AdConfig] 的策略仓库 */
object StrategyManager {
    @JvmStatic
    fun getInstance(): AdConfig = AdConfig.default()

    @JvmStatic
    fun getInstanceLazy(): AdConfig = AdConfig.default()
}

/** 下发策略的入口（拉取策略后切换） */
object StrategyWorkshop {
    @JvmStatic
    fun switchStrategy(strategy: String) = ClusterManager.switchStrategy(strategy)
}
