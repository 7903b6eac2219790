/*
 * Runs a full-screen reward dialog that the back key cannot cancel. It fades in, then shows the
 * coin amount through a chain of animations, and offers an ad button that requests slot 2000 with
 * the dialog itself as the listener. When that ad reports its event, the dialog records it in
 * TaskStore under its task position and starts collectors on the withdraw database flow. A
 * TaskRecord event with a matching position shows a slot-1041 ad in the ad container. Closing
 * first plays a shrink animation, and onDismiss then posts the coin balance and two more events on
 * the app-scoped event bus.
 */
package app.reward

import ads.flyweight.AdEventListener
import ads.flyweight.AdInstance
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.api.error.ApiError
import app.task.AdRecord
import app.reward.task.CoinBalance
import app.reward.task.TaskStore
import app.reward2.PlaceholderModel
import app.reward2.WithdrawDatabaseProvider
import app.res.ResourceIds
import app.task.TaskRecord
import app.ui.binding.CoinRewardBinding
import app.ui.statusbar.setStatusBarLight
import app.util.Strings
import app.utils.AppContextHolder
import app.utils.ToastUtils
import app.utils.hideInvisible
import app.utils.showView
import eventbus.AppScopeViewModels
import eventbus.EventBusViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.view.animation.LinearInterpolator
import kotlinx.coroutines.delay

class CoinRewardDialog : BaseBindingFragment<CoinRewardBinding>(), AdListener, AdEventListener {
    /**
     * Shown divided by TaskStore's rewardRate. It is read from the arguments, replaced by a
     * TaskRecord reward in showCoinAfterDelay, and posted as CoinBalance when the dialog is
     * dismissed.
     */
    var coinNum = 0
    /**
     * Stays empty until setupViews reads it. It filters TaskRecord events to this dialog's task
     * and is the key passed to TaskStore.startTask.
     */
    private var taskPosition = ""

    companion object Factory {
        /**
         * Stores both values in the fragment arguments under decoded keys. setupViews reads them
         * back with the same decode calls, so the keys in both places must stay in step. A null
         * taskPosition is stored as null and replaced by a fallback on read.
         */
        fun newInstance(coinNum: Int, taskPosition: String? = null): CoinRewardDialog {
            return CoinRewardDialog().apply {
                arguments = Bundle().apply {
                    putInt(Strings.StringDecoder.decode("", ""), coinNum)
                    putString(Strings.StringDecoder.decode("", ""), taskPosition)
                }
            }
        }
    }

    /**
     * Requests slot 1041, passing the adOffset dimension truncated to whole pixels. When the ad is
     * ready, it reveals adContainer, calls refreshAd for the same slot, and then shows the ad
     * through a listener whose callbacks do nothing. A failed load is ignored.
     */
    fun showRewardAd(){
        AdSlotLoader.instanceLazy.requestAd(1041, resources.getDimension(ResourceIds.DimenIds.adOffset).toInt(), 0, object : AdListener {
            override fun onAdReady(adFlyweight: AdInstance) {
                binding.adContainer.showView()
                AdSlotLoader.instanceLazy.refreshAd(1041, AppContextHolder.context!!.resources.getDimension(ResourceIds.DimenIds.adOffset).toInt(), 0)
                adFlyweight.show(requireActivity(), binding.adContainer, object : AdEventListener {
                    override fun onAdClosed() {
                    }

                    override fun onAdError(adError: ApiError) {
                    }

                    override fun onAdRefresh() {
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
                    }
                })
            }

            override fun onAdFailed() {
            }
        }, lifecycleScope)
    }


