/*
 * Ad event listener that dismisses the fragment's loading dialog when the ad closes. After a
 * reported event it checks the ids and, only if showSelector is true, opens the wallet selector.
 */
package app.reward2

import ads.flyweight.ArgChecks as AdCallbacks
import ads.flyweight.AdEventListener as AdEventCallback
import app.api.error.ApiError

class DismissDialogAdListener(
    val fragment: CoinRewardFragment,
    val showSelector: Boolean
) : AdEventCallback {
    override fun onAdShow() {
    }

    override fun onAdError(adError: ApiError) {
    }

    override fun onAdClosed() {
        // dismissAllowingStateLoss lets the dialog close even after the fragment's state has been
        // saved.
        fragment.loadingDialog.dismissAllowingStateLoss()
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
        AdCallbacks.checkAdIds("", "", uuid, "", "", adId, "", "", requestId)
        if (showSelector) {
            fragment.showWalletSelector()
        }
    }

}
