/*
 * Shows a full-screen, non-cancelable coin reward dialog for one task position. Tapping claim
 * requests an ad from slot 2000. When that ad reports its event, the dialog starts the task in
 * TaskStore with an AdRecord built from the ad data. A later TaskRecord for the same position
 * launches ShowCoinDialogAction, or first requests an ad from pendingSlotId when one is set and
 * can show. A countdown Interval writes its ticks into the tip text and dismisses the dialog when
 * it finishes, and it runs only while the layout's window has focus.
 */
package app.reward

import AnalyticsHolder.AdManager
import ads.flyweight.AdEventListener
import ads.flyweight.AdFlyweight
import ads.flyweight.ArgChecks.checkAdIds
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.timer.Interval
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.R
import app.api.error.ApiError
import app.bmi.reportGoogle
import app.config.BuildInfo
import app.events.EventTracker
import app.log.Logger
import app.task.AdRecord
import app.reward.task.TaskStore
import app.reward2.ShowCoinDialogAction
import app.reward2.WalletController
import app.task.TaskRecord
import app.task.TaskReward
import app.ui.binding.DialogCoinRewardBinding
import app.util.StringDecoder
import app.utils.AppContextHolder
import app.utils.ToastUtils
import app.utils.hideGone
import app.utils.showView
import eventbus.postEvent
import eventbus.subscribe
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import ads.flyweight.AdShowCallback
import ads.flyweight.ArgChecks
import app.util.Strings

class NoviceRewardDialog : BaseBindingFragment<DialogCoinRewardBinding>(), AdListener, AdEventListener {

    /**
     * Set true in setupViews. Read each time the CREATED-scoped block starts, to choose whether
     * the countdown resumes or pauses.
     */
    var visible = false
    var firstResume = true
    /**
     * When non-null and its slot can show, a matching TaskRecord requests an ad from this slot
     * instead of going straight to the coin dialog.
     */
    var pendingSlotId: Int? = null
    /**
     * Read lazily from the arguments written by newInstance. A missing bundle or key falls back to
     * a decoded default.
     */
    private val taskPosition: String by lazy {
        arguments?.getString(StringDecoder.decode("","")) ?: StringDecoder.decode("","")
    }

    /**
     * Defaults to false when the arguments or the key are missing.
     */
    private val novice: Boolean by lazy {
        arguments?.getBoolean(StringDecoder.decode("","")) ?: false
    }
    
    companion object {
        /**
         * Use this rather than the constructor. Both lazy properties read their values back from
         * this bundle under the same decoded keys, and fragment arguments survive re-creation.
         */
        fun newInstance(taskPosition: String, novice: Boolean = false): NoviceRewardDialog {
            return NoviceRewardDialog().apply {
                arguments = Bundle().apply {
                    putString(StringDecoder.decode("",""), taskPosition)
                    putBoolean(StringDecoder.decode("",""), novice)
                }
            }
        }
    }

    private fun isNovice(): Boolean = novice

    override fun getTrackingName(): String {
        // The novice flag picks one of two decoded names, and this name prefixes every event
        // tracked below.
        return StringDecoder.decode(if (isNovice()) "" else "", "")
    }

    /**
     * Created on first access. Each tick writes into tipView and the finish dismisses the dialog,
     * so it must tick only while the binding is alive. setTimerFocus resumes and pauses it.
     */
    val timer: Interval by lazy {
        Interval(4, 1, TimeUnit.SECONDS).subscribe {
            binding.tipView.text = it.toString()
        }.finish {
            dismiss()
        }
    }

    override fun getWindowWidth(): Int = FrameLayout.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int = FrameLayout.LayoutParams.MATCH_PARENT

    override fun getDimAmount(): Float {
        return 0.9f
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogCoinRewardBinding =
        DialogCoinRewardBinding.inflate(inflater, container, false)

    override fun setupViews() {
        visible = true
        dialog?.window?.setType(99)
        // Starts collecting the balance before any event arrives. Each later call launches another
        // collection.
        observeBalance()

        lifecycleScope.launch {
            binding.contentView.showView()
            // Fades contentView from 0.1 to full opacity over 300 ms. The countdown resumes only
            // when the fade ends, so the first tick comes after the content is fully shown.
            ValueAnimator.ofFloat(0.1f, 1.0f).apply {
                duration = 300
                addUpdateListener {
                    binding.contentView.alpha = animatedValue as Float
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        setTimerFocus(true)
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}

                })
                start()
            }
        }

