/*
 * Runs a full-screen reward dialog. setupViews reads the watched flag and reward amount from the
 * arguments, animates the amount, wires the close button and starts a countdown that presses it
 * automatically. A close press either dismisses the dialog, once adWatched is set, or requests a
 * video ad. onAdReady shows that ad after a minimum gap, reportAdEvent records it into TaskStore,
 * and setupViews2 starts a local task. The TaskRecord subscription then sets adWatched, animates
 * the added reward and arms a second countdown whose click dismisses the dialog, while the close
 * button's clickable flag serves as a lock across these paths.
 */
package app.ads.splash

import ads.flyweight.AdCallbacks
import ads.flyweight.AdFlyweight
import ads.flyweight.ArgChecks
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import android.animation.ValueAnimator
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.animation.createHandWaveAnimator
import app.animation.createPulseAnimator
import app.api.error.ApiError
import app.bmi.ErrorReporter.report as reportError
import app.events.EventTracker
import app.ads.splash.SplashAdIds.DimenIds
import app.ads.splash.SplashAdIds.DrawableIds
import app.ads.splash.SplashAdIds.StringIds
import app.reward.task.RewardCallback
import app.reward.task.TaskStore
import app.task.TaskRecord
import app.ui.binding.AdSplashBinding
import app.util.StringDecoder
import app.utils.CountdownTimer
import app.utils.ToastUtils
import app.utils.hideGone
import app.widget.FormattedUpdateListener
import eventbus.EventBus
import eventbus.EventBusHolder
import app.task.AdRecord
import game.QuizStats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

/**
 * Full-screen dialog showing the reward progress. Until the ad has been watched the close button
 * requests a video ad; afterwards it dismisses the dialog.
 */
class SplashAdDialog : ViewBindingBase<AdSplashBinding>(), AdListener, AdCallbacks, RewardCallback {

    /**
     * Elapsed-realtime timestamp of the last ad request made from the close button; onAdReady
     * measures its minimum delay from it.
     */
    private var lastAdClickTime = 0L
    /**
     * Chooses what the close button does; set from the arguments in setupViews and set to true
     * when the matching task completes.
     */
    private var adWatched = false


    private fun onCloseClick(view: View) {
        // Disabled before either branch so repeated taps cannot act twice; onAdFailed and the
        // task-completion handler are what turn it back on.
        view.isClickable = false
        if (adWatched) {
            //close
            EventTracker.instance.trackClose(StringDecoder.decode("", ""))
            dismissAllowingStateLoss()
        } else {//ad click
            EventTracker.instance.trackClose(StringDecoder.decode("", ""))
            QuizStats.tracker.track(StringIds.AD_SHOW)
            invokeHostTertiary()
            lastAdClickTime = SystemClock.elapsedRealtime()
            // The result arrives through this dialog's own AdListener methods, onAdReady or
            // onAdFailed.
            AdSlotLoader.instance.requestAd(2001, listener = this, scope = lifecycleScope)
        }
    }

    override fun getTrackingName(): String = StringDecoder.decode("", "")


    override fun onAdClick() {
        EventTracker.instance.trackAdClick(StringDecoder.decode("", ""))
    }

    override fun onAdError(adError: ApiError) = onAdFailed()


    override fun onAdShown() {
        ignoreOutsideTouch()
        EventTracker.instance.trackAdShown(StringDecoder.decode("", ""))
        invokeHostPrimary()
    }

    override fun onError(code: Int, message: String) {

    }

    override fun onAdReady(adFlyweight: AdFlyweight) {
        // Waits until the dialog is resumed, so an ad that becomes ready while the dialog is
        // paused is shown only after it returns.
        lifecycleScope.launchWhenResumed {
            val now = SystemClock.elapsedRealtime()
            // Example: if the ad is ready 500 ms after the click, leaveTime is 1500 and the ad
            // shows 2000 ms after the click; at 2000 ms or later it shows at once.
            if (now - lastAdClickTime < 2000) {
                // keep at least 2 seconds between the close click and showing the ad
                val leaveTime = 2000 - (now - lastAdClickTime)
                delay(leaveTime)
            }
            invokeHostPrimary()
            adFlyweight.show(requireActivity(), binding.root, this@SplashAdDialog)
        }
    }

    override fun getWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT


    override fun getWindowHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun getDimAmount(): Float = 0.0f

    override fun onReward(rewardCoinNumber: Long) {
    }


    /**
     * Makes the close button clickable again so the user can retry the request, then reports the
     * failure through ToastUtils.
     */
    override fun onAdFailed() {
        invokeHostPrimary()
        binding.closeImage.isClickable = true
        reportError("", "", ToastUtils.instance)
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
        EventTracker.instance.trackReport(StringDecoder.decode("", ""))
        // Records the ad details against the coin balance task; setupViews2 then starts the local
        // task whose completion event drives the reward update.
        TaskStore.coinBalance.startTask(
            StringDecoder.decode("", ""),
            AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
        )

        setupViews2()
    }

