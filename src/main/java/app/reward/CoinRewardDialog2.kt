/*
 * Shows a coin reward: the coin image scales in, an icon spins without end, and after a short
 * delay the close button appears while the coin count climbs from zero and a balance line is
 * filled from the current user info. An ad is requested into a container, and RewardAdListener
 * hides that container again on error or after reporting. Closing first shrinks the coin, then
 * truly dismisses, and onDismiss posts a CoinBalance event carrying the argument amount.
 * newInstance must be used so setupViews can read that amount from the arguments before onDismiss
 * sends it.
 */
package app.reward

import ads.flyweight.AdEventListener
import ads.flyweight.AdFlyweight
import ads.flyweight.AdReporter
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import app.api.error.ApiError
import app.bus.MessageBus
import app.bus.ServiceLocator
import app.legal.UserManager
import app.res.BaseBindingDialogFragment
import app.res.R
import app.reward.task.CoinBalance
import app.ui.StatusBars
import app.ui.binding.CoinRewardBinding
import app.util.Strings
import app.utils.formatDouble as formatScaled
import app.utils.hideGone
import app.utils.showView
import app.widget.FormattedUpdateListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 金币奖励弹窗，展示旋转的金币和获得的金币数量。
 *
 * 主要行为：
 * - 金币图标的入场缩放与旋转动画
 * - 获得的金币数量逐步递增显示
 * - 在弹窗中请求并展示广告
 * - 在消失时通过消息总线发送金币事件
 */
class CoinRewardDialog2 : BaseBindingDialogFragment<CoinRewardBinding>() {

    // 传入的金币数量，从 Bundle 中获取
    private var coinAmount = 0

    override fun getTrackingName(): String {
        return Strings.decode("", "")
    }

    override fun getDimAmount(): Float {
        return 0.0f
    }

    override fun getWindowWidth(): Int {
        return -1
    }

    override fun getWindowHeight(): Int {
        return -1
    }

