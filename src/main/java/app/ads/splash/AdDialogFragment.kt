/*
 * Runs a non-cancelable reward dialog that plays an intro animation, shows a reward figure and a
 * seven-second countdown, then loads and shows an ad when the user taps continue or the countdown
 * ends. setupViews starts the animations and countdown, and onContinueClicked hands off to
 * loadAndShowAd, which covers the screen with adDialog while the ad request runs. The ad's
 * callbacks either restore the continue button on failure, or record the reward and finish through
 * setupViews2. Closing the ad starts process-scoped follow-up ad calls that keep running after
 * this fragment is gone.
 */
package app.ads.splash

import ads.flyweight.AdCallbacks
import app.ads.splash.AdEventLogger
import ads.flyweight.AdFlyweight
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import android.animation.Animator
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.task.AdRecord
import app.analytics.AnalyticsHolder
import app.api.error.ApiError
import app.bmi.ErrorReporter
import app.config.DeviceInfo
import app.events.EventTracker
import app.res.AdManager
import app.res.AppConfigRepository
import app.res.AppLifecycleTracker
import app.res.BaseBindingDialogFragment
import app.host.R
import app.reward.task.TaskStore
import app.ui.binding.ActivityAdBinding
import app.util.Strings.StringDecoder
import app.utils.AppContextHolder2
import app.utils.Countdown
import app.utils.hideGone
import app.utils.hideInvisible
import app.utils.showView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Full-screen, top-gravity dialog whose window settings come from the overrides below.
 */
class AdDialogFragment : ViewBindingBase<ActivityAdBinding>() {
    /**
     * Created on first access and shown as a cover while the ad loads. Every error, failure and
     * close path dismisses it with state loss allowed.
     */
    private val adDialog: BaseBindingDialogFragment<*> by lazy { AdManager.createAdDialog() }
    /**
     * Infinite pulse started when the reward scale-in ends. It is kept here only so a continue tap
     * can cancel it.
     */
    private var pulseAnimator: Animator? = null
    override val widthFraction: Float get() = 0.9f
    override fun getGravity(): Int = Gravity.TOP
    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getTrackingName(): String = StringDecoder.decode("", "")

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ActivityAdBinding {
        return ActivityAdBinding.inflate(inflater, container, false)
    }

    /**
     * The 90 ms delay makes the reward scale-in begin just after the content animation starts.
     * Both run inside lifecycleScope, so they stop with the fragment's lifecycle.
     */
    override fun setupViews() {
        setOutsideTouchCancelable(false)
        setCancelable(false)
        lifecycleScope.launch {
            showContent()
            delay(90)
            showReward()
        }
        // Float division, so coins 50 and cost 100 show "0.5". A cost of 0 gives Infinity or NaN
        // rather than an exception.
        binding.rewardText.text =
            (AppConfigRepository.rewardSystem.coins.toFloat() / AppConfigRepository.rewardSystem.cost).toString()
        binding.continueButton.setOnClickListener { onContinueClicked(it) }
        // Counts down from 7. The tick with 0 hides the label instead of writing it.
        Countdown.launchCountdown(2 + 5, lifecycleScope, { time ->
            if (time == 0) {
                hideGone(binding.countdownText)
            } else {
                binding.countdownText.text = "$time${StringDecoder.decode("", "")}"
            }
        }, onFinish = {
            binding.continueButton.takeIf { it.isClickable }?.performClick()
        })

        setOutsideTouchCancelable(false)
        setCancelable(false)
    }

    /**
     * Runs after the first ad reports its event. It marks the task finished in a coroutine, shows
     * the animated banner only while attached to an activity, then dismisses this dialog.
     */
    override fun setupViews2() {
        lifecycleScope.launch { TaskStore.finishTask(true) }
        activity?.let { AdManager.showBannerAnimated(it) }
        dismissAllowingStateLoss()
    }

    private fun onContinueClicked(view: View) {
        // Making the button non-clickable blocks repeat taps and the countdown's automatic click.
        // Only the ad failure and error callbacks make it clickable again.
        view.isClickable = false
        pulseAnimator?.cancel()
        hideGone(binding.doneView)
        loadAndShowAd()
    }

