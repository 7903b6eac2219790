/*
 * Runs a full-screen, non-cancelable countdown dialog that plays intro animations and then
 * requests a rewarded ad for slot 2001. The request starts automatically when the three-second
 * countdown ends, or earlier if the user taps the skip view. showAd sets a guard flag and a
 * timestamp before calling the ad loader. The loader answers through onAdReady, onAdPrepared,
 * onAdFailed or onAdError on this dialog. reportAdEvent credits the reward and closes the dialog,
 * while readyToAutoStart lets onResume retry the automatic request after the user returns.
 */
package app.ads.splash

import android.animation.Animator
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import ads.splash.AppEvents as Channels
import app.ads.flyweight.AdCallbacks
import app.ads.flyweight.AdFlyweight
import ads.flyweight.ArgChecks
import ads.slot2.AdManager2
import app.animation.createHandWaveAnimator
import app.animation.createLayerAnimator
import app.animation.createPulseAnimator
import app.api.error.ApiError
import app.bmi.ErrorReporter
import app.bus.MessageBus
import app.events.Analytics
import game.QuizStats
import app.task.AdRecord
import app.reward.task.TaskStore
import app.res.AppConfigRepository
import app.res.AppLifecycleTracker
import app.res.BaseBindingDialogFragment
import app.res.ResourceIds
import app.ui.binding.AdCountdownBinding
import app.utils.CountdownTimer
import app.utils.ToastUtils
import app.utils.hideGone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdCountdownDialog2 : BaseBindingDialogFragment<AdCountdownBinding>(),
    AdManager2.AdListener, AdCallbacks {

    /**
     * Set before each request and cleared only by onAdFailed or onAdError, so the countdown end,
     * the skip tap and onResume cannot start a second request while one is pending or after one
     * has been shown.
     */
    private var adRequested = false
    /**
     * Request time from the monotonic elapsedRealtime clock, so wall-clock changes cannot distort
     * the wait computed in onAdReady.
     */
    private var lastShownTime = 0L
    /**
     * Becomes true when the countdown finishes; onResume reads it to start the ad if the countdown
     * ended while the dialog was not resumed.
     */
    private var readyToAutoStart = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        AdCountdownBinding.inflate(inflater, container, false)

    override fun getWindowWidth() = -1
    override fun getWindowHeight() = -1
    override fun getDimAmount() = 0f

    override fun getTrackingName(): String =
        Mbb413bb3bM.AA5gggg40g_2.A148vvAvvv2("", "")

    override fun setupViews() {
        // Both outside taps and back presses are disabled, so the user cannot close the dialog
        // before the ad flow ends.
        setOutsideTouchCancelable(false)
        isCancelable = false

        playIntroAnimation()
        // On finish the skip view stops taking taps, and the ad is requested at once only when the
        // dialog is resumed; otherwise readyToAutoStart leaves the request to onResume.
        CountdownTimer.launchCountdown(
            seconds = 3,
            viewModelScope = lifecycleScope,
            onEachTick = { i ->
                binding.countdownText.text = getString(ResourceIds.Messages.countdownFormat, i)
            },
            onFinish = {
                readyToAutoStart = true
                binding.countdownText.hideGone()
                binding.skipView.isClickable = false
                if (isResumed) showAd(auto = true)
            }
        )

        // This manual path only works during the countdown, because onFinish makes the skip view
        // unclickable; adRequested keeps it from duplicating the automatic request.
        binding.skipView.setOnClickListener { showAd(auto = false) }
        // Shows the reward amount divided by the local rate, so an amount of 100 at a rate of 10
        // shows 10.
        binding.rewardText.text =
            (AppConfigRepository.rewardSystem.rewardAmount / TaskStore.instance.localTaskManager.rewardRate).toString()

        binding.animationView.setAnimation(Mbb413bb3bM.AA5gggg40g_2.A148vvAvvv2("", ""))
        binding.animationView.setImageAssetsFolder(Mbb413bb3bM.AA5gggg40g_2.A148vvAvvv2("", ""))
        // Replays the animation 600 ms after each end, so it loops with a pause; the first play is
        // started by the intro layer animator.
        binding.animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                lifecycleScope.launch {
                    delay(600)
                    binding.animationView.playAnimation()
                }
            }
        })

        QuizStats.tracker.track(ResourceIds.StringIds.dialogOpened)
    }

    private fun showAd(auto: Boolean) {
        if (adRequested) return
        adRequested = true

        Analytics.EventTracker.instance.trackRequest(
            Mbb413bb3bM.AA5gggg40g_2.A148vvAvvv2(if (auto) "" else "", "")
        )
        QuizStats.tracker.track(ResourceIds.StringIds.adRequest)
        showLoading()
        // Recorded before requestAd so onAdReady can measure how long loading has taken.
        lastShownTime = SystemClock.elapsedRealtime()
        AdManager2.AdSlotLoader.instance.requestAd(
            slotId = 2001,
            listener = this,
            scope = lifecycleScope
        )
    }

    /**
     * The layer animation runs first. Only when it ends do the pulse and hand animations start,
     * slots 2001 and 1020 get refreshed ahead of their later requests, and the looping animation
     * starts.
     */
    private fun playIntroAnimation() {
        val pulse = createPulseAnimator(binding.pulseIcon)
        val hand = createHandWaveAnimator(binding.leftIcon, binding.rightIcon)
        val layer = createLayerAnimator(binding.layer).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    pulse.start()
                    hand.start()
                    AdManager2.AdSlotLoader.instance.refreshAd(2001)
                    AdManager2.AdSlotLoader.instance.refreshAd(1020)
                    binding.animationView.playAnimation()
                }
            })
        }
        layer.start()
    }

    override fun onResume() {
        super.onResume()
        // Waits 400 ms after resuming before checking readyToAutoStart; if a request already ran,
        // adRequested turns this call into a no-op.
        lifecycleScope.launch {
            delay(400)
            if (readyToAutoStart) showAd(auto = true)
        }
    }

    override fun onAdShown() {
        Analytics.EventTracker.instance.trackShow(Mbb413bb3bM.AA5gggg40g_2.A148vvAvvv2("", ""))
    }

    /**
     * Hides the loading state and subscribes to the bus for the dialog's lifetime. Ten seconds
     * later it requests slot 1020, but only if canShowAdSlot allows it.
     */
    override fun onAdPrepared() {
        Analytics.EventTracker.instance.trackComplete(Mbb413bb3bM.AA5gggg40g_2.A148vvAvvv2("", ""))

        MessageBus.EventBusHolder.provider.getEventBus(MessageBus.EventBus::class.java).subscribe(
            this@AdCountdownDialog2,
            Channels.ChannelDefaults::class.java.name,
            lifecycle = Lifecycle.State.DESTROYED,
            dispatcher = Dispatchers.Main.immediate,
            sticky = false
        ) {
            Analytics.EventTracker.instance.trackRequest(Mbb413bb3bM.AA5gggg40g_2.A148vvAvvv2("", ""))
        }

        hideLoading()
        // Runs in lifecycleScope, so the delayed second request is cancelled if the dialog is
        // destroyed first.
        lifecycleScope.launch {
            delay(10_000)
            if (AdManager2.AdSlotLoader.instance.canShowAdSlot(
                    1020,
                    0,
                    0
                )
            ) {
                AdManager2.AdSlotLoader.instance.requestAd(
                    slotId = 1020,
                    listener = object : AdManager2.AdListener {
                        override fun onAdReady(adFlyweight: AdFlyweight) {
                            val activity = AppLifecycleTracker.instance.currentActivity
                            // The second ad is shown with a null callback, so its events never
                            // reach reportAdEvent; it is skipped if no activity is tracked.
                            if (activity != null) adFlyweight.show(activity, binding.root, null)
                        }

                        override fun onAdFailed() {}
                    },
                    scope = lifecycleScope
                )
            }
        }
    }

    override fun onAdReady(adFlyweight: AdFlyweight) {
        lifecycleScope.launchWhenResumed {
            // Example: a request at 10000 ms that is ready at 10500 ms waits 1500 more, so loading
            // lasts 2000 ms; a ready time of 12500 ms or later waits nothing.
            val now = SystemClock.elapsedRealtime()
            // 距离发起请求不足 2 秒时补足等待
            if (now - lastShownTime < 2000) delay(2000 - (now - lastShownTime))
            hideLoading()
            // Passing this dialog as the callback target is what routes the reward through
            // reportAdEvent.
            adFlyweight.show(requireActivity(), binding.root, this@AdCountdownDialog2)
        }
    }

    override fun onAdFailed() {
        // Clearing adRequested lets a later showAd call, such as the one from onResume, request
        // again.
        hideLoading()
        adRequested = false
        ErrorReporter.report("", "", ToastUtils.instance)
    }

    override fun onAdError(adError: ApiError) {
        adRequested = false
    }

    /**
     * Validates the ids, logs the event and bumps the weekly count. The remaining work waits until
     * the dialog is resumed and ends by dismissing it.
     */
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

        Analytics.EventTracker.instance.trackSkip(Mbb413bb3bM.AA5gggg40g_2.A148vvAvvv2("", ""))
        TaskStore.instance.incrementWeeklyCount()
        lifecycleScope.launchWhenResumed {
            showHint(Mbb413bb3bM.AA5gggg40g_2.A148vvAvvv2("", ""))
            val notices = NoviceTaskManager.instance.loadReport()
            // Adds the ad price to the stored report price, using 0 when there is none. For
            // example, 2500000 plus 600000 gives 3100000, which is over 3000000 and picks the
            // first value. With no report, 2500000 alone picks the second.
            val base = if (price + (notices?.price
                    ?: 0) > 3000000
            ) {
                Mbb413bb3bM.AA5gggg40g_2.A148vvAvvv2("", "")
            } else {
                Mbb413bb3bM.AA5gggg40g_2.A148vvAvvv2("", "")
            }
            TaskStore.instance.finishTask(true)
            TaskStore.instance.coinBalance.startTask(
                base,
                AdRecord(
                    uuid,
                    slotId,
                    platformId,
                    adId,
                    price,
                    adActivityTime
                )
            )
            // Closing the dialog here is the only exit in this class, reached after the task has
            // been finished and the coin task started.
            dismissAllowingStateLoss()
        }

    }
}
