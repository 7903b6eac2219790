/*
 * Holds one ad record in which every field is nullable, so any value may be absent.
 */
package app.task

data class AdRecord(
    val uuid: String?,
    val slotId: Int?,
    val platformId: Int?,
    val adId: String?,
    val price: Long?,
    val adActivityTime: Long?
)
