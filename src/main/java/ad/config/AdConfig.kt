/*
 * Immutable settings record for one ad: platform, id, model, price and enable flag.
 */
package ad.config

data class AdConfig(
    val platformId: Int,
    val adId: String,
    val model: String,
    val price: Int,
    val enable: Int
)
