package app.reward2

import app.task.AdRecord
import app.api.error.ApiError
import app.bmi.ErrorReporter
import ads.flyweight.AdEventListener as AdShowListener
import ads.flyweight.ArgChecks
import messagebus.EventBus
import messagebus.EventBusProvider
import app.reward.task.TaskStore
import app.util.StringDecoder
import app.utils.AppContextHolder2

/**
 * Once the shown ad reports its event, calls invokeHostPrimary, shows a hint, records the ad in
 * TaskStore and notifies listeners through the event bus.
 */
class ShowAdListener(private val dialog: WithdrawTaskDialog) : AdShowListener {
    override fun reportAdEvent(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
        // The ids are validated before any state changes, so a check that throws leaves the dialog
        // and TaskStore untouched.
        ArgChecks.checkAdIds(
            "", "", uuid, "", "", adId,
            "", "", requestId
        )
        dialog.invokeHostPrimary()
        dialog.showHint(StringDecoder.decode("", ""))
        // The AdRecord keeps uuid, slot, platform, ad id, price and activity time, but not
        // requestId.
        TaskStore.startTask(
            StringDecoder.decode("", ""),
            AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
        )
        // Posts a new PlaceholderModel keyed by its class name with zero delay, so subscribers to
        // that key hear that a task was started.
        EventBusProvider.get(EventBus::class.java)
            .postDelayed(PlaceholderModel::class.java.name, PlaceholderModel(), 0)
    }

    override fun onAdShown() {}
    override fun onAdClosed() {}
    override fun onAdError(adError: ApiError) {
        ErrorReporter.report("", "", AppContextHolder2.context)
    }
}
