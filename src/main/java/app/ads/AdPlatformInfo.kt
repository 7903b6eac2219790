/*
 * Immutable record of an ad's platform, app and ad ids, waterfall placement and ecpm.
 */
package app.ads

data class AdPlatformInfo(
    val platformId: Int,
    val platformAppId: String,
    val platformAdId: String?,
    val waterFallId: Int?,
    val waterFallAdId: String?,
    val ecpm: Int
)
