/*
 * Shows a daily sign-in dialog with a four-column grid of days, a count label, a banner ad and a
 * reward button. Tapping the button, unless today is already saved, locks it and requests a
 * rewarded ad. When the ad reports its event, or fails to load, the stored count rises by one and
 * today's date is saved. Separately, while the dialog is started, a matching TaskRecord on the
 * message bus closes it two seconds later and opens RewardFragment with that record's reward.
 */
package ads.reward

import adflyweight.AdEvents
import adflyweight.AdFlyweight
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import analytics.Analytics
import app.api.error.ApiError
import app.res.BaseBindingDialogFragment
import app.res.ResourceIds
import app.reward.task.TaskStore
import app.task.TaskRecord
import app.ui.binding.RewardAdDialogBinding
import app.util.Strings
import app.utils.AppUtils as BaseUtilsHelper
import app.utils.hideGone
import app.utils.showView
import eventbus.EventBusProvider
import eventbus.MessageBus
import app.task.AdRecord
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardAdDialogFragment : BaseBindingDialogFragment<RewardAdDialogBinding>() {

    private val signInAdapter by lazy {
        SignInAdapter(requireContext())
    }

    private val layoutManager by lazy {
        GridLayoutManager(requireContext(), 4)
    }

    /**
     * Evaluated once on first read in setupViews and cached, so incrementCounter saving today's
     * date does not change it while this dialog lives.
     */
    private val isAdFree by lazy {
        SignInStorage.instance.isSavedToday()
    }

    companion object {
        @JvmStatic
        fun newInstance(): RewardAdDialogFragment = RewardAdDialogFragment()
    }

    override fun getTrackingName(): String {
        return Strings.decode("", "")
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RewardAdDialogBinding {
        return RewardAdDialogBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        dialog?.window?.setType(98)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With four columns, positions 0 to 3 fill the first row; positions 4 and 5 take one
            // cell each and position 6 takes two, which completes the second row.
            override fun getSpanSize(position: Int): Int = if (position == 6) 2 else 1
        }
        binding.recyclerView.adapter = signInAdapter
        binding.recyclerView.layoutManager = layoutManager
        binding.closeButton.setOnClickListener { dismiss() }
        // The button state is decided once here: if today is saved, it gets the disabled image and
        // no click listener.
        if (isAdFree) {
            binding.rewardButton.setImageResource(ResourceIds.DrawableIds.rewardButtonDisabled)
            binding.rewardButton.setOnClickListener(null)
        } else {
            binding.rewardButton.setImageResource(ResourceIds.DrawableIds.rewardButtonEnabled)
            binding.rewardButton.setOnClickListener {
                // loadRewardAd marks the button not clickable, so further taps are ignored while a
                // rewarded ad is pending, until onAdError restores it.
                if (it.isClickable) {
                    loadRewardAd()
                }
            }
        }
        // The stored count sets both the highlighted day in the grid and the number in the label.
        val count = SignInStorage.instance.getCount()
        signInAdapter.setSelectedDay(count)
        val counterLabel = Strings.decode("", "") + count + Strings.decode("", "")
        binding.counterText.text = counterLabel

        // The subscription is tied to this fragment's lifecycle at STARTED and delivered on the
        // main dispatcher.
        EventBusProvider.get(MessageBus::class.java).subscribe(
            this, TaskRecord::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { taskCompletedMessage: TaskRecord ->
            if (taskCompletedMessage.position == Strings.decode("", "")) {
                Analytics.logEvent(Strings.decode("", ""))
                // Runs in lifecycleScope, so if the fragment is destroyed within the two seconds,
                // neither the dismissal nor the reward dialog happens.
                this.lifecycleScope.launch {
                    delay(2000L)
                    dismissAllowingStateLoss()
                    showRewardDialog(taskCompletedMessage.reward)
                }
            }
        }
        loadBannerAd()
    }

    private fun showRewardDialog(reward: Int) {
        val rewardFragment = RewardFragment.createInstanceWithReward(reward)
        // Shown through the parent's fragment manager rather than this dialog's, so it is not tied
        // to the dialog being dismissed.
        rewardFragment.show(parentFragmentManager, Strings.decode("", ""))
    }

    private fun loadRewardAd() {
        // 已签到，不再展示广告
        if (isAdFree) {
            Analytics.logEvent(Strings.decode("", ""))
        } else {
            // 连续点击广告事件
            binding.rewardButton.isClickable = false
            showRewardedAd {
                // 执行观看视频的任务，成功加1
                incrementCounter()
            }
        }
    }

    /**
     * This is checked before ad callbacks touch views or grant the reward. It is false when the
     * activity is dead or the fragment is being removed or is detached.
     */
    private fun isAttached(): Boolean {
        if (BaseUtilsHelper.isActivityDead(activity)) return false
        return if (isRemoving || isDetached) false else true
    }

    private fun loadBannerAd() {
        // getDimension returns pixels as a float and toInt truncates, so 50.7 becomes 50.
        AdSlotLoader.getInstanceLazy().requestAd(
            1041,
            resources.getDimension(ResourceIds.DimenIds.bannerAdHeight).toInt(),
            0,
            object : AdListener {
                override fun onAdFailed() {
                }

                override fun onAdReady(adFlyweight: AdFlyweight) {
                    // Returns early when the activity is dead or the fragment is detached or
                    // removing, leaving the container as it was.
                    if (BaseUtilsHelper.isActivityDead(requireActivity())) return
                    if (isDetached || isRemoving) return
                    // The banner container is made visible only once an ad is ready; it is hidden
                    // again on error or when reportAdEvent fires.
                    binding.adContainer.showView()
                    adFlyweight.show(requireActivity(), binding.adContainer, object : AdEvents {
                        override fun onAdError(adError: ApiError) {
                            binding.adContainer.hideGone()
                        }

                        override fun onAdOpened() { }

                        override fun onAdClosed() { }

                        override fun reportAdEvent(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                            binding.adContainer.hideGone()
                        }

                    })
                }

            },
            lifecycleScope = this.lifecycleScope
        )
    }

    /**
     * Both the ready and the failed callbacks schedule invokeHostTertiary after 300 ms. The reward
     * itself is granted from reportAdEvent on the shown ad, not when it becomes ready.
     */
    private fun showRewardedAd(onRewarded: () -> Unit) {
        showLoading()
        val adEvents : AdEvents = object : AdEvents {
            override fun onAdOpened() { }

            override fun onAdClosed() { }

            override fun onAdError(adError: ApiError) {
                // 连续点击，结束后恢复
                binding.rewardButton.isClickable = true
            }

            override fun reportAdEvent(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                // The task is recorded from the event fields, without requestId, before the
                // attachment check, so it is recorded even when the fragment is gone.
                TaskStore.SettingsProvider.startTask(Strings.decode("", ""), AdRecord(uuid, slotId, platformId, adId, price, adActivityTime))
                if (isAttached()) {
                    onRewarded()
                }
            }
        }

        val adListener = object : AdListener {
            override fun onAdReady(adFlyweight: AdFlyweight) {
                lifecycleScope.launch {
                    delay(300L)
                    invokeHostTertiary()
                }
                if (isAttached()) {
                    adFlyweight.show(requireActivity(),binding.rootLayout, adEvents)
                }
            }

            override fun onAdFailed() {
                lifecycleScope.launch {
                    delay(300L)
                    invokeHostTertiary()
                }
                if (isAttached()) {
                    // A failed load still grants the increment when attached, so the count rises
                    // without an ad being shown.
                    onRewarded()
                }
            }

        }
        AdSlotLoader.getInstanceLazy().requestAd(
            slotId = 2000,
            adListener = adListener,
            lifecycleScope = lifecycleScope
        )
    }

    /**
     * Reads the stored count, adds one, writes it back and saves today's date, then refreshes the
     * grid and label. For example, a stored 3 becomes 4 and day 4 is highlighted.
     */
    private fun incrementCounter() {
        val storage = SignInStorage.instance
        var count = storage.getCount()
        count++
        storage.setCount(count)
        storage.saveDate()
        signInAdapter.setSelectedDay(count)
        val counterLabel = Strings.decode("", "") + count + Strings.decode("", "")
        binding.counterText.text = counterLabel
    }

}
