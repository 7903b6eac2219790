/*
 * Shows a full-screen, non-cancelable reward dialog. It animates a coin layer in, counts a
 * progress label up from the starting coins, and lets a tap on the coin request a rewarded ad.
 * When that ad reports its event, the dialog starts the task for its position through TaskStore. A
 * TaskRecord on the message bus with the same position then marks the task done, swaps the icons
 * and animates the progress from the old total to the new one. A separate banner ad loads into
 * adContainer, and dismissal runs a shrink animation before onDismiss posts the coin count and a
 * PlaceholderModel on the bus.
 */
package app.reward

import ads.flyweight.AdCallbacks
import ads.flyweight.AdFlyweight
import ads.flyweight.AdReporter.report as reportAdImpression
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader as AdManager
import app.animation.createHandWaveAnimator
import app.animation.createLayerAnimator
import app.animation.createPulseAnimator
import app.api.error.ApiError
import app.bus.BusProvider
import app.bus.MessageBus
import app.res.R
import app.task.AdRecord as RewardEventModel
import app.reward.task.CoinBalance
import app.reward.task.RewardCallback
import app.reward.task.TaskStore
import app.reward2.PlaceholderModel
import app.statusbar.StatusBarHelper
import app.task.TaskRecord
import app.ui.binding.RewardDialogBinding
import app.util.decrypt
import app.utils.Analytics
import app.utils.hideGone
import app.utils.showView
import app.widget.FormattedUpdateListener
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardDialog : BaseBindingFragment<RewardDialogBinding>(), AdListener, AdCallbacks, RewardCallback {

    /**
     * Set only by the bus observer when a matching TaskRecord arrives; from then on a coin tap
     * dismisses the dialog instead of requesting another ad.
     */
    private var taskDone = false
    /**
     * Starts from the argument and grows by each matching record's reward; onDismiss posts its
     * final value as a CoinBalance.
     */
    private var coinNum = 0

    /**
     * Compared with TaskRecord.position to filter bus events, and passed as the key to
     * TaskStore.startTask.
     */
    private var taskPosition = ""

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RewardDialogBinding {
        return RewardDialogBinding.inflate(inflater, container, false)
    }

    override fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getTrackingName(): String {
        return decrypt("", "")
    }

    override fun setupViews() {
        // A missing arguments bundle or key leaves the count at 0.
        coinNum = arguments?.getInt(decrypt("", "")) ?: 0
        taskPosition = arguments?.getString(decrypt("", "")) ?: decrypt("", "")

        // With outside touch and back both disabled, the dialog closes only through the close
        // button or a coin tap after completion, and both go through the animated dismissal below.
        setOutsideTouchCancelable(false)
        setCancelable(false)

        val coinIconAnimator = createPulseAnimator(binding.coinIcon)

        val handWaveAnimator = createHandWaveAnimator(binding.leftHand, binding.rightHand)

        val coinLayerAnimator = createLayerAnimator(binding.coinLayer)

        coinLayerAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }

            // The pulse, the hand wave and the ad preload wait until the entry layer animation has
            // finished, so they never overlap it.
            override fun onAnimationEnd(p0: Animator) {
                coinIconAnimator.start()
                handWaveAnimator.start()
                AdManager.instance.preloadAd(2000)
            }

            override fun onAnimationCancel(p0: Animator) {

            }
        })
        coinLayerAnimator.start()

        binding.coinIcon.setImageResource(R.mipmap.icon_reward_coin_default)

        lifecycleScope.launch {
            delay(250)
            showView(binding.closeButton)
            // ofFloat needs Float values, so rewardRate must be a Float here; for example, 500
            // coins at a rate of 10000 animates from 0 to 0.05 over 1200 ms.
            val progressAnimator = ValueAnimator.ofFloat(0f, coinNum / TaskStore.localTaskManager.rewardRate).setDuration(1200)
            val progressPattern = decrypt("", "") + decrypt("", "") + ""
            progressAnimator.interpolator = AccelerateInterpolator()
            progressAnimator.addUpdateListener(FormattedUpdateListener(binding.progressView, progressPattern))
            progressAnimator.start()
        }

        // Lives in the click lambda's closure, so the debounce state belongs to this view setup
        // only.
        var clickTime = 0L
        binding.coinIcon.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            // ignore taps within 700 ms of the previous ad request
            if (now - clickTime > 700) {
                // The taskDone check sits inside the debounce, so a dismiss tap within 700 ms of
                // an ad request is ignored too.
                if (taskDone) {
                    dismissAllowingStateLoss()
                    return@setOnClickListener
                }
                // Updated only when an ad is actually requested; with a request at 1000 ms, a tap
                // at 1500 ms is dropped and one at 1800 ms goes through.
                clickTime = SystemClock.elapsedRealtime()
                showHint(decrypt("", ""))
                // This dialog receives onAdReady, onAdFailed and onError, and the request is bound
                // to the dialog's lifecycleScope.
                AdManager.instance.requestAd(2000, listener = this, scope = this@RewardDialog.lifecycleScope)
            }
        }
        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The banner uses its own anonymous listener, so its callbacks never reach this class's
        // rewarded-ad overrides; on failure the container keeps whatever visibility it had.
        AdManager.instance.loadAd(1041, resources.getDimension(R.dimen.ad_height).toInt(), 0, object : AdListener {
            override fun onAdReady(ad: AdFlyweight) {
                showView(binding.adContainer)
                ad.show(requireActivity(),binding.adContainer,object :AdCallbacks{
                    override fun reportAdEvent(
                        uuid: String,
                        slotId: Int,
                        platformId: Int,
                        adId: String,
                        price: Long,
                        adActivityTime: Long,
                        requestId: String,
                    ) {
                        // Once the banner reports its event, the container is hidden again.
                        reportAdImpression("", "", uuid, "", "", adId, "", "", requestId)
                        hideGone(binding.adContainer)
                    }

                    override fun onAdError(error: ApiError) {
                        hideGone(binding.adContainer)
                    }
                    override fun onAdClicked() {}

                    override fun onAdRefresh() {}
                })

            }

            override fun onAdFailed() {
            }
        }, lifecycleScope)

        // 监听任务成功
        BusProvider.get(MessageBus::class.java).observe<TaskRecord>(
            this,
            TaskRecord::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) {
            // Records for other positions are ignored; the observer runs only while the dialog is
            // at least STARTED, on the immediate main dispatcher.
            if (it.position == taskPosition) {
                taskDone = true
                binding.coinIcon.setImageResource(R.mipmap.icon_reward_coin_done)
                binding.doneIcon.setImageResource(R.mipmap.icon_reward_done_check)
                hideHint()
                lifecycleScope.launch {
                    delay(250)
                    // Animates from the current total to the total plus the reward; with 500
                    // coins, a reward of 100 and a rate of 10000, the value goes from 0.05 to
                    // 0.06.
                    val progressAnimator = ValueAnimator.ofFloat(coinNum.toFloat() / TaskStore.localTaskManager.rewardRate, (coinNum + it.reward) / TaskStore.localTaskManager.rewardRate).setDuration(1000)
                    val progressPattern = decrypt("", "") + decrypt("", "") + ""
                    progressAnimator.interpolator = AccelerateInterpolator()
                    progressAnimator.addUpdateListener(FormattedUpdateListener(binding.progressView, progressPattern))
                    progressAnimator.start()
                    // Raised only after the animator has been built from the old value, so the
                    // start and end values stay consistent.
                    coinNum += it.reward
                }
            }

        }
    }

    override fun onAdClicked() {

    }

    /**
     * Asks AdManager to refresh with the same height dimension used for the banner load.
     */
    override fun onAdRefresh() {
        AdManager.instance.refreshAd(1040, resources.getDimension(R.dimen.ad_height).toInt(), 0)
    }

    /**
     * This path, onAdFailed and onError all log and clear the hint that the coin tap showed, so no
     * failure leaves the hint on screen.
     */
    override fun onAdError(error: ApiError) {
        val msg = decrypt("", "")
        Analytics.logError(msg)
        hideHint()
    }

    override fun onAdReady(ad: AdFlyweight) {
        hideHint()
        // The rewarded ad is shown over rootLayout with this dialog as its callbacks, so its event
        // report reaches the reportAdEvent override below.
        ad.show(requireActivity(),binding.rootLayout,this)
    }

    override fun onAdFailed() {
        val msg = decrypt("", "")
        Analytics.logError(msg)
        hideHint()
    }

    override fun onError(code: Int, message: String) {
        val msg = decrypt("", "")
        Analytics.logError(msg)
        hideHint()
    }

    override fun onReward(rewardCoinNumber: Long) {

    }

    /**
     * Starts the task with the ad's identifiers and price; completion arrives later as a
     * TaskRecord on the bus, not through this call.
     */
    override fun reportAdEvent(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String,
    ) {
        showHint(decrypt("", ""))
        TaskStore.startTask(taskPosition, RewardEventModel(uuid, slotId, platformId, adId, price, adActivityTime))
    }

    /**
     * The close button is hidden first so it cannot be tapped again, and the real dismissal
     * happens only when the 300 ms shrink ends; a cancelled animation never dismisses.
     */
    override fun dismissAllowingStateLoss() {
        hideGone(binding.closeButton)
        val dismissAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
        dismissAnimator.addUpdateListener { valueAnimator ->
            val scale = (valueAnimator.animatedValue as Float)
            binding.coinLayer.scaleX = scale
            binding.coinLayer.scaleY = scale
        }
        dismissAnimator.duration = 300
        dismissAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {

            }

            override fun onAnimationEnd(p0: Animator) {
                super@RewardDialog.dismissAllowingStateLoss()
            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }
        })
        dismissAnimator.start()
    }

    /**
     * rewardListener is called through a safe call, so a null listener is skipped; the bus posts
     * carry coinNum including any rewards added while the dialog was open.
     */
    override fun onDismiss(dialog: DialogInterface) {
        rewardListener?.onReward()
        val coinBalance = CoinBalance(coinNum)
        BusProvider.get(MessageBus::class.java).post(CoinBalance::class.java.name, coinBalance, 0L)
        val placeholderModel = PlaceholderModel()
        BusProvider.get(MessageBus::class.java).post(PlaceholderModel::class.java.name, placeholderModel, 0L)
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the light status bar returns after the rewarded ad or
        // another screen covers the dialog.
        StatusBarHelper.setStatusBarLight(requireActivity(), true)
    }

    companion object {
        /**
         * A null taskPosition is stored as is, and setupViews replaces it with its fallback
         * string.
         */
        fun newInstance(coinNum: Int, taskPosition: String? = null): RewardDialog {
            val rewardDialog = RewardDialog()
            val args = Bundle()
            args.putInt(decrypt("", ""), coinNum)
            args.putString(decrypt("", ""), taskPosition)
            rewardDialog.arguments = args
            return rewardDialog
        }
    }

}
