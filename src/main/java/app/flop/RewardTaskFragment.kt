/*
 * Runs a nine-card flip board where each card pick spends one count from FlopViewModel and opens a
 * reward dialog, and only an earned reward leads to a flip. setupViews wires the RecyclerView grid
 * and seeds the board. It also binds the count and auto-flop flows to the title and checkbox, and
 * requests two ad slots. onIndexSelected runs the reward flow and, once the dialog closes after a
 * reward, passes the picked position to updateItemState. That method flips the next card or
 * reseeds the board.
 */
package app.flop

import ads.flyweight.AdEventListener
import ads.flyweight.AdFlyweight
import ads.flyweight.ArgChecks.checkAdIds as checkImpressionId
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import app.api.error.ApiError
import app.res.AdManager
import app.res.AppLifecycleTracker
import app.res.BaseBindingFragment
import app.res.DismissListener as DismissCallback
import app.res.GridSpacingItemDecoration
import app.res.R
import app.reward.OnRewardListener as RewardListener
import app.utils.ToastUtils
import app.util.StringDecoder
import app.utils.ToastType
import app.utils.ViewUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Card taps arrive through IndexCallback, and the board lives in FlopAdapter, whose items carry
 * the flopped flag and flopStatus used below.
 */
class RewardTaskFragment : BaseBindingFragment<ItemBinding>(), IndexCallback {

    // With auto-flop on, flips the card after the given one; once every card is flipped the board is reset.
    fun updateItemState(position: Int) {
        if (binding.checkBox.isChecked) {
            if (adapter.items.any { item -> !item.flopped }) {
                // Wraps past the end: with nine cards, position 8 gives index 0 and position 3
                // gives 4.
                val index = if (position == adapter.items.size - 1) {
                    0
                } else {
                    position + 1
                }
                adapter.items[index].flopStatus = FlopStatus.FLOP
                adapter.notifyItemChanged(index)
            } else {
                // Reseeds nine unflipped STILLNESS cards, the same layout that setupViews builds.
                adapter.updateItems(listOf(
                    Flop(false, FlopStatus.STILLNESS),
                    Flop(false, FlopStatus.STILLNESS),
                    Flop(false, FlopStatus.STILLNESS),
                    Flop(false, FlopStatus.STILLNESS),
                    Flop(false, FlopStatus.STILLNESS),
                    Flop(false, FlopStatus.STILLNESS),
                    Flop(false, FlopStatus.STILLNESS),
                    Flop(false, FlopStatus.STILLNESS),
                    Flop(false, FlopStatus.STILLNESS),
                ), reset = true)
            }
        }
    }

    val viewModel by viewModels<FlopViewModel>()

    /**
     * Lazy because requireContext() only works once the fragment is attached; the fragment passes
     * itself as the callback, so taps come back to onIndexSelected.
     */
    val adapter by lazy { FlopAdapter(requireContext(), this) }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ItemBinding.inflate(inflater, container, false)


    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun onIndexSelected(index: Int) {
        // A count of zero stops here with a toast, so no dialog opens and the count is never
        // decremented below zero.
        if (viewModel.countFlow.value == 0) {
            ToastUtils.show("", "", ToastType.NORMAL)
            return
        }
        lifecycleScope.launchWhenResumed {
            // The count is spent before the dialog shows, so a pick uses it up even when no reward
            // is earned.
            viewModel.decrementCount()
            // Set only by the reward listener and read when the dialog is dismissed, so a flip
            // needs the reward to fire before dismissal.
            var rewarded = false
            val rewardDialog = AdManager.createRewardDialog(StringDecoder.decode("", ""))
            rewardDialog.setOnRewardListener(object : RewardListener {
                override fun onReward() {
                    rewarded = true
                }
            })
            rewardDialog.setDismissCallback(object : DismissCallback {
                override fun onActivityReady(activity: FragmentActivity) {
                    if (rewarded) {
                        lifecycleScope.launchWhenResumed {
                            // Waits 700 ms after dismissal before flipping, and launchWhenResumed
                            // holds the flip while the fragment is not resumed.
                            delay(700)
                            updateItemState(index)
                        }
                    }
                }
            })
            rewardDialog.show(childFragmentManager, StringDecoder.decode("", ""))
        }
    }

