package app.ads.splash

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ads.flyweight.AdCallbacks
import ads.flyweight.AdFlyweight
import ads.flyweight.ArgChecks
import ads.slot2.AdSlotLoader
import Edddd5dE73.AdRecord
import app.api.error.ApiError
import app.config.BuildInfo
import app.events.EventTracker
import app.bmi.ErrorReporter
import app.res.AppLifecycleTracker
import app.res.R
import app.reward.AdLoadSession
import app.reward.task.TaskStore
import app.utils.ToastUtils
import app.util.StringDecoder

/**
 * Shows the splash ad in the dialog's layout and, once it has loaded,
 * configures and requests the follow-up ad slots.
 */
class AdCountdownDialog : CountdownDialogFragment() {
    
    private fun showAd(adFlyweight: AdFlyweight) {
        lifecycleScope.launch {
            delay(1000)
            AppLifecycleTracker.getInstance().currentActivity?.let { activity ->
                adFlyweight.show(
                    activity = activity,
                    container = binding.layout,
                    callback = object : AdCallbacks {
                        override fun onAdLoaded() {
                            loadingDialog.dismissAllowingStateLoss()
                            markInitialized()
                            EventTracker.trackClick(StringDecoder.decode("", ""))
                            
                            lifecycleScope.launch {
                                delay(5000)
                                
                                AdSlotLoader.getInstance().configureSlot(
                                    slotType = 1040,
                                    admobFormat = activity.resources.getDimension(R.dimen.ad_slot_size).toInt()
                                )

                                AdSlotLoader.getInstance().configureSlot(
                                    slotType = 1020
                                )
                                AdLoadSession.getInstance().start()
                                
                                // Slot 1022 is only requested outside debug builds
                                if (!BuildInfo.isDebug()) {
                                    EventTracker.trackEvent(StringDecoder.decode("", ""))
                                    AdSlotLoader.getInstance().requestAd(
                                        adSlotId = 1022,
                                        listener = AdLoadCallback(this@AdCountdownDialog),
                                        scope = lifecycleScope
                                    )
                                }
                            }
                        }
                        
                        override fun onAdError(error: ApiError) {
                            loadingDialog.dismissAllowingStateLoss()
                            ErrorReporter.report("", "", ToastUtils)
                            binding.skipButton.isClickable = true
                        }
                        
                        override fun onAdShown() {
                            EventTracker.trackShow(StringDecoder.decode("", ""))
                        }
                        
                        override fun reportAdEvent(
                            uuid: String, slotId: Int, platformId: Int, adId: String, price: Long,
                            adActivityTime: Long, requestId: String
                        ) {
                            ArgChecks.checkAdIds("", "", uuid, "", "", adId, "", "", requestId)

                            EventTracker.trackLoad(StringDecoder.decode("", ""))
                            
                            // The task key depends on whether the combined price exceeds the threshold
                            val taskKey = if (price + (VideoTask.loadReport()?.price ?: 0) > 3000000L)
                                StringDecoder.decode("", "")
                            else
                                StringDecoder.decode("", "")
                            TaskStore.getCoinBalance().startTask(
                                taskKey,
                                AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
                            )
                            setupViews2()

                        }
                    }
                )
            }
        }
    }
}
