/*
 * Full-screen, non-cancelable dialog that plays a chained entrance animation, runs two countdowns
 * that each press the confirm button automatically, and on confirm requests an ad for screen 2001
 * through AdManager2. A loading dialog covers the wait and is dismissed when the ad is ready or
 * fails. The confirm click disables the button so only one request runs, and a failure re-enables
 * it for a retry. A second showAd overload shows an ad into the layout and, after it loads,
 * configures and requests more slots. Its price report records a task and calls setupViews2, which
 * starts ad initialization, notifies AdManager and dismisses the dialog.
 */
package app.ads.splash

import ads.flyweight.AdFlyweight
import ads.slot2.AdListener
import ads.slot2.AdManager2
import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import app.ui.binding.TimeFormatter
import app.reward.AdLoadingDialog
import app.res.AdManager
import app.res.AppConfigRepository
import app.res.ResourceIds
import app.events.Analytics
import app.bmi.ErrorReporter
import app.text.NumberPad
import app.utils.Countdown
import app.utils.ToastUtils
import app.utils.hideGone
import app.utils.hideInvisible
import app.utils.showView
import app.util.StringDecoder
import kotlinx.coroutines.launch
import ads.flyweight.AdCallbacks
import ads.flyweight.ArgChecks
import app.api.error.ApiError
import app.res.AppHost
import app.res.BaseBindingDialogFragment
import app.reward.task.TaskManager
import app.reward.task.TaskStore
import app.util.Strings
import kotlinx.coroutines.delay
import ads.slot2.AdSlotLoader
import app.task.AdRecord
import app.config.BuildInfo
import app.events.EventTracker
import app.res.AppLifecycleTracker
import app.res.R
import ads.slot2.AdManager2 as AdLoadSession

/**
 * The window settings, tracking name and binding come from the overrides below, and all view work
 * starts from setupViews.
 */
class AdCountdownDialog : ViewBindingBase<TimeFormatter>() {

    /**
     * Wall-clock time taken when the entrance animation actually starts, not when setupViews runs.
     */
    private var startTimeMillis = 0L
    /**
     * Multiplier on every animation duration; at 1 the durations stay as written, e.g. the
     * entrance runs 250 * 1 = 250 ms.
     */
    private val speedScale = 1L

    /**
     * Lazy, so the loading dialog is built on first use; the same instance is shown by showAd and
     * later dismissed by whichever ad callback fires.
     */
    private val adDialog by lazy { AdLoadingDialog.newInstance(false, false) }

    override fun getTrackingName(): String =
        StringDecoder.decode("", "")

    /**
     * Top gravity, a 0.9 dim and match-parent width and height make the dialog cover the whole
     * screen.
     */
    override fun getGravity(): Int =
        Gravity.TOP

    override fun getDimAmount(): Float =
        0.9f

    override fun getWindowWidth(): Int =
        WindowManager.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int =
        WindowManager.LayoutParams.MATCH_PARENT

