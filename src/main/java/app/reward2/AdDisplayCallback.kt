/*
 * Handles an ad load result for a withdraw-task dialog: a failure logs an event, calls
 * invokeHostSecondary and reports an error, while a ready ad is logged and then shown.
 */
package app.reward2

import ads.flyweight.AdFlyweight
import ads.slot2.AdListener
import app.bmi.ErrorReporter
import app.events.EventTracker
import app.util.StringDecoder
import app.utils.ToastUtils

class AdDisplayCallback(
    private val dialog: WithdrawTaskDialog,
) : AdListener {
    override fun onAdFailed() {
        EventTracker.trackAdReady(
            StringDecoder.decode("", "")
        )
        dialog.invokeHostSecondary()
        ErrorReporter.report("", "", ToastUtils)
    }

    override fun onAdReady(adFlyweight: AdFlyweight) {
        EventTracker.trackAdReady(
            StringDecoder.decode("", "")
        )
        // The ad is shown inside the dialog's layout and reports to a RewardAdListener bound to
        // the same dialog.
        adFlyweight.show(
            dialog.requireActivity(),
            WithdrawTaskDialog.bindingOf(dialog).layout,
            RewardAdListener(dialog = dialog)
        )
    }
}
