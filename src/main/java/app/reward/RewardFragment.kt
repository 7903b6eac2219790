package app.reward

import ads.flyweight.AdFlyweight
import ads.flyweight.AdShowCallback
import ads.flyweight.ArgChecks
import ads.slot2.AdListener
import android.animation.Animator
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.api.error.ApiError
import app.task.TaskRecord
import app.util.Strings
import AnalyticsTracker2.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardFragment : Fragment() {
    // Checks the layout's window focus every 333 ms and updates the timer when it changes.
    private suspend fun windowFocusPoller(f: RewardFragment) {
        while (true) {
            delay(333)
            val hasFocus = f.binding.layout.hasWindowFocus()
            Logger.log(Strings.decode("", "") + hasFocus + Strings.decode("", "") + f.lastWindowFocus)
            if (f.lastWindowFocus != hasFocus) {
                when {
                    hasFocus -> f.setTimerFocus(true)
                    else -> f.setTimerFocus(false)
                }
                f.lastWindowFocus = hasFocus
            }
        }
    }

    private class AnimationEndListener(private val f: RewardFragment) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
            f.lifecycleScope.launch { f.animationEndRefresh(f) }
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
    }

    private suspend fun animationEndRefresh(f: RewardFragment) {
        delay(100)
        f.observeBalance()
    }

    private suspend fun delayedRefresh(f: RewardFragment) {
        delay(100)
        f.observeBalance()
    }

    // Shows the loaded ad once the fragment is resumed and credits the task's coins when the ad reports back.
    private class AdLoadListener(private val f: RewardFragment, private val task: TaskRecord) :
        AdListener {
        override fun onAdReady(adFlyweight: AdFlyweight) {
            f.lifecycleScope.launchWhenResumed {
                f.activity?.let {
                    adFlyweight.show(it, f.binding.layout, object : AdShowCallback {
                        override fun onAdError(adError: ApiError) {}

                        override fun reportAdEvent(
                            uuid: String,
                            slotId: Int,
                            platformId: Int,
                            adId: String,
                            price: Long,
                            adActivityTime: Long,
                            requestId: String
                        ) {
                            ArgChecks.checkAdIds(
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
                            f.launchCoinsOf(task.coins)
                        }

                        override fun onAdOpened() {}

                        override fun onAdClosed() {}
                    })
                }
            }
        }

        override fun onAdFailed() {}
    }
}
