/*
 * Callback interface that ClusterConfig carries as trackListener, for ad lifecycle events: show,
 * close, play completion, result, bid, exposure, finish and error. Most callbacks identify the ad
 * with the same set of uuid, slot, model, platform, ad id, waterfall platform, waterfall id and
 * price. Some also add a result code, durations, an Activity or a request id.
 */
package ad.cluster.config

import android.app.Activity

interface TrackListener {
    /**
     * Unlike the other callbacks, this one carries no uuid or platform data and identifies the ad
     * by slot and model alone.
     */
    fun onShowAd(
        slotId: Int,
        modelId: Int,
        showActivity: Activity?
    )

    fun onAdClosed(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        waterfallPlatformId: Int,
        waterfallId: String,
        price: Int,
        result: Int,
        timeLength: Long,
        activityTime: Long,
        showActivity: Activity?,
        requestId: String
    )

    fun onAdPlayComplete(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        waterfallPlatformId: Int,
        waterfallId: String,
        price: Int,
        timeLength: Long,
        requestId: String
    )

    /**
     * contentMap is nullable and has untyped keys and values.
     */
    fun onAdResult(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        waterfallPlatformId: Int,
        waterfallId: String,
        price: Int,
        result: Int,
        timeLength: Long,
        contentMap: Map<*, *>?,
        requestId: String
    )

    /**
     * Receives no duration or request id, unlike exposure and result.
     */
    fun onAdBid(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        waterfallPlatformId: Int,
        waterfallId: String,
        price: Int
    )

    fun onAdExposure(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        waterfallPlatformId: Int,
        waterfallId: String,
        price: Int,
        timeLength: Long,
        requestId: String
    )

    fun onAdFinish(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        waterfallPlatformId: Int,
        waterfallId: String,
        price: Int,
        result: Int,
        timeLength: Long
    )

    /**
     * Replaces the waterfall fields with platformAdId and two numeric codes.
     */
    fun onAdError(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        platformAdId: String,
        price: Int,
        code0: Int,
        code1: Int
    )
}
