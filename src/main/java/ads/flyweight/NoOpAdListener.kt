/*
 * Open AdListener whose show, load and error callbacks do nothing. reportAdEvent only hands uuid,
 * adId and requestId, with empty labels and hints, to ArgChecks.checkAdIds.
 */
package ads.flyweight

import app.api.error.ApiError

open class NoOpAdListener : AdListener {
    override fun reportAdEvent(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String,
    ) {
        ArgChecks.checkAdIds(
            "", "", uuid,
            "", "", adId,
            "", "", requestId,

            )
    }

    override fun onAdShow() {
    }

    override fun onAdLoaded() {
    }

    override fun onAdError(adError: ApiError) {
    }
}