    /**
     * Reads the arguments before anything uses them. It then locks the dialog, starts the fade-in
     * whose end listener drives the coin animations, prepares slot 2000, and wires the buttons and
     * the task-completion subscription.
     */
    override fun setupViews() {
        // Bundle.getInt returns 0 for a missing key, and the elvis covers null arguments, so
        // coinNum is never left unset.
        coinNum = arguments?.getInt(Strings.StringDecoder.decode("", "")) ?: 0
        taskPosition = arguments?.getString(Strings.StringDecoder.decode("", "")) ?:Strings.StringDecoder.decode("", "")

        // 设置不可取消
        setOutsideTouchCancelable(false)
        // With setCancelable(false) the back key does not cancel the dialog, so it closes only
        // through the close button or code.
        setCancelable(false)

        // 开始渐显动画
        lifecycleScope.launch {
            binding.rewardView.showView()
            // Starts at 0.1 rather than 0, so the view is faintly visible from the first frame.
            // LaunchOnEndListener begins the coin sequence when these 300 ms end.
            ValueAnimator.ofFloat(0.1f, 1f).apply {
                duration = 300
                addUpdateListener {
                    binding.rewardView.alpha = animatedValue as Float
                }
                addListener(LaunchOnEndListener(this@CoinRewardDialog))
                start()
            }
        }

        // 准备广告
        AdSlotLoader.instanceLazy.refreshAd(2000)

        // Captured by the click lambda, so the value persists between clicks. Starting at 0 lets
        // the first click through. Example: clicks at 10000 ms and 10500 ms differ by 500, which
        // is not over 700, so the second is ignored; a click at 10800 ms passes.
        var lastAdClickTime = 0L
        binding.adButton.setOnClickListener {
            // 防止快速点击
            if (SystemClock.elapsedRealtime() - lastAdClickTime > 700L) {
                lastAdClickTime = SystemClock.elapsedRealtime()
                invokeHostTertiary()
                // 展示广告
                AdSlotLoader.instanceLazy.requestAd(2000, listener = this, scope = lifecycleScope)
            }
        }

        // 设置关闭按钮点击事件
        binding.closeButton.setOnClickListener(::onCloseClick)

        // 订阅任务完成事件
        AppScopeViewModels.get(EventBusViewModel::class.java).observeEvent(
            this,
            TaskRecord::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { record: TaskRecord ->
            if (record.position == taskPosition) {
                /**
                 * Only TaskRecords whose position equals taskPosition get here. They are delivered
                 * on Main.immediate while the fragment is at least STARTED.
                 */
                invokeHostSecondary()
                invokeHostPrimary()

                lifecycleScope.launch {
                    showRewardAd()
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CoinRewardBinding {
        return CoinRewardBinding.inflate(inflater, container, false)
    }

    /** 关闭动画缩放更新 */
    private fun onDismissAnimationUpdate(it: ValueAnimator) {
        // Applies the same value to both axes, so dialogLayout shrinks evenly as the animator runs
        // from 1 to 0.
        val value = it.animatedValue as Float
        binding.dialogLayout.scaleX = value
        binding.dialogLayout.scaleY = value
    }

    // 动画结束后直接关闭，不再重复播放动画
    private fun dismissFromAnimationEnd() {
        // Calls the base dismissal directly, because this class's own dismissAllowingStateLoss
        // would start another shrink animation instead of closing.
        super.dismissAllowingStateLoss()
    }

    private fun onCloseClick(it: View) {
        // Goes through the overridden dismissal, so a tap on the close button animates before
        // closing.
        dismissAllowingStateLoss()
    }

    /**
     * Handles the slot-2000 ad. The hint is made invisible but keeps its space. The ad is shown
     * over dialogLayout with this dialog as its event listener, so reportAdEvent and onAdRefresh
     * call back into this class.
     */
    override fun onAdReady(adFlyweight: AdInstance) {
        invokeHostPrimary()
        binding.hintView.hideInvisible()
        adFlyweight.show(requireActivity(), binding.dialogLayout,this)

    }

    override fun onAdFailed() {
        // A failed load and an ad error take the same path: a toast followed by invokeHostPrimary.
        ToastUtils.showToast(Strings.StringDecoder.decode("", ""))

        invokeHostPrimary()
    }

    override fun onAdError(adError: ApiError) {
        ToastUtils.showToast(Strings.StringDecoder.decode("", ""))

        invokeHostPrimary()

    }


    /**
     * Each call launches another collector on the observeAll flow, and it lives until
     * lifecycleScope ends. It is called both from reportAdEvent and at the end of the coin pop
     * animation.
     */
    fun collectAdFlow() {
        lifecycleScope.launch {
            WithdrawDatabaseProvider.getInstance().observeAll().collect(ColoredClickSpan(this@CoinRewardDialog))
        }
    }

    fun collectRewardFlow() {
        lifecycleScope.launch {
            WithdrawDatabaseProvider.getInstance().observeAll().collect(RewardAnimationCollector(this@CoinRewardDialog))
        }
    }


    /**
     * Shows a hint, then hands every event field except requestId to TaskStore.startTask under
     * taskPosition, and starts both database collectors.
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
        showHint(Strings.StringDecoder.decode("", ""))
        TaskStore.startTask(taskPosition,
            AdRecord(
                uuid,
                slotId,
                platformId,
                adId,
                price,
                adActivityTime
            )
        )
        collectAdFlow()
        collectRewardFlow()
    }

    override fun onAdClosed() {

    }

    /**
     * Hides the close button so it cannot be tapped again during the 300 ms shrink. The real
     * dismissal happens only when the animation ends.
     */
    override fun dismissAllowingStateLoss() {
        // 隐藏关闭按钮
        binding.closeButton.hideInvisible()
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener(::onDismissAnimationUpdate)
            duration = 300
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // 无操作
                }

                override fun onAnimationEnd(animation: Animator) {
                    dismissFromAnimationEnd()
                }

                // Android calls onAnimationEnd after onAnimationCancel, so a cancelled shrink
                // still reaches dismissFromAnimationEnd.
                override fun onAnimationCancel(animation: Animator) {
                    // 无操作
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // 无操作
                }
            })
            start()
        }
    }

    /**
     * A refresh reported by the slot-2000 ad triggers refreshAd for slot 1040, with the same
     * adOffset width.
     */
    override fun onAdRefresh() {
        AdSlotLoader.instanceLazy.refreshAd(1040, resources.getDimension(ResourceIds.DimenIds.adOffset).toInt(), 0)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Posts coinNum as it stands at dismissal, so any change made before closing is what the
        // receivers get. All three events use a delay of 0, and super.onDismiss runs last.
        rewardListener?.onReward()
        // 关闭任务界面回传金币
        AppScopeViewModels.get(EventBusViewModel::class.java).postEvent(
            CoinBalance::class.java.name,
            CoinBalance(coinNum),
            0L
        )

        AppScopeViewModels.get(EventBusViewModel::class.java).postEvent(PlaceholderModel::class.java.name, PlaceholderModel(), 0L)
        AppScopeViewModels.get(EventBusViewModel::class.java).postEvent(NoviceState::class.java.name, NoviceState(false), 0L)
        super.onDismiss(dialog)
    }

    /**
     * A 0.9 dim, together with MATCH_PARENT width and height, makes the window cover the screen.
     */
    override fun getDimAmount(): Float = 0.9f

    override fun getWindowHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun getWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, not just once when the dialog is created.
        requireActivity().setStatusBarLight(true)
    }

