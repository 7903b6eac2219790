/*
 * Shows a full-screen reward dialog that counts completed rewarded-video tasks against
 * WalletController.MAX_COUNT and runs an hourly countdown. setupViews first seeds the view model
 * from the fragment arguments and WalletController. It then wires the reward button either to
 * finish the dialog or to request and show a rewarded ad, and starts lifecycle-bound collectors
 * that redraw the progress views. When a shown ad reports its display event, a task is started
 * through TaskStore. Later TaskRecord bus events reload progressState from WalletController, and
 * the collectors pick that change up. The countdown calls WalletController.trimCount after each
 * elapsed hour and then restarts itself.
 */
package app.reward2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.task.AdRecord
import app.api.error.ApiError
import app.bmi.ErrorReporter
import app.bus.EventBus
import app.bus.EventBusHolder
import app.events.Analytics
import app.log.log
import app.res.BaseBindingDialogFragment
import app.res.ResourceIds
import app.response.ServerTimeSync
import app.reward.task.TaskStore
import app.task.TaskRecord
import app.ui.binding.AdEventMessage
import app.util.DisplayUtils
import app.utils.TimeUtils as Countdown
import app.utils.ToastUtils
import app.utils.hideGone
import app.utils.showView
import ads.flyweight.AdFlyweight
import ads.flyweight.AdShowCallback
import ads.flyweight.ArgChecks.checkAdIds
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardDialogFragment : BaseBindingDialogFragment<AdEventMessage>() {
    /**
     * Holds the step, progress and total values; progressState and totalState are collected below,
     * so assigning them is what updates the progress views.
     */
    private val viewModel: WithdrawStateViewModel by viewModels()
    /**
     * Null when the argument is missing or parseSlot yields nothing; in that case stepState is
     * seeded with 0 and null is handed to resultListener.
     */
    private var coinBalance: CoinBalance? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        AdEventMessage.inflate(inflater, container, false)

    override fun getTrackingName(): String = ""

    /**
     * A dim amount of zero together with match-parent width and height makes the dialog cover the
     * whole window without darkening what is behind it.
     */
    override fun getDimAmount() = 0f

    override fun getWindowWidth() = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getWindowHeight() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun setupViews() {
        // The seeding order matters: totalState is assigned after progressState, so the first
        // percentage is computed against MAX_COUNT once both collectors run.
        coinBalance = parseSlot(arguments?.getString(""))
        viewModel.stepState.value = coinBalance?.coin ?: 0
        viewModel.progressState.value = WalletController.getRemainingCount()
        viewModel.totalState.value = WalletController.MAX_COUNT
        binding.closeButton.setOnClickListener { dismissAllowingStateLoss() }
        binding.rewardButton.setOnClickListener {
            // Once progress has reached the total, the button stops requesting ads and instead
            // closes the dialog and passes the parsed coinBalance to the listener.
            if (viewModel.progressState.value >= viewModel.totalState.value) {
                dismissAllowingStateLoss()
                resultListener?.onWalletItem(coinBalance)
            } else {
                // 打点 激励视频点击
                Analytics.trackEvent("")
                // invokeHostTertiary runs before the request. invokeHostPrimary runs on every
                // outcome: ready, show error, load failure, and also on each resume.
                invokeHostTertiary()

                /** 请求激励视频 **/
                AdSlotLoader.getInstanceLazy().requestAd(
                    2000,
                    listener = object : AdListener {
                        override fun onAdReady(adFlyweight: AdFlyweight) {
                            // If the fragment is no longer attached to an activity, the loaded ad
                            // is not shown and nothing else happens.
                            activity?.let {
                                // 激励加载成功
                                invokeHostPrimary()
                                // 设置显示容器
                                adFlyweight.show(
                                    it, binding.adContainer,
                                    object : AdShowCallback {
                                        override fun onAdShown() {
                                        }

                                        override fun onAdError(adError: ApiError) {
                                            // 激励显示失败
                                            invokeHostPrimary()
                                            // 显示加载失败提示
                                            ErrorReporter.report("", ToastUtils)
                                        }

                                        // Closing triggers a refresh sized to the screen width and
                                        // the ad container height, so a later tap can use a newly
                                        // loaded ad.
                                        override fun onAdClosed() {
                                            // 激励关闭 重新加载广告等待下次展示
                                            AdSlotLoader.getInstanceLazy().refreshAd(
                                                1040,
                                                DisplayUtils.getWidth(it),
                                                resources.getDimension(ResourceIds.DimenIds.adContainerHeight)
                                                    .toInt()
                                            )
                                        }

                                        /**
                                         * 激励展示 上报激励展示 开启任务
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
                                            // Ad identifiers are checked before the display is
                                            // recorded as a task.
                                            checkAdIds(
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
                                            showHint("")
                                            // Each field of the AdRecord comes straight from the
                                            // callback parameters, so the task carries the ad's
                                            // uuid, slot, platform, id, price and activity time.
                                            TaskStore.startTask(
                                                "",
                                                AdRecord(
                                                    uuid,
                                                    slotId,
                                                    platformId,
                                                    adId,
                                                    price,
                                                    adActivityTime
                                                )
                                            )
                                            // A PlaceholderModel is posted under its class name
                                            // with a 0L argument, so anything registered for that
                                            // key is notified of the display.
                                            EventBusHolder.EventBusProvider.get(EventBus::class.java)
                                                .post(PlaceholderModel::class.java.name, PlaceholderModel(), 0L)
                                        }
                                    }
                                )
                            }
                        }

                        // A load failure takes the same path as a show error: host callback first,
                        // then a reported message.
                        override fun onAdFailed() {
                            // 激励加载失败
                            invokeHostPrimary()
                            // 显示加载失败提示
                            ErrorReporter.report("", ToastUtils)
                        }
                    },
                    scope = lifecycleScope
                )
            }
        }
        // repeatOnLifecycle cancels collection when the dialog leaves RESUMED and restarts it on
        // each resume, so views are redrawn from the current value.
        lifecycleScope.launchWhenResumed {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // 监听任务进度变化
                viewModel.progressState.collect {
                    binding.progressCount.text = "$it"
                    // The percentage is computed in float before truncation, e.g. progress 3 of
                    // total 10 gives 100 × 3 / 10 = 30.
                    binding.progressBar.progress =
                        (100f * it / viewModel.totalState.value).toInt()

                    // At or above the total, the hint text is replaced and finishView is hidden.
                    if (it >= viewModel.totalState.value) {
                        // 更新提示文本
                        binding.hintText.text = ""
                        binding.finishView.hideGone()
                    }
                }
            }
        }
        lifecycleScope.launchWhenResumed {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The bar depends on both values, so a total change recomputes it with the current
                // progress, e.g. 4 over a new total of 8 gives 50.
                viewModel.totalState.collect {
                    binding.totalText.text = "/$it"
                    binding.progressBar.progress =
                        (100f * viewModel.progressState.value / it).toInt()
                }
            }
        }
        // Every TaskRecord event reloads progress from WalletController, registered with STARTED
        // and Dispatchers.Main.immediate; the assignment then flows into the progress collector.
        EventBusHolder.EventBusProvider.get(EventBus::class.java).register(
            this, TaskRecord::class.java.name,
            Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { _: TaskRecord ->
            viewModel.progressState.value = WalletController.getRemainingCount()
            // Reaching the total reports a message; otherwise the number of remaining tasks is
            // logged.
            if (viewModel.progressState.value >= viewModel.totalState.value) {
                ErrorReporter.report("", ToastUtils)
            } else {
                "${viewModel.totalState.value - viewModel.progressState.value}".log()
            }
        }
        // The countdown is started before the reward animation is shown and played.
        startCountdown()
        binding.rewardAnim.showView()
        binding.rewardAnim.playAnimation()
    }

    /**
     * 按上次执行时间开始一小时倒计时，结束后刷新进度并重新开始
     */
    private fun startCountdown() {
        lifecycleScope.launch {
            // One hour in milliseconds, 3,600,000, compared against the synced server time.
            val hour = 60 * 60 * 1000
            // If the last recorded time is more than an hour old, the window has expired, so a new
            // hour starts from now.
            if (WalletController.getLastTime() + hour < ServerTimeSync.getTimeSinceRefresh()) {
                WalletController.setLastTime(ServerTimeSync.getTimeSinceRefresh())
            }
            val time =
                ((WalletController.getLastTime() + hour - ServerTimeSync.getTimeSinceRefresh()) / 1000).toInt()
            Countdown.launchCountdown(
                time,
                lifecycleScope,
                onTick = { millisUntilFinished ->
                    val durationText = ServerTimeSync.formatDuration(millisUntilFinished)
                    binding.timerText.text = "${durationText}"
                },
                onFinish = {
                    lifecycleScope.launch {
                        // After a one-second wait, the hour is re-checked with <=; the reset and
                        // restart happen only when the window has really elapsed.
                        delay(1000)
                        if (WalletController.getLastTime() + hour <= ServerTimeSync.getTimeSinceRefresh()) {
                            val count = WalletController.getRemainingCount()
                            // Trimming only happens below the maximum; at the maximum the views
                            // keep their values, but the time is still reset.
                            if (count < WalletController.MAX_COUNT) {
                                // 重置进度条和进度
                                WalletController.trimCount()
                                // The views are written directly with the trimmed count and the
                                // full total, restarting the bar at zero.
                                binding.progressBar.progress = 0
                                binding.progressCount.text =
                                    "${WalletController.getRemainingCount()}"
                                binding.totalText.text = "/${WalletController.MAX_COUNT}"
                            }
                            WalletController.setLastTime(ServerTimeSync.getTimeSinceRefresh())
                            // Restarting recomputes the remaining time from the newly stored last
                            // time, which begins another full hour.
                            startCountdown()
                        }
                    }
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs invokeHostPrimary on every resume, including a return from a shown ad.
        invokeHostPrimary()
    }
}