        // Preloads the two slots requested later, 2000 on claim and 1020 after an ad shows, before
        // either request is made.
        AdSlotLoader.instance.preloadAd(2000)
        AdSlotLoader.instance.preloadAd(1020)
        // Neither a back press nor an outside touch closes the dialog. The close button and the
        // finished countdown are the exits shown here.
        setOutsideTouchCancelable(false)
        isCancelable = false

        binding.claimButton.setOnClickListener {
            // Disabling the button before the request stops a second tap from sending a second
            // request.
            it.isClickable = false
            showLoading()

            EventTracker.trackClick(getTrackingName() + StringDecoder.decode("","") )
            EventTracker.trackRequest(getTrackingName() + StringDecoder.decode("",""))
            // This dialog is the listener, so onAdReady or onAdFailed below handles the result.
            AdSlotLoader.instance.requestAd(2000, listener = this, scope = lifecycleScope)
        }

        binding.closeButton.setOnClickListener {
            EventTracker.trackClick(getTrackingName() + StringDecoder.decode("","") )
            binding.closeButton.hideGone()
            // Posts the novice flag before dismissing, so subscribers can tell which variant was
            // closed.
            postEvent(NoviceState(isNovice()))
            dismissAllowingStateLoss()
        }

        // Re-reads the balance when a reward event arrives while the fragment is at least STARTED.
        subscribe<TaskReward>(state = Lifecycle.State.STARTED) {
            lifecycleScope.launch {
                observeBalance()
            }
        }

        subscribe<TaskRecord>(state = Lifecycle.State.STARTED) { record ->
            lifecycleScope.launch {
                observeBalance()
            }
            // Only records for this dialog's task position lead to an ad or the coin dialog. Any
            // other record just refreshes the balance.
            if (record.position == taskPosition) {
                // On this path the coin dialog is launched only from onAdFailed. A ready ad is
                // shown in adLayout, and the handler returns.
                if (pendingSlotId != null && AdSlotLoader.instance.canShowAdInSlotSized(pendingSlotId!!, 0, 0)) {
                    AdSlotLoader.instance.requestAd(
                        pendingSlotId!!,
                        listener = object : AdListener {
                            override fun onAdReady(adFlyweight: AdFlyweight) {
                                activity?.let { adFlyweight.show(it, binding.adLayout, null) }
                            }

                            override fun onAdFailed() {
                                launchCoinReward(record.reward)
                            }
                        },
                        scope = this@NoviceRewardDialog.lifecycleScope
                    )
                    return@subscribe
                }
                launchCoinReward(record.reward)
            }
        }

        lifecycleScope.launch {
            // Runs each time the lifecycle reaches CREATED and is cancelled when it drops below,
            // which is what stops the endless poller. It applies visible to the timer first, then
            // polls.
            lifecycle.repeatOnLifecycle(state = Lifecycle.State.CREATED) {
                setTimerFocus(visible)
                windowFocusPoller(this@NoviceRewardDialog)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
        }
    }

    override fun onDestroyView() {
        // Pausing before the view is destroyed stops later ticks from writing to tipView or
        // dismissing once the binding is gone.
        timer.pause()
        super.onDestroyView()
    }

    override fun onAdFailed() {
        // A failed claim ad shows a decoded toast and still runs the host's primary action, as
        // onAdReady does.
        ToastUtils.show(StringDecoder.decode("",""))
        invokeHostPrimary()
    }

    override fun onAdError(adError: ApiError) {
        "".reportGoogle("", ToastUtils)
    }

    override fun onAdShown() {
        EventTracker.trackShow(getTrackingName() + StringDecoder.decode("","") )
        // Refreshes slot 1041 at the banner height in pixels. AppContextHolder.context must be
        // set, or the non-null assertion throws.
        AdSlotLoader.instance.refreshAd(
            1041,
            AppContextHolder.context!!.resources.getDimension(R.dimen.banner_ad_height).toInt(),
            0
        )
        lifecycleScope.launch {
            // The 5-second wait runs in lifecycleScope, so leaving earlier cancels the follow-up.
            // Release builds then request slot 1020 and show it in adLayout, and debug builds skip
            // that request.
            delay(5000)
            AdManager.getInstance().refresh()
            // request next ad
            if (BuildInfo.isDebugBuild().not()) {
                EventTracker.trackRequest(getTrackingName() + StringDecoder.decode("",""))
                AdSlotLoader.instance.requestAd(1020,
                    listener = object : AdListener {
                        override fun onAdReady(adFlyweight: AdFlyweight) {
                            activity?.let { adFlyweight.show(it, binding.adLayout, null) }
                        }

                        override fun onAdFailed() {}
                    },
                    scope = lifecycleScope
                )
            }
        }
    }