    override fun getTrackingName(): String = Strings.StringDecoder.decode("", "")

    /**
     * Waits 250 ms, then takes the record's reward as coinNum and shows it divided by rewardRate,
     * the same formula LaunchOnEndListener uses.
     */
    private suspend fun showCoinAfterDelay(taskCompletedMessage: TaskRecord) {
        delay(250)
        coinNum = taskCompletedMessage.reward
        binding.coinText.text = (coinNum / TaskStore.getInstance().rewardRate).toString()
    }

    // Once the preceding animation ends: pop in the coin layer, then fade in the coin views.
    private class LaunchOnEndListener(private val dialog: CoinRewardDialog) :
        Animator.AnimatorListener {

        /**
         * Left empty on purpose, because Android still calls onAnimationEnd after a cancel, so a
         * cancelled fade-in still starts the coin sequence.
         */
        override fun onAnimationCancel(animator: Animator) {}

        override fun onAnimationEnd(animator: Animator) {
            // Launched in the fragment's lifecycleScope, so the chain does not start once that
            // scope is cancelled.
            dialog.lifecycleScope.launch {
                dialog.binding.coinText.text = (dialog.coinNum / TaskStore.getInstance().rewardRate).toString()
                showView(dialog.binding.coinLayer)
                // With three values and a linear interpolator, the scale reaches its 1.1 overshoot
                // at 300 ms and settles to 1.0 at 600 ms.
                val valueAnimator = ValueAnimator.ofFloat(0.75f, 1.1f, 1.0f)
                valueAnimator.duration = 600L
                valueAnimator.interpolator = LinearInterpolator()
                valueAnimator.addUpdateListener {
                    dialog.binding.coinLayer.scaleX = valueAnimator.animatedValue as Float
                    dialog.binding.coinLayer.scaleY = valueAnimator.animatedValue as Float
                }
                valueAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animator: Animator) {}

                    override fun onAnimationEnd(animator: Animator) {
                        // Starts one database collector once the pop finishes, before the tip view
                        // appears.
                        dialog.collectAdFlow()
                        showView(dialog.binding.coinTipView)
                        // Fades all six coin views together from 0.3 to 1.0 over 150 ms.
                        val valueAnimator2 = ValueAnimator.ofFloat(0.3f, 1.0f)
                        valueAnimator2.duration = 150L
                        valueAnimator2.addUpdateListener {
                            dialog.binding.coinIcon.alpha = valueAnimator2.animatedValue as Float
                            dialog.binding.coinBg.alpha = valueAnimator2.animatedValue as Float
                            dialog.binding.coinGlow.alpha = valueAnimator2.animatedValue as Float
                            dialog.binding.coinShine.alpha = valueAnimator2.animatedValue as Float
                            dialog.binding.coinRing.alpha = valueAnimator2.animatedValue as Float
                            dialog.binding.coinShadow.alpha = valueAnimator2.animatedValue as Float
                        }
                        valueAnimator2.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationCancel(animator: Animator) {}

                            override fun onAnimationEnd(animator: Animator) {
                                // The second collector starts only after the fade, which makes it
                                // the last step of the chain.
                                dialog.collectRewardFlow()
                            }

                            override fun onAnimationRepeat(animator: Animator) {}

                            override fun onAnimationStart(animator: Animator) {}
                        })
                        valueAnimator2.start()
                    }

                    override fun onAnimationRepeat(animator: Animator) {}

                    override fun onAnimationStart(animator: Animator) {}
                })
                valueAnimator.start()
            }
        }

        override fun onAnimationRepeat(animator: Animator) {}

        override fun onAnimationStart(animator: Animator) {}
    }
}
