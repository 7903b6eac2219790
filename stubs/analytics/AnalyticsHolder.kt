// Stand-in for the analytics/ad-report SDK's ad-event report calls (not served by any
// registry): only the members the app calls. It sends nothing: each call is recorded in
// AnalyticsHolder.AdManager.events.
package analytics

import AnalyticsHolder.AdManager
import dot.ReportActionType

object AnalyticsHolder {
    @JvmStatic
    fun getInstance(): AdManager = AdManager.getInstance()

    @JvmStatic
    fun track(
        actionType: ReportActionType, uuid: String, slotId: Int, modelId: Int, platformId: Int, adId: String,
        waterfallPlatformId: Int, waterfallId: String, price: Int, result: Int, timeLength: Long, requestId: String,
    ) = AdManager.record("track ${actionType.typeCode} $uuid $slotId $platformId $adId $price $result")

    @JvmStatic
    fun trackContent(
        uuid: String, slotId: Int, modelId: Int, platformId: Int, adId: String,
        waterfallPlatformId: Int, waterfallId: String, price: Int, originSlotId: Int, content: String,
    ) = AdManager.record("content $uuid $slotId $platformId $adId $content")

    @JvmStatic
    fun trackFilled(slotId: Int, platformId: Int, adId: String, price: Int) =
        AdManager.record("filled $slotId $platformId $adId $price")

    @JvmStatic
    fun trackError(uuid: String, slotId: Int, modelId: Int, platformId: Int, adId: String, price: Int, code: Int, subCode: Int) =
        AdManager.record("error $uuid $slotId $platformId $adId $code $subCode")
}
