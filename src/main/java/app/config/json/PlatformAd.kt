/*
 * Immutable ad settings; both string ids may be null.
 */
package app.config.json

data class PlatformAd(
    val duration: Int,
    val platformId: Int,
    val platformAppId: String?,
    val platformAdId: String?
)
