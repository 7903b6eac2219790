/*
 * Runs a non-cancelable dialog fragment that loads an ad during setup and shows it in its
 * adContainer. When that ad reports its event, it starts the task for the position passed in
 * arguments. A TaskRecord observer on the message bus waits for that position's completion and
 * then grants coins, either directly or after a second ad. Coins are granted through addCoins,
 * which opens a coin task dialog and dismisses this one, while load failures and errors dismiss it
 * after calling host hooks.
 */
package app.reward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import flyweight.AdCallbacks
import flyweight.AdFlyweight
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import app.task.AdRecord
import analytics.Analytics
import app.api.error.ApiError
import bus.MessageBus
import bus.MessageBusProvider
import app.res.AdManager as CoinTasks
import app.reward.task.RewardCallback
import app.reward.task.TaskStore
import app.task.TaskRecord
import binding.DialogRewardAdBinding
import app.util.StringDecoder
import kotlinx.coroutines.Dispatchers

/**
 * 奖励金币由金币任务弹窗发放。
 * 没有可用广告位时直接弹出金币任务弹窗。
 */
class RewardAdDialog : BaseBindingFragment<DialogRewardAdBinding>(),
    AdListener, AdCallbacks,
    RewardCallback {

    /**
     * Placeholder until setupViews replaces it with the position from arguments; it keys both
     * TaskStore.startTask and the TaskRecord filter.
     */
    private var taskId = StringDecoder.decode("", "")

    /**
     * When non-null, this value is passed both as the size checked by canShowAdInSlotSized and as
     * the first argument to loadAd for the post-task ad; while null, a finished task grants coins
     * without that ad.
     */
    private var rewardCoins: Int? = null

    companion object {
        /**
         * The position is kept in fragment arguments, which Android restores when the fragment is
         * recreated, instead of in a field.
         */
        fun newInstance(taskPosition: String): RewardAdDialog {
            return RewardAdDialog().apply {
                arguments = Bundle().apply {
                    putString(StringDecoder.decode("", ""), taskPosition)
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogRewardAdBinding {
        return DialogRewardAdBinding.inflate(inflater, container, false)
    }

    override fun getTrackingName(): String {
        return StringDecoder.decode("", "")
    }

    override fun setupViews() {
        // Falls back to the decoded default when arguments are absent or hold no value under the
        // key.
        taskId = arguments?.getString(StringDecoder.decode("", "")) ?: StringDecoder.decode("", "")
        AdSlotLoader.getInstance().preloadAd(2000)
        setOutsideTouchCancelable(false)
        // With the line above, the user cannot close the dialog; it ends only through the
        // dismissAllowingStateLoss calls in this class.
        setCancelable(false)
        invokeHostTertiary()
        // The result arrives in this class's onAdReady or onAdFailed; the same value 2000 was
        // passed to preloadAd just before.
        AdSlotLoader.getInstance().loadAd(2000, listener = this, scope = lifecycleScope)
        // 任务完成后：有可用广告位时先播广告再发金币，否则直接发金币
        MessageBusProvider.getViewModel(MessageBus::class.java).observeEvent<TaskRecord>(
            this,
            TaskRecord::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) {
            // Events for any other position are ignored.
            if (it.position == taskId) {
                if (rewardCoins != null) {
                    val slotLoader = AdSlotLoader.getInstance()
                    // Copied to a local because rewardCoins is a mutable property and cannot be
                    // smart-cast after the null check.
                    val rewardCoinNumber = rewardCoins!!
                    if (slotLoader.canShowAdInSlotSized(rewardCoinNumber, 0, 0)) {
                        AdSlotLoader.getInstance().loadAd(rewardCoinNumber,
                            listener = object : AdListener {
                                override fun onAdReady(adFlyweight: AdFlyweight) {
                                    // Showing waits until the fragment is resumed, since it uses
                                    // requireActivity and the binding.
                                    lifecycleScope.launchWhenResumed {
                                        adFlyweight.show(requireActivity(), binding.adContainer, object : AdCallbacks {
                                            override fun onAdShown() {}

                                            override fun onAdError(adError: ApiError) {}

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
                                                // Coins are granted only once this second ad reports
                                                // its event, using the reward of the TaskRecord that
                                                // triggered it.
                                                addCoins(it.reward)
                                            }

                                        })
                                    }

                                }

                                override fun onAdFailed() {
                                }
                            },
                            scope = lifecycleScope)
                        // Returns so the direct addCoins below does not also run; without it coins
                        // would be granted twice for one task.
                        return@observeEvent
                    }
                }
                addCoins(it.reward)
            }
        }
    }

    /**
     * A dim amount of zero, with the 1 by 1 window values below, leaves the screen undimmed around
     * the dialog.
     */
    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getWindowWidth(): Int {
        return 1
    }

    override fun getWindowHeight(): Int {
        return 1
    }

    override fun onAdReady(adFlyweight: AdFlyweight) {
        invokeHostPrimary()
        // Passing this routes the ad's callbacks to the overrides in this class, so reportAdEvent
        // here starts the task.
        adFlyweight.show(requireActivity(), binding.adContainer, this)
    }

    override fun onAdFailed() {
        invokeHostPrimary()
        dismissAllowingStateLoss()
    }

    override fun onAdClosed() {
    }

    override fun onAdShown() {
    }

    override fun onReward(rewardCoinNumber: Long) {
        // toInt keeps only the low 32 bits, so a reward above Int.MAX_VALUE wraps around.
        addCoins(rewardCoinNumber.toInt())
    }

    override fun onAdError(adError: ApiError) {
        Analytics.logMessage(StringDecoder.decode("", ""))
        // An error ends the same way as a failed load: the primary host hook, then dismissal.
        onAdFailed()
    }

    fun addCoins(coinNum: Int) {
        // Deferred until resumed so requireActivity and the fragment transaction are valid; if the
        // fragment is destroyed first, the block never runs.
        lifecycleScope.launchWhenResumed {
            val dialog = CoinTasks.createCoinTask(coinNum)
            dialog.setOnRewardListener(rewardListener)
            dialog.setDismissCallback(dismissListener)
            // The dismiss callback now belongs to the coin dialog; clearing it here keeps this
            // fragment from holding it as well.
            dismissListener = null
            // The coin dialog is shown before this one is dismissed, while this fragment's
            // activity is still attached.
            dialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
            invokeHostPrimary()
            invokeHostSecondary()
            dismissAllowingStateLoss()
        }
    }

    override fun shouldTrackEvents(): Boolean {
        return false
    }

    override fun onError(code: Int, message: String) {
        Analytics.logMessage(StringDecoder.decode("", ""))
        // Unlike onAdFailed, this path calls invokeHostSecondary instead of invokeHostPrimary.
        invokeHostSecondary()
        dismissAllowingStateLoss()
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
        showHint(StringDecoder.decode("", ""))
        // The AdRecord carries every reported ad field except requestId.
        TaskStore.startTask(taskId, AdRecord(uuid, slotId, platformId, adId, price, adActivityTime))
    }

}
