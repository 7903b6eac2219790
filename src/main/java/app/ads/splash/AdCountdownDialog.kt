package app.ads.splash

import android.animation.Animator
import android.animation.ObjectAnimator
import ads.flyweight.AdCallbacks
import ads.flyweight.AdFlyweight
import ads.flyweight.ArgChecks
import ads.slot2.AdListener
import app.api.error.ApiError
import app.events.Analytics
import app.res.ApiServiceProvider
import app.res.AppHost
import app.res.BaseBindingDialogFragment
import app.reward.task.TaskManager
import app.reward.task.TaskStore
import app.util.Strings
import app.utils.hideGone
import app.utils.showView
import kotlinx.coroutines.delay

class AdCountdownDialog {

    private fun initAds() {
        TaskManager.enableRewardTask(TaskStore.getInstance(), true)
    }

    object DeferredAdLoader : () -> BaseBindingDialogFragment<*> {
        override fun invoke(): BaseBindingDialogFragment<*> {
            return ApiServiceProvider.createAdDialog()
        }
    }

    private suspend fun openAnimationSequence(
        openPullAnim: ObjectAnimator,
        openAlphaAnim: ObjectAnimator,
        bottomAlphaAnim: ObjectAnimator
    ) {
        delay(100)
        binding.pullView.hideGone()
        binding.bottomView.showView()
        binding.titleView.showView()
        binding.alphaView.showView()
        binding.buttonView.showView()

        delay(50)
        openPullAnim.start()
        openAlphaAnim.start()

        delay(50)
        bottomAlphaAnim.start()
    }


    class AlphaAnimatorStartListener(
        private val firstAnim: ObjectAnimator,
        private val secondAnim: ObjectAnimator
    ) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            firstAnim.start()
            secondAnim.start()
        }

        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    class DualAnimatorStartListener(
        private val firstAnim: ObjectAnimator,
        private val secondAnim: ObjectAnimator
    ) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            firstAnim.start()
            secondAnim.start()
        }

        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    class ChainedAnimatorListener(
        private val firstAnim: ObjectAnimator,
        private val secondAnim: ObjectAnimator
    ) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            firstAnim.start()
            secondAnim.start()
        }

        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    class AdLoadCallback(private val dialog: AdCountdownDialog) : AdListener {
        override fun onAdReady(adFlyweight: AdFlyweight) {
            Analytics.trackAdReady(Strings.decode("", ""))
            // The ad is only shown while an activity is in front
            AppHost.instance.currentActivity?.let { activity ->
                adFlyweight.showInContainer(activity, dialog.binding.adContainer, object :
                    AdCallbacks {
                    override fun onAdError(adError: ApiError) {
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
                        Analytics.trackAdEvent(Strings.decode("", ""))
                    }

                    override fun onAdClosed() {}
                    override fun onAdShown() {
                        Analytics.trackAdShown(Strings.decode("", ""))
                    }
                })
            }
        }

        override
        fun onAdFailed() {
        }
    }

    private suspend fun delayedAnimation() {
        delay(200)
        binding.adTimer.startCountdown()
    }
}
