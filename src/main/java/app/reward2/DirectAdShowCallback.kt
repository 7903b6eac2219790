/*
 * Shows a loaded ad in the withdraw dialog's adContainer and routes its events to ShowAdListener,
 * or reports a load failure.
 */
package app.reward2

import ads.slot2.AdListener
import app.bmi.ErrorReporter
import flyweight.AdFlyweight
import app.utils.AppContextHolder2

class DirectAdShowCallback(private val dialog: WithdrawTaskDialog) : AdListener {
    override fun onAdReady(ad: AdFlyweight) {
        dialog.invokeHostPrimary()
        // Unlike AdShowCallback there is no attachment check, so the dialog must still be attached
        // when this fires.
        val fragmentActivity = dialog.requireActivity()
        val frameLayout = WithdrawTaskDialog.bindingOf(dialog).adContainer
        ad.show(fragmentActivity, frameLayout, ShowAdListener(dialog))
    }

    override fun onAdFailed() {
        ErrorReporter.report("", "", AppContextHolder2.context)
        dialog.invokeHostPrimary()
    }
}