    override fun setupViews() {
        // Slot 1020 is requested only when the loader allows it; its ad is drawn into rootLayout
        // and the slot is refreshed straight after.
        if (AdSlotLoader.instance.canShowAdSlot(1020, 0, 0)) {
            AdSlotLoader.instance.requestAd(1020, listener = object :
                AdListener {
                override fun onAdReady(adFlyweight: AdFlyweight) {
                    // With no tracked current activity, both the show and the refresh are skipped.
                    if (AppLifecycleTracker.instance.currentActivity != null) {
                        adFlyweight.show(requireActivity(), binding.rootLayout, null)
                        AdSlotLoader.instance.refreshAd(1020)
                    }
                }

                override fun onAdFailed() {
                }

            }, scope = lifecycleScope)
        }

        binding.recyclerView.adapter = adapter
        // Three columns, with grid_spacing given for both spacing arguments.
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                resources.getDimension(R.dimen.grid_spacing).toInt(),
                resources.getDimension(R.dimen.grid_spacing).toInt(),
                false
            )
        )
        adapter.updateItems(
            listOf(
                Flop(false, FlopStatus.STILLNESS),
                Flop(false, FlopStatus.STILLNESS),
                Flop(false, FlopStatus.STILLNESS),
                Flop(false, FlopStatus.STILLNESS),
                Flop(false, FlopStatus.STILLNESS),
                Flop(false, FlopStatus.STILLNESS),
                Flop(false, FlopStatus.STILLNESS),
                Flop(false, FlopStatus.STILLNESS),
                Flop(false, FlopStatus.STILLNESS),
            ),
            reset = true
        )
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.recyclerView.itemAnimator = null
        // startStandby runs 100 ms after setup, tied only to the lifecycle scope rather than to a
        // resumed state.
        lifecycleScope.launch {
            delay(100)
            adapter.startStandby()
        }
        lifecycleScope.launchWhenResumed {
            // flippedFlow drives the checkbox only while resumed; the listener below writes
            // changes back through setFlipped, so the two stay in step.
            viewModel.flippedFlow.collect {
                binding.checkBox.isChecked = it
            }
        }
        lifecycleScope.launchWhenCreated {
            // Collected from the created state, so the title tracks the count even while the
            // fragment is not resumed.
            viewModel.countFlow.collect {
                binding.titleText.text = it.toString()
            }
        }
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setFlipped(isChecked)
        }
        // Slot 1040 is sized by the ad_width dimension with a height of 0; frameLayout is shown
        // when the ad is ready and hidden again on an ad error or after an ad event is reported.
        AdSlotLoader.instance.requestAd(1040, resources.getDimension(R.dimen.ad_width).toInt(), 0, object :
            AdListener {
            override fun onAdReady(adFlyweight: AdFlyweight) {
                ViewUtils.showView(binding.frameLayout)
                adFlyweight.show(requireActivity(), binding.frameLayout, object : AdEventListener {
                    override fun onAdShown() {
                    }

                    override fun onAdError(adError: ApiError) {
                        ViewUtils.hideGone(binding.frameLayout)
                    }

                    override fun onAdClosed() {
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
                        // The event's uuid, adId and requestId are passed to checkImpressionId
                        // before the frame is hidden.
                        checkImpressionId(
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
                        // Each reported ad event hides the frame, the same as an ad error does.
                        ViewUtils.hideGone(binding.frameLayout)
                    }
                })
            }

            override fun onAdFailed() {
            }
        }, lifecycleScope)
    }
}
