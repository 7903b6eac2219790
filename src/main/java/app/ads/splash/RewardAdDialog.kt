/*
 * Shows a full-screen, non-cancelable reward prompt and drives a rewarded-ad flow through
 * AdSlotLoader slot requests. setupViews picks one of two modes from the rewarded argument. In
 * skip mode a skip button is shown. In watch mode a tap, or the end of a countdown from 3,
 * requests slot 2001 behind a loading dialog. The dialog is its own AdListener and AdCallbacks, so
 * slot 2001 results come back to onAdReady, onAdFailed, onAdClosed and reportAdEvent, and
 * reportAdEvent switches the views to skip mode through setupViews2. Every dismissal posts two bus
 * messages.
 */
package app.ads.splash

import analytics.Tracker
import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import ads.flyweight.AdCallbacks
import ads.flyweight.AdFlyweight
import ads.flyweight.ArgChecks
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import app.res.AppConfigRepository
import app.res.AppLifecycleTracker
import app.R
import app.animation.createHandWaveAnimator
import app.animation.createPulseAnimator
import app.api.error.ApiError
import app.bus.MessageBus
import app.bus.MessageBusCore
import app.config.BuildInfo
import app.dialog.AdapterDialog
import app.bmi.ErrorReporter
import app.reward2.PlaceholderModel as AdEventMessage
import app.res.AppHost
import app.task.AdRecord
import app.reward.task.TaskStore
import game.QuizStats
import app.task.TaskReward
import app.ui.binding.RewardDialogBinding
import app.util.Strings
import app.utils.AppContextHolder2
import app.utils.Countdown
import app.utils.hideGone
import app.utils.hideInvisible
import app.utils.showView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardAdDialog : ViewBindingBase<RewardDialogBinding>(), AdListener, AdCallbacks {
    /**
     * Read once from the arguments set in newInstance; false when no arguments were given.
     */
    private val rewarded: Boolean by lazy { arguments?.getBoolean(Strings.decode("", "")) ?: false }
    /**
     * Read from AppConfigRepository on first use, then divided by 100 before being passed to the
     * progress animation, so 300 becomes 3.0.
     */
    private val progressDuration: Int by lazy { AppConfigRepository.rewardSystem.duration }
    /**
     * One lazily built instance carries the configured slot id; it is shown on the watch tap and
     * dismissed by each ad outcome, and every dismissal checks isAdded first.
     */
    private val loadingDialog: AdapterDialog by lazy {
        AdapterDialog().apply { arguments = Bundle().apply { putInt(Strings.decode("", ""), AppConfigRepository.rewardSystem.adId) } }
    }
    /**
     * Elapsed-realtime value taken when the loading dialog is shown; onAdReady measures from it to
     * keep the dialog up for at least 2000 ms. Zero until the first watch tap.
     */
    private var lastShownTime: Long = 0

    companion object {
        /**
         * Stores the flag under the same key that rewarded reads, so the two keys must stay the
         * same.
         */
        fun newInstance(rewarded: Boolean = false) = RewardAdDialog().apply { arguments = Bundle().apply { putBoolean(Strings.decode("", ""), rewarded) } }
    }

    override fun getDimAmount() = 0.0f
    override fun getTrackingName(): String = Strings.decode("", "")

    override fun getWindowWidth() = WindowManager.LayoutParams.MATCH_PARENT
    override fun getWindowHeight() = WindowManager.LayoutParams.MATCH_PARENT

    override fun setupViews() {
        dialog?.window?.setType(99)
        // Back and outside touches can't close the dialog; it ends only through
        // dismissAllowingStateLoss, for example from the skip button.
        setOutsideTouchCancelable(false)
        isCancelable = false

        createHandWaveAnimator(binding.leftIcon, binding.rightIcon).start()

        binding.watchImage.setOnClickListener { onWatchAdClick(it) }
        binding.skipText.setOnClickListener { onCloseClick(it) }

        // Skip mode: skip is shown and watch is hidden but keeps its space, and slots 1040 and
        // 1022 are refreshed ahead of use.
        if (rewarded) {
            binding.skipText.showView()
            binding.watchImage.hideInvisible()

            createPulseAnimator(binding.skipText).start()

            binding.progressView.animateProgressWithText("", progressDuration / 100f)

            binding.titleText.hideGone()

            AdSlotLoader.getInstance().refreshAd(1040, AppContextHolder2.context!!.resources.getDimension(R.dimen.ad_container_width).toInt(), 0)
            AdSlotLoader.getInstance().refreshAd(1022)
        } else {
            createPulseAnimator(binding.watchImage).start()

            binding.progressView.animateProgressWithText("", progressDuration / 100f)

            // A duration of exactly 8888 tracks one stat; any other value tracks the other.
            if (progressDuration == 8888) QuizStats.track(R.raw.fully_reward)
            else QuizStats.track(R.raw.share_reward)
            AdSlotLoader.getInstance().refreshAd(2001)
            AdSlotLoader.getInstance().refreshAd(1022)

            // Writes each countdown value into the title. At the end it taps watch only if watch
            // is still clickable, because onWatchAdClick clears that flag.
            Countdown.launchCountdown(3, lifecycleScope, { binding.titleText.text = getString(R.string.countdown_seconds, it) }, onFinish = { if (binding.watchImage.isClickable) binding.watchImage.performClick() })
        }

        // Each TaskReward posted while the dialog is at least STARTED tracks reward_ad, deferred
        // until the dialog is resumed.
        MessageBus.get(MessageBusCore::class.java).subscribe(this, TaskReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { _: TaskReward -> lifecycleScope.launchWhenResumed { QuizStats.track(R.raw.reward_ad) } }

        // In both modes a slot 1040 ad is requested and, when ready, shown in adContainer with no
        // callbacks; a failure leaves the container unchanged.
        AdSlotLoader.getInstance().requestAd(1040, resources.getDimension(R.dimen.ad_container_width).toInt(), 0, object : AdListener {
            override fun onAdReady(adFlyweight: AdFlyweight) {
                binding.adContainer.showView()
                activity?.let { adFlyweight.show(it, binding.adContainer, null) }
            }

            override fun onAdFailed() {
            }
        }, lifecycleScope)
    }

    private fun onWatchAdClick(v: View) {
        // Clearing clickable first stops a double tap and the countdown's auto-tap; onAdFailed
        // sets it back.
        v.isClickable = false

        Tracker.trackClick(Strings.decode("", ""))

        QuizStats.track(R.raw.watch_ad)
        loadingDialog.show(requireActivity().supportFragmentManager, Strings.decode("", ""))
        lastShownTime = SystemClock.elapsedRealtime()

        Tracker.trackLoad(Strings.decode("", ""))
        // The result comes back to this class's onAdReady or onAdFailed.
        AdSlotLoader.getInstance().requestAd(2001, adListener = this@RewardAdDialog, lifecycleScope = lifecycleScope)
    }

    /**
     * Dismissing runs onDismiss, which posts the bus messages.
     */
    private fun onCloseClick(v: View) {
        v.isClickable = false

        Tracker.trackClick(Strings.decode("", ""))
        dismissAllowingStateLoss()
    }

    override fun onAdShown() {
        Tracker.trackShow(Strings.decode("", ""))
    }

    override fun onAdError(adError: ApiError) {
    }

    /**
     * Runs when the slot 2001 ad closes. The loading dialog and the title go away, adContainer is
     * emptied and hidden, slots 1040 and 1022 are refreshed, and a coroutine is started for a
     * later 1022 request.
     */
    override fun onAdClosed() {
        markSecondRequest()
        Tracker.trackAdClosed(Strings.decode("", ""))
        if (loadingDialog.isAdded) loadingDialog.dismissAllowingStateLoss()
        binding.titleText.hideGone()

        // After a pause, request slot 1022 again if it can still be shown
        lifecycleScope.launch {
            // The coroutine is in lifecycleScope, so if the dialog is destroyed during these 10
            // seconds, nothing below runs.
            delay(10000)
            if (AdSlotLoader.getInstance().canShowAdWithSize(1022, 0, 0)) {
                app.res.AdManager.preload(requireActivity())
                // Debug builds preload but don't request slot 1022 here.
                if (!BuildInfo.isDebugBuild()) {
                    Tracker.trackLoad(Strings.decode("", ""))
                    AdSlotLoader.getInstance().requestAd(1022, adListener = object : AdListener {
                        override fun onAdReady(adFlyweight: AdFlyweight) {
                            Tracker.trackReady(Strings.decode("", ""))
                            // The ad is shown over whichever activity is current, into this
                            // dialog's adLayout.
                            AppLifecycleTracker.getInstanceLazy().currentActivity?.let {
                                adFlyweight.show(it, binding.adLayout, object : AdCallbacks {
                                    override fun onAdShown() {
                                        Tracker.trackShow(Strings.decode("", ""))
                                    }

                                    override fun onAdError(adError: ApiError) {
                                    }

                                    override fun onAdClosed() {
                                        Tracker.trackAdClosed(Strings.decode("", ""))
                                        // Closing this ad and a failed request both end with a
                                        // refresh of slot 1020.
                                        AdSlotLoader.getInstance().refreshAd(1020)
                                    }

                                    override fun reportAdEvent(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                                        ArgChecks.checkAdIds("", "", uuid, "", "", adId, "", "", requestId)
                                        Tracker.trackComplete(Strings.decode("", ""))
                                    }
                                })
                            }
                        }

                        override fun onAdFailed() {
                            AdSlotLoader.getInstance().refreshAd(1020)
                        }
                    }, lifecycleScope = lifecycleScope)
                }
            }
        }
        binding.adContainer.removeAllViews()
        binding.adContainer.hideGone()
        AdSlotLoader.getInstance().refreshAd(1040, AppContextHolder2.context!!.resources.getDimension(R.dimen.ad_container_width).toInt(), 0)
        AdSlotLoader.getInstance().refreshAd(1022)
    }

    override fun onAdReady(adFlyweight: AdFlyweight) {
        Tracker.trackReady(Strings.decode("", ""))
        // Waiting for the resumed state keeps the ad from being shown while the dialog is not in
        // front.
        lifecycleScope.launchWhenResumed {
            val currentTime = SystemClock.elapsedRealtime()
            val timeSinceLastShow = currentTime - lastShownTime

            // Keep the loading dialog visible for at least two seconds
            if (timeSinceLastShow < 2000) {
                // For example, if the loading dialog was shown at 1000 ms and the ad is ready at
                // 1500 ms, 500 ms have passed, so it waits 1500 ms more. At 2000 ms or more it
                // shows at once.
                val remainingDelay = 2000 - timeSinceLastShow
                delay(remainingDelay)
            }

            if (loadingDialog.isAdded) loadingDialog.dismissAllowingStateLoss()

            // Passing this sends onAdShown, onAdClosed and reportAdEvent back to the dialog;
            // nothing is shown if the dialog is no longer attached to an activity.
            activity?.let { adFlyweight.show(it, binding.adLayout, this@RewardAdDialog) }
        }
    }

    override fun onAdFailed() {
        if (loadingDialog.isAdded) loadingDialog.dismissAllowingStateLoss()
        // Making watch clickable again lets another tap, or a countdown that has not yet finished,
        // retry slot 2001.
        binding.watchImage.isClickable = true
        ErrorReporter.report("", "", AppContextHolder2)
    }

    /**
     * Switches to skip mode after a reward, as the rewarded branch of setupViews does, and marks
     * the task finished once the dialog is resumed.
     */
    override fun setupViews2() {
        binding.skipText.showView()
        binding.watchImage.hideInvisible()

        createPulseAnimator(binding.skipText).start()

        binding.progressView.animateProgressWithText("", progressDuration / 100f)

        AdSlotLoader.getInstance().requestAd(1040, AppContextHolder2.context!!.resources.getDimension(R.dimen.ad_container_width).toInt(), 0, object : AdListener {
            override fun onAdReady(adFlyweight: AdFlyweight) {
                binding.adContainer.showView()
                activity?.let { adFlyweight.show(it, binding.adContainer, null) }
            }

            override fun onAdFailed() {
            }
        }, lifecycleScope)

        lifecycleScope.launchWhenResumed {
            TaskStore.finishTask(true)
        }

        // Counts down from 3 without text, then taps skip if it is still clickable, which closes
        // the dialog.
        Countdown.launchCountdown(3, lifecycleScope, {}, onFinish = { if (binding.skipText.isClickable) binding.skipText.performClick() })
    }

    /**
     * These posts run on every dismissal, whether from skip, the countdown or any other dismiss
     * call.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        MessageBus.get(MessageBusCore::class.java).post(NoviceTaskUtil::class.java.name, NoviceTaskUtil(), 0L)
        MessageBus.get(MessageBusCore::class.java).post(AdEventMessage::class.java.name, AdEventMessage(), 0L)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RewardDialogBinding = RewardDialogBinding.inflate(inflater, container, false)

    override fun reportAdEvent(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
        ArgChecks.checkAdIds("", "", uuid, "", "", adId, "", "", requestId)
        Tracker.trackComplete(Strings.decode("", ""))
        // Adds this ad's price to the price of the last stored report, or to 0 if there is none.
        // For example, 2,500,000 plus 600,000 is 3,100,000, which is above 3,000,000, so the first
        // strategy is chosen; exactly 3,000,000 picks the second.
        val ecpm = (NoviceTaskManager.loadReport()?.price ?: 0) + price
        val strategy = if (ecpm > 3000000L) Strings.decode("", "") else Strings.decode("", "")
        // The task keeps this ad's ids, price and activity time, and then the views switch to skip
        // mode.
        TaskStore.getInstance().startTask(strategy, AdRecord(uuid, slotId, platformId, adId, price, adActivityTime))
        setupViews2()
    }
}
