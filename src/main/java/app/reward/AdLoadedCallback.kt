/*
 * Handles ad load results for the reward dialog. A failed load is ignored, and a ready ad is shown
 * inside the dialog's layout. The task's coins are credited only from the ad's event report, right
 * after that event goes to AdReporter.
 */
package app.reward

import ads.AdEventListener
import ads.AdFlyweight
import ads.AdReporter
import androidx.lifecycle.lifecycleScope
import app.api.error.ApiError
import ads.slot2.AdListener
import app.task.TaskRecord

class AdLoadedCallback(
    private val fragment: RewardDialogFragment,
    private val taskCompletedMessage: TaskRecord
) : AdListener {
    override fun onAdFailed() {
    }

    override fun onAdReady(adFlyweight: AdFlyweight) {
        // Showing waits for the resumed state, and a null activity ends the block without showing
        // anything.
        fragment.lifecycleScope.launchWhenResumed {
            val activity = fragment.activity ?: return@launchWhenResumed
            adFlyweight.show(activity, fragment.binding.layout, object : AdEventListener {
                override fun onAdError(adError: ApiError) {}
                override fun onAdClicked() {}
                override fun onAdShown() {}
                override fun reportAdEvent(
                    uuid: String,
                    slotId: Int,
                    platformId: Int,
                    adId: String,
                    price: Long,
                    adActivityTime: Long,
                    requestId: String
                ) {
                    AdReporter.report("", "", uuid, "", "", adId, "", "", requestId)
                    fragment.rewardCoins(taskCompletedMessage.reward)
                }
            })
        }
    }
}
