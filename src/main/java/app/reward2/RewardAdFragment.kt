/*
 * Shows a full-screen dialog that tracks how many reward videos the user has watched toward a
 * target, and lets the user either watch another one or claim the reward. setupViews seeds the
 * view model's step, progress and target values from the parsed argument and from
 * WalletController. While the fragment is resumed, two collectors keep the counter text and the
 * progress bar in step with those values. Confirm either dismisses the dialog and hands args to
 * resultListener, or loads an ad from AdSlotLoader into adLayout. When that ad reports its event,
 * a task is started in TaskStore and an event is posted on the app-scope bus, and later TaskRecord
 * events refresh the progress.
 */
package app.reward2

import ads.flyweight.AdFlyweight
import ads.flyweight.ArgChecks
import ads.flyweight.AdEventListener as ShowListener
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import app.task.AdRecord
import app.api.error.ApiError
import app.bmi.ErrorReporter
import app.display.AdSizeHelper
import app.eventbus.AppScopeViewModelProvider
import app.eventbus.EventBusCore
import app.events.EventTracker
import admanager.AdManager
import app.res.BaseBindingDialogFragment
import app.res.ResourceIds
import app.reward.task.TaskStore
import app.task.TaskRecord
import app.ui.Analytics.showToast
import app.ui.binding.RewardAdDialogBinding
import app.util.StringDecoder
import app.utils.ToastUtils
import kotlinx.coroutines.Dispatchers

class RewardAdFragment : BaseBindingDialogFragment<RewardAdDialogBinding>() {

    override fun getTrackingName(): String = StringDecoder.decode("", "")

    private val viewModel: WithdrawStateViewModel by viewModels()
    /**
     * Created on first use, which is the first progress emission or onPause, whichever comes
     * first; onPause and onDestroy forward to it.
     */
    private val adManager: AdManager by lazy { AdManager() }
    /**
     * Filled from the fragment arguments in setupViews; when parseSlot gives null, stepState falls
     * back to 0 and confirm passes null to resultListener.
     */
    var args: CoinBalance? = null

    /**
     * Zero dim together with MATCH_PARENT width and height lets the dialog cover the screen
     * without darkening what lies behind it.
     */
    override fun getDimAmount(): Float = 0f

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RewardAdDialogBinding {
        return RewardAdDialogBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        // Must run before the next line, which reads coin from args.
        args = parseSlot(arguments?.getString(StringDecoder.decode("", "")))
        viewModel.stepState.value = args?.coin ?: 0
        // Progress and target are one-time snapshots here; only TaskRecord events update progress
        // afterwards.
        viewModel.progressState.value = WalletController.instance.currentCount
        viewModel.targetState.value = WalletController.instance.targetCount


        val fullString = getString(ResourceIds.FragmentIds.rewardTip)

        val spannableString = SpannableString(fullString)


        val endIndex = spannableString.length
        // Colors only the last two characters of the tip, so the text must have at least two; for
        // example, a 10-character tip is colored from index 8 to 10.
        val startIndex = endIndex - 2
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
            startIndex,
            endIndex,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )



        binding.tipText.text = spannableString
        binding.cancelButton.setOnClickListener(::onCancelClick)
        binding.confirmButton.setOnClickListener(::onConfirmClick)

