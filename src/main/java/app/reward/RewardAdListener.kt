/*
 * Handles ad callbacks for the coin reward dialog, hiding its ad container when an ad fails or an
 * event is reported; the show and close callbacks do nothing.
 */
package app.reward

import ads.flyweight.AdEventListener
import ads.flyweight.ArgChecks.checkAdIds
import app.api.error.ApiError
import app.utils.hideGone

class RewardAdListener(private val dialog: CoinRewardDialog) : AdEventListener {
    override fun onAdShown() {
    }

    override fun onAdError(adError: ApiError) {
        hideGone(dialog.binding.adContainer)
    }

    override fun onAdClosed() {
    }

    override fun reportAdEvent(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
        // Of the reported values, only uuid, adId and requestId are passed on.
        checkAdIds(
            "",
            "",
            uuid,
            "",
            "",
            adId,
            "",
            "",
            requestId
        )
        hideGone(dialog.binding.adContainer)
    }
}
