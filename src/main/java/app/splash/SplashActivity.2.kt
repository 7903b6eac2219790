package app.splash

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ads.splash.Features.NoviceTaskManager
import app.api.error.ApiError
import app.binding.ActivitySplashBinding
import app.ecpm.RealTimePriceManager
import app.events.EventTracker
import app.utils.hideGone
import app.utils.viewBinding
import ads.flyweight.AdFlyweight
import ads.flyweight.AdShowCallback
import ads.flyweight.assertIds
import ads.nativeexpress.AdSceneFlyweight
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {

    val binding by viewBinding(ActivitySplashBinding::inflate)

    private val viewModel: SplashViewModel by viewModels()

    private fun launchAdJobs(adFlyweight: AdFlyweight) {
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                AdShowJob(adFlyweight)
            }
        }
        lifecycleScope.launch {
            RealTimePriceManager.resolveEcpmLevel(
                NoviceTaskManager.getStatus(),
                adFlyweight is AdSceneFlyweight,
                {
                    if (adLoadGuard.allowsLaunch(isLaunchedFromShortcut)) {
                        lifecycleScope.launch {
                            if (adFlyweight is AdSceneFlyweight) {
                                delay((500 + 1300).toLong())
                            }
                            val deviceInfo = StringBuilder()
                            EventTracker.trackAdRequest(
                                EventHub(activity = this@SplashActivity,deviceInfo,"",""))

                            isAdReady = true
                            AdSlotLoader.getInstance().requestAd(1013, listener = object:
                                AdListener {
                                override fun onAdReady(adFlyweight: AdFlyweight) {
                                    val deviceInfo = StringBuilder()
                                    EventTracker.trackAdEvent(
                                        EventHub(activity = this@SplashActivity,deviceInfo,"",""))
                                    adObject = adFlyweight
                                    checkAdDisplay()
                                    checkAdPermission()
                                }

                                override fun onAdFailed() {
                                    val deviceInfo = StringBuilder()
                                    EventTracker.trackAdEvent(
                                        EventHub(activity = this@SplashActivity,deviceInfo,"",""))
                                }
                            }, scope = this@SplashActivity.lifecycleScope)
                        }
                    } else {
                        checkAdDisplay()
                        checkAdPermission()
                    }
                }
            )
        }
    }

    class AdEventListener(private val activity: SplashActivity) : AdShowCallback {

        override fun reportAdEvent(
            uuid: String,
            slotId: Int,
            platformId: Int,
            adId: String,
            price: Long,
            adActivityTime: Long,
            requestId: String
        ) {
            assertIds(
                enrollmentId = "",
                activityCode = "",
                adUUID = uuid,
                slotId = "",
                userCodeId = "",
                thirdAdId = adId,
                platformJson = "",
                allianceType = "",
                extraMsg = requestId
            )
            val deviceInfo = StringBuilder()
            EventTracker.trackAdReport(EventHub(activity = activity,deviceInfo,"",""))
            // 上报完成后跳转
            activity.jumpToMain()
        }

        override fun onAdClosed() {
            activity.binding.hintView.hideGone()
            val deviceInfo = StringBuilder()
            EventTracker.trackAdClose(EventHub(activity = activity,deviceInfo,"",""))
        }

        override fun onAdShown() {
            val deviceInfo = StringBuilder()
            EventTracker.trackAdShow(
                EventHub(activity = activity,deviceInfo,"",""))
        }

        override fun onAdError(adError: ApiError) {
            activity.jumpToMain()
        }
    }
}
