/*
 * Immutable record of one ad event's slot, position, transaction and page codes.
 */
package ad.express.feed

data class AdEvent(
    val bucPositionId: Int,
    val feedSlotId: String?,
    val adSlotId: String?,
    val transactionType: Int,
    val pageCode: Int,
    val prePageCode: Int
)