    override fun setupViews() {
        var entranceAnim: ObjectAnimator
        val scaleUpAnim: ObjectAnimator
        val elevationAnim: ObjectAnimator
        val bouncePulseAnim1: ObjectAnimator
        val bouncePulseAnim2: ObjectAnimator
        val bouncePulseAnim3: ObjectAnimator
        val bouncePulseAnim4: ObjectAnimator
        val bouncePulseAnim5: ObjectAnimator
        val bouncePulseAnim6: ObjectAnimator

        // Outside taps and back presses are both blocked, so the dialog closes only through the ad
        // callbacks or setupViews2.
        setOutsideTouchCancelable(false)
        isCancelable = false

        // Shared durations in ms: 300 for grow steps, 230 for the first shrink, 150 for the
        // overshoot and short moves, 190 for the final settle.
        val baseAnimDuration = 300L
        val bounceDuration1 = (230).toLong()
        val bounceDuration2 = (150).toLong()
        val shrinkDuration = (190).toLong()

        // Starting the progress view from this listener ties it to the first frame of the overlay
        // animation rather than to setupViews.
        entranceAnim = ObjectAnimator.ofFloat(binding.overlay, StringDecoder.decode("", ""), 0f, 1f).apply {
            duration = 250 * speedScale
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    startTimeMillis = System.currentTimeMillis()
                    binding.progressView.startProgress()
                }

                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        // The icon is made visible only when its 150 ms scale from 0.15 to 1 begins, so it never
        // appears at full size first.
        scaleUpAnim = ObjectAnimator.ofFloat(binding.icon, StringDecoder.decode("", ""), 0.15f, 1f).apply {
            duration = 150 * speedScale
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding.icon.showView()
                }

                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        // A decelerating 0 to 360 turn over 300 ms; its start also launches the hint view's own
        // animation.
        val rotateAnim = ObjectAnimator.ofFloat(binding.icon, StringDecoder.decode("", ""), 0f, 360f).apply {
            interpolator = DecelerateInterpolator()
            duration = baseAnimDuration * speedScale
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    lifecycleScope.launch {
                        binding.hintView.playAnimation()
                    }
                }

                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        // Both this and elevationBounce2 take pulseView from 0.15 to 1.1 over 300 ms, and only
        // elevationBounce2 drives the rest of the chain.
        elevationAnim = ObjectAnimator.ofFloat(binding.pulseView, StringDecoder.decode("", ""), 0.15f, 1.1f).apply {
            duration = baseAnimDuration * speedScale
        }

        val elevationBounce2 = ObjectAnimator.ofFloat(binding.pulseView, StringDecoder.decode("", ""), 0.15f, 1.1f).apply {
            duration = 300 * speedScale
        }

        // Shrink step from 1.1 to 0.95 over 230 ms, started when elevationBounce2 ends.
        bouncePulseAnim1 = ObjectAnimator.ofFloat(binding.pulseView, StringDecoder.decode("", ""), 1.1f, 0.95f).apply {
            duration = bounceDuration1 * speedScale
        }

        bouncePulseAnim2 = ObjectAnimator.ofFloat(binding.pulseView, StringDecoder.decode("", ""), 1.1f, 0.95f).apply {
            duration = bounceDuration1 * speedScale
        }

        // Overshoot step from 0.95 to 1.02 over 150 ms, started when the shrink ends.
        bouncePulseAnim3 = ObjectAnimator.ofFloat(binding.pulseView, StringDecoder.decode("", ""), 0.95f, 1.02f).apply {
            duration = bounceDuration2 * speedScale
        }

        bouncePulseAnim4 = ObjectAnimator.ofFloat(binding.pulseView, StringDecoder.decode("", ""), 0.95f, 1.02f).apply {
            duration = bounceDuration2 * speedScale
        }

        // The ring grows from 0.15 to 1 over 150 ms and is started from bouncePulseAnim4's start,
        // so it runs alongside the overshoot.
        val ringScaleAnim = ObjectAnimator.ofFloat(binding.ringView, StringDecoder.decode("", ""), 0.15f, 1f).apply {
            duration = bounceDuration2 * speedScale
        }

        // Settle step from 1.02 back to 1 over 190 ms, started when the overshoot ends.
        bouncePulseAnim5 = ObjectAnimator.ofFloat(binding.pulseView, StringDecoder.decode("", ""), 1.02f, 1f).apply {
            duration = shrinkDuration * speedScale
        }

        bouncePulseAnim6 = ObjectAnimator.ofFloat(binding.pulseView, StringDecoder.decode("", ""), 1.02f, 1f).apply {
            duration = shrinkDuration * speedScale
        }

        // The banner moves up by its own dimen height while fading from 1 to 0, both over 150 ms
        // with deceleration.
        val bannerSlideAnim = ObjectAnimator.ofFloat(
            binding.bannerView,
            StringDecoder.decode("", ""),
            0f,
            -resources.getDimension(ResourceIds.DimenIds.bannerHeight)
        ).apply {
            interpolator = DecelerateInterpolator()
            duration = bounceDuration2 * speedScale
        }

        val bannerOpacityAnim = ObjectAnimator.ofFloat(binding.bannerView, StringDecoder.decode("", ""), 1f, 0f).apply {
            interpolator = DecelerateInterpolator()
            duration = bounceDuration2 * speedScale
        }

        // The label is made visible only when its 230 ms scale from 0.15 to 1 begins.
        val labelScaleAnim = ObjectAnimator.ofFloat(binding.labelView, StringDecoder.decode("", ""), 0.15f, 1f).apply {
            duration = bounceDuration1 * speedScale
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding.labelView.showView()
                }

                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        // Pulse chain: grow, shrink, overshoot, settle.
        elevationBounce2.addListener(DualAnimatorStartListener(bouncePulseAnim1, bouncePulseAnim2))
        // Timing of the chain: 300 ms grow, 230 ms shrink, 150 ms overshoot, 190 ms settle, so the
        // settle ends about 870 ms after start.
        bouncePulseAnim2.addListener(AlphaAnimatorStartListener(bouncePulseAnim3, bouncePulseAnim4))
        // Revealing the ring on the overshoot's start rather than its end keeps it hidden until
        // the pulse begins to rebound.
        bouncePulseAnim4.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                binding.ringView.showView()
                ringScaleAnim.start()
            }

            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // Two listeners sit on bouncePulseAnim4: one acts on its start, this one starts the settle
        // step on its end.
        bouncePulseAnim4.addListener(ChainedAnimatorListener(bouncePulseAnim5, bouncePulseAnim6))