    override fun setupViews() {
        // Missing arguments default to not watched and a reward amount of 0.
        adWatched = arguments?.getBoolean(StringDecoder.decode("", ""), false) ?: false
        val rewardCash = (arguments?.getInt(StringDecoder.decode("", ""), 0) ?: 0)
        setOutsideTouchCancelable(false)

        // Back presses no longer cancel the dialog.
        isCancelable = false

        val closeAnimator = createPulseAnimator(binding.closeImage)
        val waveAnimator = createHandWaveAnimator(binding.glowLeft, binding.glowRight)
        closeAnimator.start()
        waveAnimator.start()

        if (adWatched) {
            lifecycleScope.launchWhenResumed {
                binding.hintView.hideGone()
                binding.closeImage.setImageResource(DrawableIds.ICON_DONE)
                QuizStats.tracker.track(StringIds.AD_COMPLETE)
                delay(1_600L)
                QuizStats.tracker.track(StringIds.AD_FINISH)
            }

        } else {
            // An unwatched amount of exactly 8888 selects the gift icon; any other unwatched
            // amount gets the play icon.
            if (rewardCash == 8888) {
                QuizStats.tracker.track(StringIds.AD_COUNTDOWN)
                binding.closeImage.setImageResource(DrawableIds.ICON_GIFT)
            } else {
                QuizStats.tracker.track(StringIds.AD_SKIP)
                binding.closeImage.setImageResource(DrawableIds.ICON_PLAY)
            }

        }
        val progressBar = binding.progressText
        val startValue = 0f
        // The amount is kept in hundredths: 250 animates from 0 to 2.5 over 1500 ms.
        val endValue = rewardCash / 100.0f
        val quickAnimator = ValueAnimator.ofFloat(startValue, endValue).setDuration(1500)

        quickAnimator.interpolator = AccelerateInterpolator()
        val transformation = StringDecoder.decode("", "") + StringDecoder.decode("", "") + ""


        quickAnimator.addUpdateListener(FormattedUpdateListener(progressBar, transformation))
        quickAnimator.start()

        binding.closeImage.setOnClickListener {
            onCloseClick(it)
        }
        // press the close button once the countdown finishes
        CountdownTimer.launchCountdown(3, lifecycleScope, {}) {
            // performClick goes through onCloseClick, so an unwatched dialog requests the ad by
            // itself and a watched one is dismissed.
            binding.closeImage.performClick()
        }
        AdSlotLoader.instance.refreshAd(2001)
        AdSlotLoader.instance.refreshAd(1020)

        // Runs for every TaskRecord event; the name check filters out completions of other tasks.
        val onTaskCompleted: (TaskRecord) -> Unit = { taskCompletedMessage ->
            // ignore other tasks
            if (taskCompletedMessage.taskName == StringDecoder.decode("", "")) {

                lifecycleScope.launchWhenResumed {
                    delay(700)
                    // From here a close press dismisses the dialog instead of requesting another
                    // ad.
                    adWatched = true
                    invokeHostSecondary()
                    val startValue = rewardCash / 100.0f
                    // Example: rewardCash 250 plus a task reward of 50 animates from 2.5 to 3.0
                    // over 1200 ms, continuing from where the first animation ended.
                    val endValue = (rewardCash + taskCompletedMessage.reward) / 100.0f
                    val quickAnimator = ValueAnimator.ofFloat(startValue, endValue).setDuration(1200)

                    quickAnimator.interpolator = AccelerateInterpolator()
                    val transformation = StringDecoder.decode("", "") + StringDecoder.decode("", "") + ""
                    quickAnimator.addUpdateListener(FormattedUpdateListener(binding.progressText, transformation))
                    quickAnimator.start()

                    binding.hintView.hideGone()
                    binding.closeImage.setImageResource(DrawableIds.ICON_DONE)
                    // Releases the lock taken in onCloseClick so the user, or the countdown below,
                    // can close the dialog.
                    binding.closeImage.isClickable = true
                    QuizStats.tracker.track(StringIds.AD_COMPLETE)
                    delay(1_600L)
                    QuizStats.tracker.track(StringIds.AD_FINISH)
                    CountdownTimer.launchCountdown(3, lifecycleScope, {}) {
                        binding.closeImage.performClick()
                    }
                    //auto-close
                }
            }
        }
        val immediate = Dispatchers.Main.immediate
        val state = Lifecycle.State.STARTED
        val eventBus = EventBusHolder.get(EventBus::class.java)
        val eventName = TaskRecord::class.java.name
        // Events are delivered on the main thread while the dialog is at least STARTED; the
        // handler's launchWhenResumed further holds the UI work until the dialog is resumed.
        eventBus.subscribe(this, eventName, state, immediate, false, onTaskCompleted)

        // Loads a separate inline ad, sized to the AD_HEIGHT dimension, into adContainer; its
        // failure is ignored.
        AdSlotLoader.instance.requestSizedAd(1041, resources.getDimension(DimenIds.AD_HEIGHT).toInt(), 0, object : AdListener {

            override fun onAdReady(adFlyweight: AdFlyweight) {
                adFlyweight.show(requireActivity(), binding.adContainer, null)
            }

            override fun onAdFailed() = Unit

        }, lifecycleScope)
    }

    override fun setupViews2() {
        // Runs once resumed: shows a hint and starts the local task whose TaskRecord event the
        // subscription in setupViews waits for.
        lifecycleScope.launchWhenResumed {
            showHint(StringDecoder.decode("", ""))
            TaskStore.localTaskManager.startTask(StringDecoder.decode("", ""))
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AdSplashBinding =
        AdSplashBinding.inflate(inflater, container, false)

}
