/*
 * An enum singleton whose getInstance returns AdConfig.default() at each call.
 */
package ads.strategy

import ad.cluster.config.AdConfig

enum class StrategyManagerLazy {
    INSTANCE;

    fun getInstance(): AdConfig = AdConfig.default()
}
