/*
 * Handles a withdraw result from the dialog. Every result logs an event and calls
 * invokeHostSecondary. Success also shows a cash ad with the converted amount, and for a novice
 * item it trims the wallet count and posts two events on the bus. Any other result reports an
 * error.
 */
package app.reward2

import app.res.AdManager
import app.bmi.ErrorReporter
import app.reward2.ComponentRegistry as Event
import app.bus.EventBus as EventChannel
import app.events.EventTracker
import app.reward.task.TaskStore
import app.task.TaskRecord
import app.util.StringDecoder
import app.utils.ToastUtils
import app.utils.roundFloat as formatAmount

class WithdrawCallback(
    private val dialog: WithdrawTaskDialog,
) : WithdrawErrorListener {

    override fun onWithdrawError(withdrawErrorCode: WithdrawResult, withdrawItemData: WithdrawItem) {
        EventTracker.trackEvent(StringDecoder.decode("", ""))
        if (withdrawErrorCode == WithdrawResult.SUCCESS) {
            dialog.invokeHostSecondary()
            dialog.activity?.let {
                // Cash is divided by the local reward rate, so cash 50 at rate 10 gives 5, then
                // passed through formatAmount(1) and turned into text.
                val amountFormat =
                    (withdrawItemData.cash / TaskStore.getLocalTaskManager().getRewardRate()).formatAmount(
                        1
                    ).toString()
                val cash = AdManager.createCashAd(amountFormat)
                cash.show(
                    it.supportFragmentManager,
                    StringDecoder.decode("", "")
                )
            }
            // selectedIndex must be a valid index into the adapter's items, and this lookup runs
            // even when the dialog has no activity.
            val item1 = dialog.adapter.items[dialog.adapter.selectedIndex]
            if (item1.novice) {
                WalletController.trimCount()
                val taskRecord = TaskRecord("", 0)
                Event.of(EventChannel::class.java).post(
                    TaskRecord::class.java.name,
                    taskRecord,
                    0L
                )
                val placeholderModel = PlaceholderModel()
                Event.of(EventChannel::class.java).post(
                    PlaceholderModel::class.java.name,
                    placeholderModel,
                    0L
                )

            }
        } else {
            EventTracker.trackEvent(StringDecoder.decode("", ""))
            dialog.invokeHostSecondary()
            ErrorReporter.report("", "", ToastUtils)

        }
    }
}