        // Each collector restarts on every resume, so its body runs again with the current value
        // each time the dialog comes back to the foreground.
        lifecycleScope.launchWhenResumed {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.progressState.collect { v ->
                    binding.countdownText.text = v.toString()
                    // Percentage of the target, truncated toward zero; progress 3 of target 5
                    // gives 3 * 100 / 5 = 60.
                    binding.progressBar.progress = (v * 100f / viewModel.targetState.value.toFloat()).toInt()
                    // Once the target is reached, the done cue plays and the confirm label
                    // changes. Otherwise a start or mid cue is picked at random on every emission.
                    if (v >= viewModel.targetState.value) {
                        adManager.showRewardAd(ResourceIds.StringIds.cueDone, 0)
                        binding.confirmButton.text = StringDecoder.decode("", "")
                    } else {
                        when ((1..2).random()){
                            1 -> adManager.showRewardAd(ResourceIds.StringIds.cueStart, 0)
                            2 -> adManager.showRewardAd(ResourceIds.StringIds.cueMid, 0)
                        }

                    }
                }
            }
        }

        lifecycleScope.launchWhenResumed {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Recomputes the bar with the current progress whenever the target changes, so
                // both collectors write the same bar.
                viewModel.targetState.collect { targetCount ->
                    binding.totalText.text = "/" + targetCount
                    // 更新进度条
                    binding.progressBar.progress =
                        (viewModel.progressState.value.toFloat() * 100f / targetCount.toFloat()).toInt()
                }
            }
        }

        // Refresh the progress whenever a task record event arrives
        AppScopeViewModelProvider.getViewModel(EventBusCore::class.java).observeEvent(
            this,
            TaskRecord::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { _: TaskRecord ->
            viewModel.progressState.value = WalletController.instance.currentCount
            // At or above the target, the result goes through ErrorReporter. Otherwise the
            // remaining count is toasted, for example target 5 and progress 3 shows 2.
            if (viewModel.progressState.value >= viewModel.targetState.value) {
                ErrorReporter.report(
                    "",
                    "",
                    ToastUtils.instance
                )
            } else {
                showToast(
                    StringDecoder.decode("", "") +
                            (viewModel.targetState.value - viewModel.progressState.value) +
                            StringDecoder.decode("", "")
                )
            }

        }

    }


    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }


    private fun onConfirmClick(view: View) {
        // 如果已经看完所有视频，直接处理完成逻辑
        if (viewModel.progressState.value >= viewModel.targetState.value) {
            dismissAllowingStateLoss()
            // Dismisses first, then delivers args, which may be null, to the listener.
            resultListener?.onWalletItem(args)
            return
        }

        EventTracker.instance.trackStart(StringDecoder.decode("", ""))
        // The spinner is hidden again in onAdReady, onAdFailed, onAdError and onResume.
        showLoading()
        AdSlotLoader.getInstanceLazy().requestAd(
            slotId = 2000,
            callback = object : AdListener {
                override fun onAdReady(adFlyweight: AdFlyweight) {
                    // When the fragment has no activity, nothing in this block runs, hideLoading
                    // included.
                    activity?.run {
                        hideLoading()
                        // The ad is rendered into adLayout, and its lifecycle is reported through
                        // the listener below.
                        adFlyweight.show(this, binding.adLayout, object :
                            ShowListener {
                            override fun onAdShown() {

                            }

                            override fun onAdError(adError: ApiError) {
                                // Hides loading and reports the error; the dialog stays open so
                                // the user can tap confirm again.
                                hideLoading()
                                ErrorReporter.report(
                                    "",
                                    "",
                                    ToastUtils.instance
                                )
                            }

                            override fun onAdClosed() {
                                // After the ad closes, slot 1040 is refreshed with a width from
                                // AdSizeHelper and the adHeight dimension truncated to whole
                                // pixels.
                                AdSlotLoader.getInstanceLazy().refreshAd(
                                    1040,
                                    AdSizeHelper.getSize(this@run),
                                    this@RewardAdFragment.resources.getDimension(ResourceIds.DimenIds.adHeight).toInt()
                                )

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
                                // Validates the reported uuid, adId and requestId before anything
                                // is recorded.
                                ArgChecks.checkAdIds(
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
                                showHint(StringDecoder.decode("", ""))
                                // The task record keeps uuid, slot, platform, ad id, price and
                                // activity time; requestId is checked above but not stored.
                                TaskStore.instance.startTask(
                                    StringDecoder.decode("", ""), AdRecord(
                                        uuid,
                                        slotId,
                                        platformId,
                                        adId,
                                        price,
                                        adActivityTime
                                    )
                                )
                                val event = PlaceholderModel()
                                // Posted with zero delay under the class name of PlaceholderModel,
                                // so only observers registered under that name receive it.
                                AppScopeViewModelProvider.getViewModel(EventBusCore::class.java)
                                    .postEvent(PlaceholderModel::class.java.name, event, 0L)
                            }

                        })
                    }
                }

                override fun onAdFailed() {
                    hideLoading()
                    // Covers the case where no ad could be loaded at all, as opposed to onAdError
                    // during display.
                    ErrorReporter.report(
                        "",
                        "",
                        ToastUtils.instance
                    )
                }
            },
            scope = lifecycleScope
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and releases the AdManager resources.
        adManager.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Pauses AdManager alongside the fragment.
        adManager.pause()
    }

    override fun onResume() {
        super.onResume()
        // Clears any spinner still showing when the user returns, for example after a full-screen
        // ad.
        hideLoading()
    }
}
