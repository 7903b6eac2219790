/*
 * Immutable slot settings: slot id, optional platform details, model id, extra data, and ad size.
 */
package ads.flyweight

import ads.platform.AdPlatformKey

data class AdSlotConfig(
    val slotId: Int,
    val platformInfo: AdPlatformKey?,
    val platformAdId: String?,
    val modelId: Int?,
    val extra: String?,
    val adWidth: Int,
    val adHeight: Int,
)