    private fun showContent() {
        showView(binding.adContainer)
        binding.adView.setAnimation(StringDecoder.decode("", ""))
        binding.adView.setImageAssetsFolder(StringDecoder.decode("", ""))
        binding.adView.playAnimation()
    }

    private fun showReward() {
        showView(binding.scaleLayer)
        // Overshoot curve over 750 ms: grows from 0.35 past full size to 1.1, dips to 0.9, settles
        // at 1.0.
        ValueAnimator.ofFloat(0.35f, 1.1f, 0.9f, 1.0f).apply {
            duration = 750L
            addUpdateListener {
                binding.scaleLayer.scaleX = animatedValue as Float
                binding.scaleLayer.scaleY = animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    showView(binding.doneView)
                    binding.doneView.playAnimation()
                    // The pulse starts only after the scale-in ends, so the two never drive the
                    // layer's scale at the same time.
                    pulseAnimator = createPulseAnimator(binding.layer).apply { start() }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }.start()
        // A 150 ms fade-in of the icons and reward text that runs alongside the 750 ms scale-in.
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 150L
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.iconLeft.alpha = value
                binding.rewardText.alpha = value
                binding.iconRight.alpha = value
            }
        }.start()
    }

    /**
     * Reads the animator's current value once per frame and applies it to both axes of every view,
     * so they scale uniformly.
     */
    private fun applyScaleToViews(
        array: Array<out View>,
        animation: ValueAnimator
    ) {
        val value = animation.animatedValue as Float
        array.forEach { view ->
            view.scaleX = value
            view.scaleY = value
        }
    }

    /**
     * Each run takes 500 ms from 1.0 to 0.9 and reverses, so one full pulse is 1000 ms and it
     * repeats until cancelled. The caller must start it.
     */
    private fun createPulseAnimator(vararg buttonViews: View): Animator {
        return ValueAnimator.ofFloat(1.0f, 0.9f).apply {
            addUpdateListener { animation ->
                applyScaleToViews(buttonViews, animation)
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 500L
        }
    }

    /**
     * The layout that will host the ad is made invisible rather than gone, so it keeps its size
     * for the ad view. The request is tied to lifecycleScope, so it is dropped with this fragment.
     */
    private fun loadAndShowAd() {
        adDialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
        hideInvisible(binding.adLayout)
        EventTracker.trackLoad(StringDecoder.decode("", ""))
        AdSlotLoader.instance.requestAd(
            2001,
            listener = object : AdListener {

                override fun onAdReady(adFlyweight: AdFlyweight) {
                    EventTracker.trackReady(StringDecoder.decode("", ""))
                    // This showAd call happens as soon as the ad is ready, before the one-second
                    // wait below.
                    AdSlotLoader.instance.showAd(1022)
                    lifecycleScope.launch {
                        // After the wait the current activity is looked up again. If there is
                        // none, the coroutine ends without showing the ad.
                        delay(1000)
                        val curActivity = AppLifecycleTracker.instanceLazy.currentActivity
                            ?: return@launch
                        adFlyweight.show(curActivity, binding.adLayout, object : AdCallbacks {
                            override fun onAdStart() {
                                EventTracker.trackShow(StringDecoder.decode("", ""))
                            }

                            // Dismisses the cover, reports the error, and makes continue tappable
                            // again so the user can retry.
                            override fun onAdError(adError: ApiError) {
                                adDialog.dismissAllowingStateLoss()
                                ErrorReporter.report("", "", AppContextHolder2.appContext)
                                binding.continueButton.isClickable = true
                            }

                            // Follow-up work uses the process lifecycle scope because this
                            // fragment may already be dismissed through setupViews2.
                            override fun onAdClose() {
                                onRewardAdClosed()
                                EventTracker.trackClose(StringDecoder.decode("", ""))
                                adDialog.dismissAllowingStateLoss()
                                ProcessLifecycleOwner.get().lifecycleScope.launch {
                                    AdSlotLoader.instance.showAd(
                                        1040,
                                        curActivity.resources.getDimension(R.dimen.banner_ad_height)
                                            .toInt()
                                    )
                                    AdSlotLoader.instance.showAd(1020)
                                    // Waits five seconds after the close before initializing
                                    // analytics and, outside debug builds, making the next
                                    // request.
                                    delay(5000)
                                    AnalyticsHolder.getInstance().initialize()
                                    if (!DeviceInfo.isDebugBuild()) {
                                        EventTracker.trackLoad(StringDecoder.decode("", ""))
                                        AdSlotLoader.instance.requestAd(
                                            1022,
                                            listener = object : AdListener {
                                                // Shown over the current activity's decor view, not
                                                // this dialog's layout. If no activity is current,
                                                // the return leaves this callback without showing.
                                                override fun onAdReady(adFlyweight: AdFlyweight) {
                                                    EventTracker.trackReady(StringDecoder.decode("", ""))
                                                    // Shadows the outer curActivity, because a different
                                                    // activity may be current five seconds after the
                                                    // close.
                                                    val curActivity =
                                                        AppLifecycleTracker.instanceLazy.currentActivity
                                                            ?: return
                                                    adFlyweight.show(
                                                        curActivity,
                                                        curActivity.window.decorView as ViewGroup,
                                                        object : AdCallbacks {
                                                            override fun onAdStart() {
                                                            }

                                                            override fun onAdError(adError: ApiError) {
                                                            }

                                                            override fun onAdClose() {
                                                                EventTracker.trackClose(StringDecoder.decode("", ""))
                                                            }

                                                            // This later ad only logs and tracks its event. No
                                                            // reward record is created and the task is not
                                                            // finished here.
                                                            override fun reportAdEvent(
                                                                uuid: String,
                                                                slotId: Int,
                                                                platformId: Int,
                                                                adId: String,
                                                                price: Long,
                                                                adActivityTime: Long,
                                                                requestId: String,
                                                            ) {
                                                                AdEventLogger.log("",
                                                                    "",
                                                                    uuid,
                                                                    "",
                                                                    "",
                                                                    adId,
                                                                    "",
                                                                    "",
                                                                    requestId
                                                                )
                                                                EventTracker.trackFinish(StringDecoder.decode("", ""))
                                                            }


                                                        })
                                                }

                                                override fun onAdFailed() {}
                                            },
                                            scope = ProcessLifecycleOwner.get().lifecycleScope
                                        )
                                    }
                                }
                            }

                            // The reward for the first ad is recorded here, and setupViews2 runs
                            // from here, not from onAdClose.
                            override fun reportAdEvent(
                                uuid: String,
                                slotId: Int,
                                platformId: Int,
                                adId: String,
                                price: Long,
                                adActivityTime: Long,
                                requestId: String
                            ) {

                                AdEventLogger.log("",
                                    "",
                                    uuid,
                                    "",
                                    "",
                                    adId,
                                    "",
                                    "",
                                    requestId
                                )
                                EventTracker.trackFinish(StringDecoder.decode("", ""))
                                // A missing report counts as 0. For example, price 2,500,000 plus
                                // amount 600,000 is 3,100,000, which is above 3,000,000 and picks
                                // the first string. Price 2,500,000 with no report picks the
                                // second.
                                val s =
                                    if (price + (NoviceTaskManager.loadReport()?.amount ?: 0) > 3000000L)
                                        StringDecoder.decode("", "")
                                    else
                                        StringDecoder.decode("", "")
                                // Every reported field except requestId goes into the AdRecord.
                                // The record is started before setupViews2 calls finishTask(true).
                                TaskStore.getCoinBalance().startTask(s,
                                    AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
                                )
                                setupViews2()
                            }
                        })
                    }
                }

                // The load failed before any ad was shown. This path recovers the same way as
                // onAdError: dismiss the cover, report, and re-enable continue.
                override fun onAdFailed() {
                    adDialog.dismissAllowingStateLoss()
                    ErrorReporter.report("", "", AppContextHolder2.appContext)
                    binding.continueButton.isClickable = true
                }
            },
            scope = lifecycleScope
        )
    }
}
