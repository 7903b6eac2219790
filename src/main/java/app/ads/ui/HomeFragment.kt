package app.ads.ui

import android.animation.Animator
import android.animation.ValueAnimator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ads.flyweight.AdCallbacks
import app.ads.flyweight.AdFlyweight
import Edddd5dE73.AdRecord
import app.ads.slot2.AdManager2
import app.ads.splash.Features
import app.api.error.ApiError
import app.events.Analytics
import app.res.AdManager
import app.res.AppHost
import app.res.AppLifecycleTracker
import app.res.BaseBindingDialogFragment
import app.reward.task.TaskStore
import app.util.Strings
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class HomeFragment : Fragment() {
    private lateinit var binding: FragmentHomeBinding

    private suspend fun delayedAnimatorStart(animator: ValueAnimator) {
        delay(1000)
        animator.start()
    }

    fun showHostProgress() {
        (requireActivity() as? BaseHostActivity)?.showProgress()
    }
    inner class AdCallbacksListener : AdCallbacks.AdEventListener {
        override fun onAdClicked() {
            Analytics.EventTracker.getInstance().trackClickEvent(
                Strings.StringDecoder.decode("", "")
            )
        }
        override fun onAdShown() {
            Analytics.EventTracker.getInstance().trackShowEvent(
                Strings.StringDecoder.decode("", "")
            )
            showHostProgress()
            lifecycleScope.launch {
                delay(10000)
                if (AdManager2.AdSlotLoader.getInstance().canRequest(1020, 0, 0)) {
                    AdManager2.AdSlotLoader.getInstance().requestAd(1020, listener = object : AdManager2.AdListener {
                        override fun onAdReady(item: AdFlyweight) {
                            AppLifecycleTracker.getInstance().currentActivity?.let { activity ->
                                item.show(activity, binding.adContainer, null)
                            }
                        }

                        override fun onAdFailed() {
                        }
                    }, scope = lifecycleScope)
                }
            }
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
            AdCallbacks.ArgChecks.checkAdIds(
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
            TaskStore.getInstance().incrementWeeklyCount()
            lifecycleScope.launchWhenResumed {
                val taskEquilibrium =
                    Features.NoviceTaskManager.getInstance().loadReport()?.price ?: 0L
                val taskName =
                    if (price + taskEquilibrium > 3000000L)
                        Strings.StringDecoder.decode("", "")
                    else
                        Strings.StringDecoder.decode("", "")
                val taskStore =  TaskStore.getInstance()

                taskStore.coinBalance.startTask(
                    taskName, AdRecord(
                        uuid, slotId, platformId, adId, price, adActivityTime
                    )
                )
                taskStore.localTaskManager.finishTask(Strings.StringDecoder.decode("", ""))
            }
        }

        override fun onAdError(adError: ApiError) {
        }
    }

    class ActivityReadyListener(private val host: BaseBindingDialogFragment<*>) : AppHost.ActivityReadyListener {
        override fun onActivityReady(activity: FragmentActivity) {
            if (AdManager.getStoredChannel() == Strings.StringDecoder.decode("", "")) {
                val dialogFragment =
                    AdManager.createDialog(Strings.StringDecoder.decode("", ""))
                dialogFragment.show(
                    host.requireActivity().supportFragmentManager,
                    Strings.StringDecoder.decode("", "")
                )
            }
        }
    }

    class AnimatorEndStarter(private val animator: ValueAnimator) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            animator.start()
        }
        override fun onAnimationCancel(animation: Animator) {}
    }

    class CounterFlowCollector<T>(
        private val homeFragment: HomeFragment
    ) : FlowCollector<T> {
        suspend fun updateCounter(i: Int) {
            homeFragment.binding.tvCounter.text = i.toString()
        }
        override suspend fun emit(value: T) {
            updateCounter((value as Number).toInt())
        }
    }
}
