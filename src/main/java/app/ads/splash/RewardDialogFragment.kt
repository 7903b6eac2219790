/*
 * Shows a full-screen reward dialog that the user cannot dismiss, and plays a timed reveal of the
 * configured reward amount before running a six-second countdown. Confirming, either by a tap or
 * automatically when the countdown ends, shows a loading dialog and requests an ad for slot 2001.
 * When the ad reports its event, an AdRecord is stored and setupViews2 finishes the task and
 * dismisses this fragment. When the ad closes, other slots are refreshed and, outside debug
 * builds, a second ad is requested after five seconds. The confirm button's clickable flag blocks
 * repeat confirms, and each failure path sets it back to clickable.
 */
package app.ads.splash

import app.analytics.AnalyticsHolder
import app.config.DeviceInfo
import game.QuizStats
import app.task.AdRecord
import app.response.LifecycleHelper
import app.reward2.WalletController
import app.reward.task.TaskStore
import app.api.error.ApiError
import app.bmi.ErrorReporter
import app.events.Analytics
import app.res.AdManager
import app.res.AppConfigRepository
import app.res.AppLifecycleTracker
import app.res.ResourceIds
import app.ui.binding.DialogRewardBinding
import app.util.Strings
import app.utils.AppContextHolder2
import app.utils.Countdown
import app.utils.hideGone
import app.utils.hideInvisible
import app.utils.showView
import ads.flyweight.AdCallbacks
import ads.flyweight.AdEventLogger
import ads.flyweight.AdFlyweight
import ads.slot2.AdListener
import ads.slot2.AdManager2
import android.animation.Animator
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardDialogFragment : ViewBindingBase<DialogRewardBinding>() {
    
    /**
     * The dialog is created on first access in showRewardDialog, and that same instance is the one
     * every ad callback later dismisses.
     */
    private val dialog by lazy { AdManager.createAdDialog() }

    /**
     * Stays null until the pulse starts, about 1.8 s after the reveal begins, so onConfirmClick
     * cancels it through a null-safe call.
     */
    private var pulseAnimator: Animator? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogRewardBinding {
        return DialogRewardBinding.inflate(inflater, container, false)
    }

    /**
     * The reveal runs as a chain: wait 500 ms, fade in over 150 ms, wait 180 ms, scale over 450
     * ms, then wait 1000 ms. The pulse and countdown therefore start about 2280 ms after this
     * method runs.
     */
    override fun setupViews() {
        setOutsideTouchCancelable(false)
        isCancelable = false
        // The amount is divided by 100 when preparing the placeholder text. For example, 1500
        // gives "15", and its length of 2 is passed to zeroPad.
        val rewardAmount = AppConfigRepository.rewardSystem.rewardAmount
        if (rewardAmount % 100 == 0) {
            val rewardAmountStr = (rewardAmount / 100).toString()
            binding.countdownText.setText(NoviceTaskManager.instance.zeroPad(rewardAmountStr.length), false)
        } else {
            // Amounts that are not whole hundreds go through float division, such as 1550 becoming
            // 15.5. The digit counts on each side of the split are then padded separately.
            val rewardAmountFloatStr = (rewardAmount.toFloat() / 100.0f).toString()
            val parts = rewardAmountFloatStr.split(Strings.StringDecoder.decode("", ""))
            val intPartStr = parts[0].length
            val decimalPartStr = parts[1].length
            val newInstance = NoviceTaskManager.instance
            binding.countdownText.setText(newInstance.zeroPad(intPartStr) + "." + newInstance.zeroPad(decimalPartStr), false)
        }
        // The analytics report fires only for this exact configured amount. Every other value
        // skips it.
        if (rewardAmount == 12800) {
            QuizStats.Tracker.report(ResourceIds.StringIds.noviceRewardMax)
        }
        lifecycleScope.launch {
            delay(500)
            binding.fadeView.showView()

            // The fade starts at alpha 0.2 rather than 0, so fadeView is partly visible as soon as
            // showView runs.
            ValueAnimator.ofFloat(0.2F, 1F).apply {
                duration = 150
                addUpdateListener {
                    binding.fadeView.alpha = this.animatedValue as Float
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    // The next stage is launched only when the fade ends, which keeps the reveal
                    // steps in strict order.
                    override fun onAnimationEnd(animation: Animator) {
                        lifecycleScope.launch {
                            delay(180)
                            binding.layer.showView()

                            // With three keyframes, the layer grows past full size to 1.1 and
                            // settles back at 1 within 450 ms.
                            ValueAnimator.ofFloat(0.75F, 1.1F, 1F).apply {
                                duration = 450
                                interpolator = LinearInterpolator()
                                addUpdateListener {
                                    binding.layer.scaleX = this.animatedValue as Float
                                    binding.layer.scaleY = this.animatedValue as Float
                                }
                                addListener(object : Animator.AnimatorListener {
                                    override fun onAnimationStart(animation: Animator) {
                                    }

                                    override fun onAnimationEnd(animation: Animator) {
                                        // The final text divides by rewardDivisor from config, not
                                        // by the fixed 100 used for the placeholder. The shown
                                        // value therefore follows that config field.
                                        if (rewardAmount % 100 == 0) {
                                            binding.countdownText.showValue((rewardAmount / AppConfigRepository.rewardSystem.rewardDivisor).toString())
                                        } else {
                                            binding.countdownText.showValue((rewardAmount.toFloat() / AppConfigRepository.rewardSystem.rewardDivisor).toString())
                                        }
                                        lifecycleScope.launch {
                                            delay(1000)
                                            pulseAnimator = createPulseAnimator(binding.pulseImage)
                                            pulseAnimator?.start()
                                            binding.progressView.showView()
                                            binding.progressView.reset()
                                            binding.countText.showView()
                                            // The tick callback receives the seconds value. When
                                            // it reaches 0 the count text is hidden, and any other
                                            // value is written out with a decoded suffix.
                                            Countdown.start(6, lifecycleScope, { seconds: Int ->
                                                if (seconds == 0) {
                                                    binding.countText.hideGone()
                                                } else {
                                                    binding.countText.text = seconds.toString() + Strings.StringDecoder.decode("", "")
                                                }
                                            }) {
                                                // Confirms automatically once the countdown has run out
                                                val button = binding.confirmButton
                                                // onConfirmClick clears isClickable, so this check
                                                // keeps a finished countdown from confirming a
                                                // second time after a manual tap.
                                                if (button.isClickable) {
                                                    button.performClick()
                                                }
                                            }
                                        }
                                    }

                                    override fun onAnimationCancel(animation: Animator) {
                                    }

                                    override fun onAnimationRepeat(animation: Animator) {
                                    }
                                })
                            }.start()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
            }.start()
        }

        // Every confirm, manual or automatic, passes through onConfirmClick, which disables the
        // button before any ad work starts.
        binding.confirmButton.setOnClickListener {
            onConfirmClick(it)
        }
        setOutsideTouchCancelable(false)
        isCancelable = false

    }


    /**
     * This is called from the ad's reportAdEvent. It finishes the task and stores the
     * server-synced time in a coroutine, preloads ads for the activity, and dismisses this
     * fragment 300 ms later.
     */
    override fun setupViews2() {
        lifecycleScope.launch {
            TaskStore.instance.finishTask(false)
            WalletController.setLastTime(LifecycleHelper.ServerTimeSync.timeSinceRefresh)
        }
        AdManager.preload(requireActivity())
        lifecycleScope.launch {
            delay(300L)
            // dismissAllowingStateLoss is used so the dismissal does not fail if the activity
            // state has already been saved during the ad.
            dismissAllowingStateLoss()
        }
    }
    
    /**
     * Together with the height, dim and gravity overrides, this makes the window fill the screen
     * from the top with a 0.9 dim behind it.
     */
    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }
    
    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }
    
    override fun getDimAmount(): Float {
        return 0.9f
    }
    
    override fun getGravity(): Int {
        return Gravity.TOP
    }
    
    override fun getTrackingName(): String {
        return Strings.StringDecoder.decode("", "")
    }

    /**
     * Clearing isClickable first is the guard for both the countdown's auto-click and the ad
     * failure paths, since those paths set it back to true so the user can try again.
     */
    fun onConfirmClick(view: View) {
        view.isClickable = false
        pulseAnimator?.cancel()
        binding.progressView.hideGone()
        showRewardDialog()
    }

    /**
     * The pulse scales between 1 and 1.1 and reverses forever, so with a 500 ms duration one full
     * grow-and-shrink cycle takes 1 s.
     */
    fun createPulseAnimator(vararg buttonViews: View): Animator {
        val animator = ValueAnimator.ofFloat(1f, 1.1f)
        animator.addUpdateListener { anim ->
            applyPulseScale(arrayOf(*buttonViews), anim)
        }
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = ValueAnimator.INFINITE
        animator.duration = 500
        return animator
    }

    fun applyPulseScale(views: Array<View>, anim: ValueAnimator) {
        val scale = anim.animatedValue as Float
        for (view in views) {
            view.scaleX = scale
            view.scaleY = scale
        }
    }

    /**
     * Shows the loading dialog, hides this dialog's content after 300 ms, and requests the ad. The
     * dialog stays up until a callback dismisses it.
     */
    fun showRewardDialog() {
        val dialogManager = dialog
        val fragmentManager = requireActivity().supportFragmentManager
        dialogManager.show(fragmentManager, Strings.StringDecoder.decode("", ""))

        lifecycleScope.launch {
            delay(300)
            // hideInvisible keeps rootLayout in the layout, which still matters because it is
            // later passed as the container for adFlyweight.show.
            binding.rootLayout.hideInvisible()
        }
        Analytics.EventTracker.trackAdRequest(Strings.StringDecoder.decode("", ""))
        AdManager2.AdSlotLoader.instance.requestAd(2001, listener = object : AdListener {
            // On a failed request, the loading dialog closes, an error is reported, and confirm
            // becomes tappable again. No further countdown auto-click will happen.
            override fun onAdFailed() {
                dialog.dismissAllowingStateLoss()
                ErrorReporter.report("", "", AppContextHolder2)
                binding.confirmButton.isClickable = true
            }

            override fun onAdReady(adFlyweight: AdFlyweight) {
                Analytics.EventTracker.trackAdReady(Strings.StringDecoder.decode("", ""))
                // Refreshing slot 1022 here lines it up with the follow-up request for the same
                // slot that runs after this ad closes.
                AdManager2.AdSlotLoader.instance.refreshAd(1022)
                lifecycleScope.launch {
                    delay(1000)
                    // The ad is shown in whatever activity is current after the one-second delay.
                    // If there is none, the flow stops and confirm is enabled again.
                    val currentActivity = AppLifecycleTracker.instanceLazy.currentActivity
                    if (currentActivity == null) {
                        dialog.dismissAllowingStateLoss()
                        binding.confirmButton.isClickable = true
                        return@launch
                    } else {
                        val rootLayout = binding.rootLayout
                        adFlyweight.show(currentActivity, rootLayout, object : AdCallbacks {
                            override fun onAdShown() {
                                Analytics.EventTracker.trackAdShow(Strings.StringDecoder.decode("", ""))
                            }

                            override fun onAdError(adError: ApiError) {
                                dialog.dismissAllowingStateLoss()
                                ErrorReporter.report("", "", AppContextHolder2)
                                binding.confirmButton.isClickable = true
                            }

                            // Closing the ad dismisses the loading dialog and refreshes slots 1040
                            // and 1020. Slot 1040 gets the adWidth dimension converted from float
                            // to int.
                            override fun onAdClosed() {
                                dialog.dismissAllowingStateLoss()
                                markInitialized()
                                Analytics.EventTracker.trackAdClose(Strings.StringDecoder.decode("", ""))
                                lifecycleScope.launch {
                                    AdManager2.AdSlotLoader.instance.refreshAd(1040, currentActivity.resources.getDimension(ResourceIds.DimenIds.adWidth).toInt())
                                    AdManager2.AdSlotLoader.instance.refreshAd(1020)
                                    // The five-second delay comes before the analytics refresh and
                                    // the second request for slot 1022.
                                    delay(5000L)
                                    AnalyticsHolder.getInstance().refresh()
                                    // Debug builds skip the follow-up ad entirely.
                                    if (!DeviceInfo.isDebugBuild()) {
                                        Analytics.EventTracker.trackAdRequest(Strings.StringDecoder.decode("", ""))
                                        // Failures of this follow-up request are ignored, and
                                        // confirm is not touched, because this flow already
                                        // completed.
                                        AdManager2.AdSlotLoader.instance.requestAd(1022, listener = object : AdListener {
                                            override fun onAdReady(adFlyweight: AdFlyweight) {
                                                Analytics.EventTracker.trackAdReady(Strings.StringDecoder.decode("", ""))
                                                val activity = AppLifecycleTracker.instanceLazy.currentActivity
                                                if (activity != null) {
                                                    val layout = binding.rootLayout
                                                    adFlyweight.show(activity, layout, object : AdCallbacks {
                                                        override fun onAdShown() {
                                                            Analytics.EventTracker.trackAdClose(Strings.StringDecoder.decode("", ""))
                                                        }

                                                        override fun onAdError(adError: ApiError) {
                                                        }

                                                        override fun onAdClosed() {
                                                            Analytics.EventTracker.trackAdClose(Strings.StringDecoder.decode("", ""))
                                                        }

                                                        override fun reportAdEvent(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                                                            AdEventLogger.log("", "", uuid, "", "", adId, "", "", requestId)
                                                            Analytics.EventTracker.trackAdReport(Strings.StringDecoder.decode("", ""))
                                                        }
                                                    })
                                                }
                                            }

                                            override fun onAdFailed() {
                                            }
                                        }, scope = lifecycleScope)
                                    }
                                }
                            }

                            // Logs the ad event, stores the record under a key chosen by price,
                            // and then starts the finishing steps in setupViews2.
                            override fun reportAdEvent(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                                AdEventLogger.log("", "", uuid, "", "", adId, "", "", requestId)
                                Analytics.EventTracker.trackAdReport(Strings.StringDecoder.decode("", ""))
                                val currentReport = NoviceTaskManager.instance.loadReport()
                                // The price is added to the stored report's price, with a missing
                                // report counted as 0. For example, 2,000,000 plus a stored
                                // 1,500,000 gives 3,500,000, which is above 3,000,000 and selects
                                // the first key, while 2,000,000 with no report selects the
                                // second.
                                val finalKey = if (price + (currentReport?.price ?: 0) > 3000000) {
                                    Strings.StringDecoder.decode("", "")
                                } else {
                                    Strings.StringDecoder.decode("", "")
                                }
                                // The AdRecord copies the callback's values except requestId,
                                // which is only sent to AdEventLogger.
                                TaskStore.instance.coinBalance.startTask(finalKey, AdRecord(uuid, slotId, platformId, adId, price, adActivityTime))
                                setupViews2()
                            }
                        })
                    }
                }
            }
        }, scope = lifecycleScope)
    }
}