    override fun onAdClosed() {
    }

    override fun onAdReady(adFlyweight: AdFlyweight) {
        // The host action runs before the ad is shown. Passing this as the show callback routes
        // the ad's events, including reportAdEvent, back to this dialog.
        invokeHostPrimary()
        EventTracker.trackReady(getTrackingName() + StringDecoder.decode("",""))
        activity?.let { adFlyweight.show(it, binding.adLayout, this) }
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
        checkAdIds("", "", uuid, "", "", adId, "", "", requestId)
        EventTracker.trackReward(getTrackingName() + StringDecoder.decode("","") )
        showHint(StringDecoder.decode("",""))
        // The AdRecord keeps the ad's ids, price and activity time but not requestId. A TaskRecord
        // for this position, when it arrives, is what leads to the coin dialog.
        TaskStore.startTask(taskPosition, AdRecord(uuid, slotId, platformId, adId, price, adActivityTime))
    }

    /**
     * Returns an unstarted animator that scales every given view from 1.0 to 1.1 and back, 500 ms
     * each way, forever. The caller must start it and cancel it, or it keeps running.
     */
    fun createPulseAnimator(vararg views: View): Animator {
        return ValueAnimator.ofFloat(1f, 1.1f).apply {
            addUpdateListener { valueAnimator ->
                val scaleValue = valueAnimator.animatedValue as Float
                views.forEach { v ->
                    v.scaleX = scaleValue
                    v.scaleY = scaleValue
                }
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 500
        }
    }

    private fun launchCoinReward(coinNum: Int) {
        // launchWhenResumed holds the coin dialog back until the fragment is resumed, for example
        // after a full-screen ad returns.
        lifecycleScope.launchWhenResumed {
            ShowCoinDialogAction(coinNum, this@NoviceRewardDialog).invoke(this)
        }
    }

    /**
     * Logs the change and resumes or pauses the countdown. Both the fade's end and the focus
     * poller call it.
     */
    private fun setTimerFocus(focused: Boolean) {
        if (focused) {
            Logger.log(StringDecoder.decode("",""))
            timer.resume()
        } else {
            Logger.log(StringDecoder.decode("",""))
            timer.pause()
        }
    }

    /**
     * Requests slot 1041 at the banner height and shows it in adFrame. A failure is ignored.
     */
    fun loadBannerAd() {
        AdSlotLoader.instance.requestAd(
            1041,
            resources.getDimension(R.dimen.banner_ad_height).toInt(),
            0,
            object : AdListener {
                override fun onAdReady(adFlyweight: AdFlyweight) {
                    activity?.let { adFlyweight.show(it, binding.adFrame, null) }
                }

                override fun onAdFailed() {}
            },
            lifecycleScope
        )
    }

    /**
     * Each call launches its own collector in lifecycleScope, which lasts until the scope ends and
     * writes every balance into balanceView.
     */
    private fun observeBalance() {
        lifecycleScope.launch {
            WalletController.balanceFlow.collect {
                binding.balanceView.text = it.toString()
            }
        }
    }

    /**
     * Starts false, so the first poll that finds focus resumes the timer.
     */
    private var lastWindowFocus = false

    // Checks the layout's window focus every 333 ms and updates the timer when it changes.
    private suspend fun windowFocusPoller(f: NoviceRewardDialog) {
        // Loops until its coroutine is cancelled. Only a change in focus calls setTimerFocus, so
        // the timer is not toggled on every 333 ms poll. For example, a full-screen activity that
        // takes focus pauses the countdown within about 333 ms, and its return resumes it.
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

    private class AnimationEndListener(private val f: NoviceRewardDialog) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
        }

        /**
         * Refreshes the balance 100 ms after the animation it listens to ends.
         */
        override fun onAnimationEnd(animator: Animator) {
            f.lifecycleScope.launch { f.animationEndRefresh(f) }
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
    }

    private suspend fun animationEndRefresh(f: NoviceRewardDialog) {
        delay(100)
        f.observeBalance()
    }

    private suspend fun delayedRefresh(f: NoviceRewardDialog) {
        delay(100)
        f.observeBalance()
    }

    // Shows the loaded ad once the fragment is resumed and credits the task's coins when the ad reports back.
    private class AdLoadListener(private val f: NoviceRewardDialog, private val task: TaskRecord) :
        AdListener {
        override fun onAdReady(adFlyweight: AdFlyweight) {
            // Waits until the fragment is resumed before showing the ad in the layout.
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
                            // Coins are credited only when the shown ad reports its event. The
                            // empty onAdFailed below credits nothing.
                            f.launchCoinReward(task.reward)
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
