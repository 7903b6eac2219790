package app.ads.ui

import ads.flyweight.AdCallbacks
import ads.flyweight.AdFlyweight
import ads.flyweight.ArgChecks
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import android.animation.ValueAnimator
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.api.error.ApiError
import app.bmi.ErrorReporter
import app.lucky.NoviceWalletDialogFragment
import app.res.ActivityReadyListener
import app.reward.task.TaskStore
import app.reward2.RewardDialog
import app.response.ServerTimeSync
import app.util.StringDecoder
import app.utils.ToastUtils
import app.utils.hideGone
import app.utils.showView
import app.utils.truncateToHour
import kotlinx.coroutines.flow.FlowCollector

class HomeFragment {
    class AdReadyListener(private val homeFragment: HomeFragment) : AdListener {
        override fun onAdReady(adFlyweight: AdFlyweight) {
            homeFragment.showHostProgress()
            adFlyweight.show(
                homeFragment.requireActivity(),
                homeFragment.binding.adView,
                AdEventListener(homeFragment)
            )
        }

        override fun onAdFailed() {
            ErrorReporter.report("", "", ToastUtils.instance)
            homeFragment.showHostProgress()
        }

        class AdEventListener(private val homeFragment: HomeFragment) : AdCallbacks {
            override fun onAdStarted() {
                // No action needed when ad shows
            }

            override fun onAdError(adError: ApiError) {
                ErrorReporter.report("", "", ToastUtils.instance)
            }

            override fun onAdClosed() {
                // No action needed when ad closes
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
                ArgChecks.checkAdIds("", "", uuid, "", "", adId, "", "", requestId)
                homeFragment.showHostProgress()
                TaskStore.instance.setZeroTime(truncateToHour(ServerTimeSync.getTimeSinceRefresh()) + 24*60*60*1000)
                hideGone(homeFragment.binding.loadingView)
                showView(homeFragment.binding.adContainer)
                hideGone(homeFragment.binding.emptyView)

                val dialog = RewardDialog()
                dialog.dismissListener = ActivityAdCallback(dialog, homeFragment)
                dialog.show(homeFragment.requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
            }

            class ActivityAdCallback(
                private val dialog: RewardDialog,
                private val homeFragment: HomeFragment
            ) : ActivityReadyListener {
                override fun onActivityReady(activity: FragmentActivity) {
                    val slotLoader = AdSlotLoader.getInstanceLazy()
                    val adServerSlotId = 1020 // Ad server slot ID
                    
                    slotLoader.requestAd(adServerSlotId, listener = object : AdListener {
                            override fun onAdReady(adFlyweight: AdFlyweight) {
                                AdSlotLoader.getInstanceLazy().refreshAd(adServerSlotId)
                                adFlyweight.show(dialog.requireActivity(), homeFragment.binding.adView, null)
                            }
                            
                            override fun onAdFailed() {
                            }
                        }, scope = dialog.lifecycleScope)
                }
            }
        }
    }

    class FormatTextUpdateListener(
        private val view: TextView,
        private val format: String
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            view.text = String.format(format, animation.animatedValue)
        }
    }

    class DailyResetCollector(private val homeFragment: HomeFragment) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            if (TaskStore.instance.getZeroTime() != truncateToHour(ServerTimeSync.getTimeSinceRefresh()) + 24*60*60*1000) {
                hideGone(homeFragment.binding.loadingView)
                hideGone(homeFragment.binding.adContainer)
                showView(homeFragment.binding.emptyView)
            } else {
                hideGone(homeFragment.binding.loadingView)
                showView(homeFragment.binding.adContainer)
                hideGone(homeFragment.binding.emptyView)
            }
        }
    }

    private suspend fun delayedAdShow() {
        // Delay for 300 ms
        kotlinx.coroutines.delay(300)

        // Show the dialog after delay
        NoviceWalletDialogFragment.show(
            requireActivity().supportFragmentManager
        )
    }
    object NoOpIntCollector : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
        }
    }
}
