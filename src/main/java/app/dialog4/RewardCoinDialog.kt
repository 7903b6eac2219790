/*
 * A full-screen dialog that cannot be dismissed by tapping outside or pressing back. It animates a
 * card in and pulses a watch-ad button, then offers an ad-for-reward flow. Tapping the button
 * requests slot 2000 with this dialog as listener, and a ready ad is shown into adContainer with
 * this dialog as its callbacks. The ad's event report starts a task, and its reward may pick a
 * follow-up slot into coinNum. A matching TaskRecord event then either shows that follow-up ad or
 * goes straight to the coin reward dialog. Dismissal is overridden so the card shrinks and fades
 * before the fragment really closes.
 */
package app.dialog4

import ads.flyweight.AdCallbacks
import ads.flyweight.AdFlyweight
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import android.animation.ValueAnimator
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.R
import app.animation.cancelOnDestroy
import app.api.error.ApiError
import app.res.AdManager
import app.res.BaseBindingDialogFragment
import app.reward.task.TaskStore
import app.util.StringDecoder
import app.utils.AppContextHolder
import app.utils.Dia
import app.utils.hideGone
import app.utils.showView
import databinding.DialogRewardCoinBinding
import display.DisplayUtils
import app.statusbar.StatusBarHelper
import eventbus.observeEvent
import app.task.AdRecord
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardCoinDialog : BaseBindingDialogFragment<DialogRewardCoinBinding>(),
    AdListener, AdCallbacks{

    /**
     * Slot id for an optional second ad shown before the reward dialog. It is set only in
     * onRewardReady and stays null when the roll there is 2, 3 or 4.
     */
    private var coinNum: Int? = null

    override fun getTrackingName(): String = StringDecoder.decode("","")
    override fun getDimAmount(): Float = 0f

    override fun getWindowWidth(): Int = RelativeLayout.LayoutParams.MATCH_PARENT
    override fun getWindowHeight(): Int = RelativeLayout.LayoutParams.MATCH_PARENT

    override fun setupViews() {

        // Preloads slot 2000 so the request made on a button tap has a better chance of being
        // ready.
        AdSlotLoader.getInstance().refreshAd(2000)

        // With both flags off, the dialog closes only through its own buttons or the reward flow.
        setOutsideTouchCancelable(false)
        setCancelable(false)

        // 卡片弹出动画（从小到大的弹簧效果）
        ValueAnimator.ofFloat(0.8f, 1.1f, 1.0f).apply {
            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                // Alpha uses the same value as scale, so the card starts at 0.8 opacity while it
                // grows from 0.8 to 1.1 and settles at 1.0.
                val scale = value
                binding.cardGroup.scaleX = scale
                binding.cardGroup.scaleY = scale
                binding.cardGroup.alpha = value
            }
            duration = 500
        }.start()

        lifecycleScope.launch {
            // Matches the 500 ms card animation, so the button pulse begins only after the card
            // has settled.
            delay(500) // 等待卡片出现动画完成

            // 领取按钮弹簧动画
            ValueAnimator.ofFloat(1.0f, 1.2f, 1.0f).apply {
                addUpdateListener { animator ->
                    val scale = animator.animatedValue as Float
                    binding.watchAdButton.scaleX = scale
                    binding.watchAdButton.scaleY = scale
                }
                duration = 800
                interpolator = LinearInterpolator()
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                // The 300 ms start delay applies once. After that the 800 ms cycle restarts
                // forever, so the button starts pulsing about 800 ms after setup.
                startDelay = 300
                cancelOnDestroy(this)
            }.start()

            // 3秒后显示关闭按钮
            delay(3000)
            // Runs about 3.5 s after setup (500 ms plus 3000 ms), so the user cannot skip the
            // dialog earlier.
            showView(binding.closeButton)
        }

        // 看广告按钮点击
        binding.watchAdButton.setOnClickListener {
            // The result arrives in onAdReady or onAdFailed below.
            AdSlotLoader.getInstance().requestAd(
                2000,
                listener = this,
                scope = lifecycleScope)
        }

    // 打开APP按钮点击
        binding.openAppButton.setOnClickListener {
            // Calling super skips the animated override, so the dialog closes at once before the
            // activity launches.
            super.dismissAllowingStateLoss()
            val context = StringDecoder.decode("","")
            val category = StringDecoder.decode("","")
            // The intent is built from an action string. NEW_TASK is required because the activity
            // is started from a non-activity context.
            val intent = Intent(context).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                addCategory(category)
            }
            AppContextHolder.context!!.startActivity(intent)
        }

    // 关闭按钮点击
        binding.closeButton.setOnClickListener {
            // The button is hidden first so it cannot be tapped again during the 300 ms fade.
            hideGone(binding.closeButton)
            dismissAllowingStateLoss()
        }

        // Events are handled only while the dialog is at least STARTED, and only a record whose
        // position matches the decoded string is acted on.
        observeEvent<app.task.TaskRecord>(Lifecycle.State.STARTED) {
            if (it.position == StringDecoder.decode("","")) {
                if(coinNum != null){
                    // Every outcome ends in showCoinRewardDialog with the record's reward: no
                    // slot, slot not ready, failed load, a show error, or a reported view.
                    if(AdSlotLoader.getInstance().isAdReady(coinNum!!,0,0)){
                        AdSlotLoader.getInstance().requestAd(coinNum!!,listener = object : AdListener{
                            override fun onAdReady(adFlyweight: AdFlyweight) {
                                // 展示激励广告
                                adFlyweight.show(requireActivity(),binding.adContainer,object : AdCallbacks {

                                    override fun onAdError(adError: ApiError) {
                                        showCoinRewardDialog(it.reward)
                                    }

                                    override fun onRewardReady() {}
                                    override fun onAdClosed() {}

                                    override fun reportAdEvent(
                                        uuid: String,
                                        slotId: Int,
                                        platformId: Int,
                                        adId: String,
                                        price: Long,
                                        adActivityTime: Long,
                                        requestId: String
                                    ) {
                                            //发送奖励
                                            showCoinRewardDialog(it.reward)
                                    }
                                })
                            }

                            override fun onAdFailed() {
                                showCoinRewardDialog(it.reward)
                            }
                        },scope = lifecycleScope)
                    }else{
                        showCoinRewardDialog(it.reward)
                    }
                }else{
                    showCoinRewardDialog(it.reward)
                }
            }
        }

    }

    // 显示金币奖励弹窗
    fun showCoinRewardDialog(coinNum: Int) {
        // 关闭当前弹窗
        lifecycleScope.launchWhenResumed{
                // 显示金币奖励弹窗
            dismissListener = null
                // dismissListener is cleared just above, so this dialog's own close does not
                // notify its listener. launchWhenResumed defers the block until the dialog is
                // resumed, for example after an ad screen closes.
                AdManager.createCoinTask(coinNum).show(
                    requireActivity().supportFragmentManager,
                    StringDecoder.decode("","")
                )
                invokeHostSecondary()
                // Uses the animated dismissal, so the card fades out behind the new coin dialog.
                dismissAllowingStateLoss()

        }
    }

    // 下面是 AdListener 接口的实现
    override fun onAdReady(adFlyweight: AdFlyweight) {
        invokeHostSecondary()
        // Passing this routes reward, error and report callbacks to the overrides below.
        adFlyweight.show(requireActivity(),binding.adContainer,this)
    }

    override fun onAdFailed() {
        Dia.logError(StringDecoder.decode("",""))
        invokeHostSecondary()
    }

    override fun onAdError(adError: ApiError) {
        Dia.logError(StringDecoder.decode("",""))
        invokeHostSecondary()
    }

    /**
     * Preloads slot 1040 at the screen's ad width and the d250 height. A roll of 1 picks slot 1030
     * and a roll of 5 picks 1020, and the picked slot is refreshed so it is ready when the task
     * event arrives. Rolls 2 to 4 leave coinNum as it was.
     */
    override fun onRewardReady() {
        activity?.let { activity ->
            AdSlotLoader.getInstance().loadAd(1040, DisplayUtils.getAdSize(activity), resources.getDimension(R.dimen.d250).toInt())
            when ((1..5).random()) {
                1 -> coinNum = 1030
                5 -> coinNum = 1020
            }
            coinNum?.let {
                AdSlotLoader.getInstance().refreshAd(it)
            }
        }
    }

    override fun onAdClosed() {

    }

    /**
     * Shows a hint and starts a task carrying the ad's details. requestId is not stored in the
     * AdRecord.
     */
    override fun reportAdEvent(uuid: String,
                               slotId: Int,
                               platformId: Int,
                               adId: String,
                               price: Long,
                               adActivityTime: Long,
                               requestId: String) {

        showHint(StringDecoder.decode("",""))
        TaskStore.instance.startTask(StringDecoder.decode("",""),AdRecord(
            uuid,slotId,platformId,adId,price,adActivityTime))
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogRewardCoinBinding = DialogRewardCoinBinding.inflate(inflater, container, false)

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the light status bar is restored after returning from an
        // ad screen.
        StatusBarHelper.setLightStatusBar(requireActivity(), true)
    }


    /**
     * Every call through this override waits for a 300 ms shrink-and-fade of the card before the
     * real dismissal.
     */
    override fun dismissAllowingStateLoss() {

        // 缩小淡出动画
        val animator = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                binding.cardGroup.scaleX = value
                binding.cardGroup.scaleY = value
                binding.cardGroup.alpha = value
            }
            duration = 300
        }

        // 添加动画结束监听器
        animator.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationCancel(animation: android.animation.Animator) {}
            override fun onAnimationEnd(animation: android.animation.Animator) {
                // The qualified super call reaches the base implementation and avoids recursing
                // into this override. Android calls onAnimationEnd after a cancel as well, so the
                // dialog still closes then.
                super@RewardCoinDialog.dismissAllowingStateLoss()

            }

            override fun onAnimationRepeat(animation: android.animation.Animator) {}
            override fun onAnimationStart(animation: android.animation.Animator) {}
        })
        animator.start()

    }
}