    /**
     * 初始化视图、入场动画及广告请求
     */
    override fun setupViews() {
        // 从 Bundle 参数中获取要展示的金币数量
        coinAmount = arguments?.getInt(Strings.decode("", "")) ?: 0

        // 不可取消方式，防止外部触摸关闭弹窗
        setOutsideTouchCancelable(false)
        setCancelable(false)

        // 入场缩放动画
        val animator = ValueAnimator.ofFloat(0.8f, 1.1f, 1.0f)
        // Keyframes 0.8, 1.1, 1.0 over 500 ms make the coin overshoot its size, then settle at
        // full scale.
        animator.addUpdateListener { valueAnimator ->
            val scale = valueAnimator.animatedValue as Float
            binding.coinImage.scaleX = scale
            binding.coinImage.scaleY = scale
        }
        animator.duration = 500
        animator.start()

        // 图标循环旋转动画
        val rotateAnimator = ObjectAnimator.ofFloat(binding.rotateIcon, Strings.decode("", ""), 360f)
        // One full turn takes 3500 ms; with a linear interpolator and infinite RESTART repeats,
        // the speed stays even and the turn restarts from the start value with no pause.
        rotateAnimator.duration = 3500
        rotateAnimator.interpolator = LinearInterpolator()
        rotateAnimator.repeatMode = ValueAnimator.RESTART
        rotateAnimator.repeatCount = ValueAnimator.INFINITE
        rotateAnimator.start()

        // Launched in lifecycleScope, so the delay and the view updates are cancelled if the
        // dialog's lifecycle is destroyed first.
        lifecycleScope.launch {
            // 延迟 250ms 后显示关闭按钮和金币数量
            delay(250)

            // 显示关闭按钮
            binding.closeButton.showView()

            val tv = binding.coinCountText
            val number: Number = coinAmount
            // Counts from 0 to coinAmount in 700 ms; with AccelerateInterpolator it starts slowly,
            // so for 100 coins most of the rise comes near the end.
            val animator: ValueAnimator = ValueAnimator.ofFloat(0f, number.toFloat()).setDuration(700)
            // number holds an Int here, so the non-Float branch of the check is the one chosen
            // when the format is built.
            val fmt = Strings.decode("", "") + Strings.decode(if (number is Float) "" else "", "") + 'f'
            animator.interpolator = AccelerateInterpolator()
            animator.addUpdateListener(FormattedUpdateListener(tv, fmt))
            animator.start()

            // 获取并展示奖励文字，合并任务金币与累计金币余额
            val userInfo = UserManager.getUserInfoResp()
            // total is the task gold plus the cb gold, or null when no user info is cached; the
            // scaled value then falls back to 0.
            val total = userInfo?.let {
                val taskGold = it.getTaskGold()
                it.getCbGold() + taskGold
            }
            // The second argument is total divided by 10000, so 25000 becomes 2.5 before
            // formatScaled(2) is applied to it.
            binding.balanceText.text = getString(R.string.rewardCoinText,
                total.toString(),
                ((total ?: 0) / 10_000.0).formatScaled(2).toString()
            )
        }

        // 点击关闭按钮后关闭弹窗
        binding.closeButton.setOnClickListener {
            // Goes through the overridden dismissAllowingStateLoss, so the shrink animation plays
            // before the dialog closes.
            dismissAllowingStateLoss()
        }

        // 请求广告并在弹窗中展示
        val adWidth = resources.getDimension(R.dimen.rewardAdWidth).toInt()
        // The width comes from a dimension resource, truncated to whole pixels; failures leave the
        // ad container in its current state.
        AdSlotLoader.getInstanceLazy().requestAd(
            1040,
            adWidth,
            0,
            object : AdListener {
                override fun onAdReady(adFlyweight: AdFlyweight) {
                    // 广告就绪后显示广告容器，并绑定具体的广告事件监听器
                    binding.adContainer.showView()
                    // The listener keeps a reference to this dialog so it can hide the container
                    // from ad callbacks.
                    adFlyweight.show(requireActivity(), binding.adContainer, RewardAdListener(this@CoinRewardDialog2))
                }

                override fun onAdFailed() {

                }
            }, lifecycleScope)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CoinRewardBinding {
        return CoinRewardBinding.inflate(inflater, container, false)
    }

    /**
     * 关闭时附带缩放消失动画。
     */
    override fun dismissAllowingStateLoss() {
        // 关闭时隐藏关闭按钮
        binding.closeButton.hideGone()
        // The real dismissal runs only in onAnimationEnd through super; calling this override
        // again there would restart the animation instead of closing.
        val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
        animator.addUpdateListener { valueAnimator ->
            val scale = valueAnimator.animatedValue as Float
            binding.coinImage.scaleX = scale
            binding.coinImage.scaleY = scale
        }
        animator.duration = 300
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // 动画结束后再执行真正的关闭
                super@CoinRewardDialog2.dismissAllowingStateLoss()
            }

            override fun onAnimationCancel(animation: Animator) {}
        })
        animator.start()
    }

    /**
     * 弹窗关闭时，将金币数量通过消息总线发送出去。
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Posts coinAmount from the arguments, not the merged balance shown in the text.
        super.onDismiss(dialog)
        val event = CoinBalance(coinAmount)
        val bus = ServiceLocator.get(MessageBus::class.java)
        val name = CoinBalance::class.java.name
        bus.post(name, event, 0L)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the light status bar mode is restored after the activity
        // regains focus.
        StatusBars.setLightMode(requireActivity(),true)
    }

    /**
     * 广告回调监听器。
     */
    private class RewardAdListener(private val dialog: CoinRewardDialog2) : AdEventListener {
        override fun onAdShown() {
        }

        override fun onAdClosed() {
        }

        /**
         * Only uuid, adId and requestId are forwarded to the reporter; the container is hidden
         * once the report is made.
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
            AdReporter.report("", "", uuid, "", "", adId, "", "", requestId)
            // 广告事件上报，隐藏广告容器
            dialog.binding.adContainer.hideGone()

        }

        override fun onAdError(error: ApiError) {
            // 广告出错时隐藏广告容器
            dialog.binding.adContainer.hideGone()
        }

    }

    companion object {
        fun newInstance(coinNum: Int): CoinRewardDialog2 {
            // Keeping the amount in the arguments lets it survive fragment recreation, where a
            // constructor value would be lost.
            val dialog = CoinRewardDialog2()
            val bundle = Bundle()
            bundle.putInt(Strings.decode("", ""), coinNum)
            dialog.arguments = bundle
            return dialog
        }
    }

}
