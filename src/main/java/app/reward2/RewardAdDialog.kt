/*
 * A full-screen rewarded-ad dialog that the user cannot cancel. It plays an intro layer animation,
 * then starts the pulse and hand-wave animations and preloads an ad. Tapping the reward button
 * records analytics, calls beforeAdRequest and requests an ad with this dialog as listener. Every
 * ad outcome calls invokeHostTertiary, and a ready ad is shown in adContainer. reportAdEvent saves
 * a reset time one day ahead and opens RewardDialog, whose listener requests a second ad and then
 * closes this dialog.
 */
package app.reward2

import android.animation.Animator
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.timer.setTimeOut
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import ads.flyweight.ArgChecks as AdCallbacks
import ads.flyweight.AdEventListener
import ads.flyweight.AdFlyweight
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import app.animation.createHandWaveAnimator
import app.animation.createLayerAnimator
import app.animation.createPulseAnimator
import app.api.error.ApiError
import app.bmi.ErrorReporter
import app.events.Analytics
import app.res.ActivityReadyListener
import app.res.BaseBindingDialogFragment
import app.reward.task.TaskStore
import app.response.ServerTimeSync
import app.ui.binding.RewardDialogBinding
import app.util.StringDecoder
import app.utils.ToastUtils
import app.utils.showView
import app.utils.truncateToHour

class RewardAdDialog_custom : BaseBindingDialogFragment<RewardDialogBinding>(), AdListener, AdEventListener {

    /**
     * Read from the fragment arguments on first access, and false when there are no arguments.
     * reportAdEvent uses it to decide whether to clear this dialog's dismissListener before
     * closing.
     */
    val closeFlag: Boolean by lazy {
        arguments?.getBoolean(StringDecoder.decode("", "")) ?: false
    }

    override fun setupViews() {
        // Outside touches and back presses both do nothing, so the dialog closes only through the
        // close button or the reward flow.
        setOutsideTouchCancelable(false)
        setCancelable(false)
        startIntroAnimation()

        binding.rewardButton.setOnClickListener {
            // 打出点击埋点
            Analytics.trackStart(StringDecoder.decode("", ""))

            beforeAdRequest()

            // 加载广告
            AdSlotLoader.getInstanceLazy().requestAd(2000, listener = this, scope = lifecycleScope)
        }
        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // showView reveals the close button once the delay of 3 given to setTimeOut has passed.
        setTimeOut(this, 3) {
            // 可以关闭按钮
            binding.closeButton.showView()
        }
    }

    fun startIntroAnimation() {
        val pulseAnimator = createPulseAnimator(binding.pulseIcon)
        val waveSet = createHandWaveAnimator(binding.waveLeft, binding.waveRight)
        val animatorSet = binding.shakeLayer.createLayerAnimator()

        // Only onAnimationEnd does any work, so the pulse and wave animations and the preload
        // start only when the layer animator ends.
        animatorSet.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                pulseAnimator.start()
                waveSet.start()
                AdSlotLoader.getInstanceLazy().preloadAd(2000) // 预加载广告
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })
        animatorSet.start()

    }

    override fun onAdReady(adFlyweight: AdFlyweight) {
        invokeHostTertiary()
        // 显示广告
        adFlyweight.show(requireActivity(), binding.adContainer, this)
    }

    override fun onAdFailed() {
        invokeHostTertiary()
        ErrorReporter.report("", "", ToastUtils.instance)
    }

    override fun onAdClosed() {
        invokeHostTertiary()
    }
    fun onAdImpression() {
    }

    override fun onAdError(adError: ApiError) {
    }


    override fun reportAdEvent(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String,
    ) {
        AdCallbacks.checkAdIds("", "", uuid, "", "", adId, "", "", requestId)
        // 设置一天后的重置时间
        TaskStore.setZeroTime(ServerTimeSync.getTimeSinceRefresh().truncateToHour() + 24 * 60 * 60 * 1000L + 0)
        // With no attached activity, nothing more happens and this dialog stays open.
        activity?.let { ctx->
            RewardDialog().apply {
                dismissListener = object: ActivityReadyListener{
                    override fun onActivityReady(activity: FragmentActivity) {
                        AdSlotLoader.getInstanceLazy().requestAd(1020,
                            listener = object: AdListener{
                                override fun onAdReady(adFlyweight: AdFlyweight) {
                                    // The second ad covers the whole window decorView. Its null
                                    // event listener means it never reaches reportAdEvent, and a
                                    // failure is ignored.
                                    adFlyweight.show(activity, activity.window.decorView as ViewGroup, null)
                                }

                                override fun onAdFailed() {
                                }
                            },
                            scope= activity.lifecycleScope
                        )
                        // When closeFlag is true, dismissListener is already null when the dismiss
                        // below runs. Otherwise it stays set.
                        if (this@RewardAdDialog_custom.closeFlag) {
                            this@RewardAdDialog_custom.dismissListener = null
                        }
                        // 关闭当前
                        this@RewardAdDialog_custom.dismissAllowingStateLoss()
                    }
                }
            }.show(ctx.supportFragmentManager, StringDecoder.decode("", ""))
        }

    }

    override fun getTrackingName(): String = StringDecoder.decode("", "")

    override fun getDimAmount(): Float = 0f

    /**
     * -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the width and height below fill the
     * screen, and the zero dim amount leaves what is behind undimmed.
     */
    override fun getWindowWidth(): Int = -1

    override fun getWindowHeight(): Int = -1


    /**
     * Passing false means the binding is not attached to the container here.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RewardDialogBinding =
        RewardDialogBinding.inflate(inflater, container, false)
}