        // The hint is set to gone once its animation ends, so it stops taking layout space.
        binding.hintView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                binding.hintView.hideGone()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        bouncePulseAnim6.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            
            // With the chain ending near 870 ms, the banner move and fade finish near 1020 ms and
            // the label near 1100 ms.
            override fun onAnimationEnd(animation: Animator) {
                lifecycleScope.launch {
                    bannerSlideAnim.start()
                    bannerOpacityAnim.start()
                    labelScaleAnim.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        // All starts happen in one frame; the timed chain is driven only by the listeners above,
        // not by start delays.
        entranceAnim.start()
        scaleUpAnim.start()
        rotateAnim.start()
        elevationAnim.start()
        elevationBounce2.start()
        // Shown as a plain float string, e.g. current 3 and target 4 give "0.75"; the division is
        // floating point, so a target of 0 yields "Infinity", or "NaN" when current is also 0.
        binding.rewardText.text = (AppConfigRepository.rewardSystem.current.toFloat() / AppConfigRepository.rewardSystem.target).toString()

        // Both countdowns confirm automatically when they run out.
        Countdown.launchCountdown(
            count = 7,
            lifecycleScope = lifecycleScope,
            onTick = { value ->
                binding.countdownText.text = value.toString() + StringDecoder.decode("", "")
            },
            onFinish = {
                if (binding.confirmButton.isClickable) {
                    // The clickable check stops a countdown from starting a second request while
                    // one is pending, since the click handler disables the button.
                    binding.confirmButton.performClick()
                }
            }
        )

        // The longer countdown presses confirm only if the button is clickable again when it
        // finishes, e.g. after onAdFailed re-enabled it.
        Countdown.launchCountdown(
            count = 60,
            lifecycleScope = lifecycleScope,
            onTick = { value ->
                binding.timerText.text =
                    StringDecoder.decode("", "") + (if (value < 10) NumberPad.pad("0", value) else value.toString()) + StringDecoder.decode("", "")
            },
            onFinish = {
                if (binding.confirmButton.isClickable) {
                    binding.confirmButton.performClick()
                }
            }
        )

        binding.confirmButton.setOnClickListener {
            // Disabling comes before the request so taps or countdown finishes during loading are
            // ignored; onAdFailed turns it back on.
            it.isClickable = false
            showAd()
        }
    }

    /**
     * Ad initialization is launched in this dialog's lifecycle scope, AdManager is told the
     * countdown finished only when an activity is attached, and the dialog is then dismissed with
     * state loss allowed.
     */
    override fun setupViews2() {
        lifecycleScope.launch {
            AdManager2.getInstanceLazy().initializeAds()
        }
        activity?.let {
            AdManager.onCountdownFinished(it)
        }
        dismissAllowingStateLoss()
    }

    /**
     * Shows the loading dialog, makes the ad container invisible, so it keeps its layout space,
     * logs an event and requests the ad for screen 2001.
     */
    private fun showAd() {
        adDialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
        binding.adContainer.hideInvisible()
        Analytics.event(StringDecoder.decode("", ""))
        AdManager2.getInstanceLazy().requestAd(
            screenId = 2001,
            listener = object : AdListener {
                override fun onAdReady(adFlyweight: AdFlyweight) {
                    Analytics.eventResult(StringDecoder.decode("", ""))
                    // Event 1022 is reported as soon as the ad is ready, before it is shown.
                    AdManager2.getInstanceLazy().reportAdEvent(1022)

                    // Both dismissals follow the show call in the same coroutine, so they run only
                    // after show returns.
                    lifecycleScope.launch {
                        adFlyweight.show(this@AdCountdownDialog)
                        adDialog.dismissAllowingStateLoss()
                        dismissAllowingStateLoss()
                    }
                }

                // On failure the loading dialog closes, an error is reported and confirm is
                // re-enabled so a tap or the remaining countdown can retry.
                override fun onAdFailed() {
                    adDialog.dismissAllowingStateLoss()
                    ErrorReporter.report("", "", ToastUtils.instance)
                    binding.confirmButton.isClickable = true
                }
            },
            lifecycleScope = lifecycleScope
        )
    }

    /**
     * The layout is inflated without attaching it to the container.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TimeFormatter =
        TimeFormatter.inflate(inflater, container, false)

    private fun initAds() {
        // Finishes the current task in TaskStore with true.
        TaskStore.getInstance().finishTask(true)
    }

    /**
     * Function object that asks AdManager for a new ad dialog on every invoke.
     */
    object DeferredAdLoader : () -> BaseBindingDialogFragment<*> {
        override fun invoke(): BaseBindingDialogFragment<*> {
            return AdManager.createAdDialog()
        }
    }

    /**
     * Staged reveal: after 100 ms the pull view is hidden and the other views shown, 50 ms later
     * the open animations start, and 50 ms after that the bottom fade, about 200 ms in all.
     */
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


    /**
     * Starts both given animators when the observed one ends, so they follow it rather than
     * overlap it; the two listeners below do the same.
     */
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

    /**
     * Keeps the dialog so the ad can be placed in its adContainer when slot 1022 is ready.
     */
    class AdLoadCallback(private val dialog: AdCountdownDialog) : AdListener {
        override fun onAdReady(adFlyweight: AdFlyweight) {
            Analytics.trackAdReady(Strings.decode("", ""))
            // The ad is only shown while an activity is in front
            AppLifecycleTracker.instance.currentActivity?.let { activity ->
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
                        // uuid, adId and requestId go through ArgChecks.checkAdIds before the
                        // event is tracked.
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

    /**
     * Waits 200 ms and then starts the ad timer's countdown.
     */
    private suspend fun delayedAnimation() {
        delay(200)
        binding.adTimer.startCountdown()
    }

    
    // Shows the splash ad in the dialog's layout and, once it has loaded,
    // configures and requests the follow-up ad slots.
    private fun showAd(adFlyweight: AdFlyweight) {
        lifecycleScope.launch {
            // After one second the ad needs a current activity; if there is none, nothing is shown
            // and none of the callbacks run.
            delay(1000)
            AppLifecycleTracker.getInstance().currentActivity?.let { activity ->
                adFlyweight.show(
                    activity,
                    binding.layout,
                    object : AdCallbacks {
                        override fun onAdLoaded() {
                            // The loading dialog is closed as soon as the ad loads, before the
                            // follow-up slots are configured.
                            adDialog.dismissAllowingStateLoss()
                            markInitialized()
                            EventTracker.trackClick(StringDecoder.decode("", ""))
                            
                            lifecycleScope.launch {
                                // The follow-up slots are configured 5 s after load, in the
                                // dialog's lifecycle scope.
                                delay(5000)
                                
                                // The slot size comes from a dimen in pixels, truncated by toInt,
                                // e.g. 320.6 becomes 320.
                                AdSlotLoader.getInstance().configureSlot(
                                    slotType = 1040,
                                    admobFormat = activity.resources.getDimension(R.dimen.ad_slot_size).toInt()
                                )

                                AdSlotLoader.getInstance().configureSlot(
                                    slotType = 1020
                                )
                                // The load session is started only after both slots are
                                // configured.
                                AdLoadSession.getInstance().start()
                                
                                // Slot 1022 is only requested outside debug builds
                                if (!BuildInfo.isDebug()) {
                                    EventTracker.trackEvent(StringDecoder.decode("", ""))
                                    AdSlotLoader.getInstance().requestAd(
                                        slotId = 1022,
                                        listener = AdLoadCallback(this@AdCountdownDialog),
                                        scope = lifecycleScope
                                    )
                                }
                            }
                        }
                        
                        // On error the loading dialog closes, the error is reported and the skip
                        // button becomes clickable again.
                        override fun onAdError(error: ApiError) {
                            adDialog.dismissAllowingStateLoss()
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
                            // The record holds the reported fields except requestId.
                            TaskStore.getCoinBalance().startTask(
                                taskKey,
                                AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
                            )
                            // Calling setupViews2 here ends the flow: ads initialize, AdManager is
                            // notified and the dialog dismisses.
                            setupViews2()

                        }
                    }
                )
            }
        }
    }
}
