/*
 * Listens to a rewarded ad and, once its event is reported, requests a withdrawal of the item
 * selected in the dialog's adapter. Errors and a missing selection both call invokeHostSecondary
 * and report.
 */
package app.reward2

import ads.flyweight.AdEventListener as AdShowListener
import ads.flyweight.ArgChecks
import app.api.error.ApiError
import app.bmi.ErrorReporter
import app.events.EventTracker
import app.util.StringDecoder
import app.utils.ToastUtils

class RewardAdListener(
    private val dialog: WithdrawTaskDialog,
) : AdShowListener {

    override fun onAdClosed() {

    }

    override fun onAdError(adError: ApiError) {
        dialog.invokeHostSecondary()
        ErrorReporter.report("", "", ToastUtils)
    }

    override fun onAdShown() {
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
        // The ad identifiers are checked before anything is tracked or withdrawn.
        ArgChecks.checkAdIds(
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

        EventTracker.trackAdEvent(StringDecoder.decode("", ""))

        // The index is only checked against the upper bound, so a selectedIndex equal to
        // items.size takes the error branch.
        if (dialog.adapter.selectedIndex < dialog.adapter.items.size) {
            val adapter = dialog.adapter
            val withdrawItem = adapter.items[adapter.selectedIndex]
            // The outcome of the request goes to a WithdrawCallback bound to the same dialog.
            WalletController.requestWithdraw(
                withdrawItem,
                WithdrawCallback(dialog)
            )
        } else {
            EventTracker.trackEvent(StringDecoder.decode("", ""))
            dialog.invokeHostSecondary()
            ErrorReporter.report("", "", ToastUtils)
        }
    }
}
