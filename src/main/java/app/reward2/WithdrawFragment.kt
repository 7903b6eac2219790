/*
 * The dialog shows the coin balance and a list of withdrawal options sorted by coin amount, and
 * sends each tapped option through the view model's validation, which calls back into
 * handleFailure with a WithdrawResult. The arguments decide whether a guide around the reward
 * button runs first; the looping pulse on that button starts either directly or when the guide is
 * dismissed. The reward button requests an ad in slot 2000, and when that ad reports its event a
 * task report decides whether a coin dialog is shown. A SUCCESS result may first show an ad in
 * slot 1030 before handleWithdrawResult passes the item's flag to the adapter. The balance text
 * and the list are both fed by flows collected in lifecycleScope.
 */
package app.reward2

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.api.error.ApiError
import app.bmi.ErrorReporter
import app.res.AdManager
import app.res.BaseBindingDialogFragment
import app.res.GridSpacingItemDecoration
import app.res.ResourceIds
import app.ui.binding.ActivityBinding
import app.ui.binding.BannerItemBinding
import app.util.StringDecoder
import app.utils.ToastUtils
import app.utils.roundFloat
import ads.flyweight.AdEventListener
import ads.flyweight.AdEventLogger
import ads.flyweight.AdFlyweight
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import app.display.AdSizeHelper
import app.reward.task.RewardCallback
import app.reward.task.TaskReporter
import app.analytics.Analytics
import game.QuizStats
import com.binioter.guideview.A2333wwwAww_2
import app.reward2.TipViewFactory as ViewFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The fragment is the click listener for the four buttons, the WalletItemListener the adapter
 * reports taps to, and the WithdrawFailureHandler the view model answers.
 */
class WithdrawFragment : BaseBindingDialogFragment<ActivityBinding>(), View.OnClickListener, WalletItemListener,
    WithdrawFailureHandler {

    /**
     * Read from the arguments in setupViews; chooses between the guide and the immediate pulse.
     */
    private var showGuide = false
    /**
     * viewModels() scopes the view model to this fragment, so its flows and loginDays outlive view
     * recreation but not the fragment.
     */
    private val viewModel: WithdrawViewModel by viewModels()

    /**
     * Lazy because requireContext() only works once the fragment is attached; the fragment itself
     * is passed in as the item listener.
     */
    private val listAdapter: WithdrawAdapter by lazy {
        WithdrawAdapter(requireContext(), this)
    }

    override fun setupViews() {
        showGuide = arguments?.getBoolean(StringDecoder.decode("", ""), false) ?: false

        // A null string or a null result from parseGroup leaves the wallet config untouched.
        val coinUpdate = arguments?.getString(StringDecoder.decode("", "")).parseGroup()
        coinUpdate?.apply {
            viewModel.updateWalletConfig(coinUpdate)
        }

        // Slot 1030 is the same slot that handleFailure checks and requests on a SUCCESS result.
        AdSlotLoader.instance.refreshAd(1030)
        // Only one of the two starts here; with the guide, the pulse begins from its onDismiss
        // callback, so this method starts the pulse at most once.
        if (showGuide) {
            showGuide()
        } else {
            startBreathAnimation()
        }
        binding.helpButton.setOnClickListener(this)
        binding.recordButton.setOnClickListener(this)
        binding.rewardButton.setOnClickListener(this)
        binding.closeButton.setOnClickListener(this)

        binding.recyclerView.adapter = listAdapter
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                spacing = resources.getDimension(ResourceIds.DimenIds.gridSpacing).toInt()
            )
        )
        lifecycleScope.launchWhenCreated {
            WalletController.coinCountFlow.collect { coins ->
                binding.coinCountText.text = coins.toString()
                // The float divisor keeps the division fractional: 12345 coins become 1.2345
                // before roundFloat(2) is applied.
                binding.coinValueText.text = getString(ResourceIds.FormatStringIds.coinValueFormat, (coins / 10000.0f).roundFloat(2).toString())
            }
        }
        lifecycleScope.launchWhenCreated {
            viewModel.walletItems.collect { items ->
                items?.let {
                    // Null lists are skipped; compareValues orders items ascending by coin and
                    // places null items or null coin values first.
                    listAdapter.updateItems(it.sortedWith { o1, o2 ->
                        compareValues(o1?.coin, o2?.coin)
                    }, true)
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ActivityBinding {
        return ActivityBinding.inflate(inflater, container, false)
    }

    private fun startBreathAnimation() {
        // Four linear segments over 1500 ms give two shrink-and-grow pulses of 750 ms each, down
        // to 80% size; both axes use the same value so the button keeps its shape.
        val valueAnimator = ValueAnimator.ofFloat(1.0f, 0.8f, 1.0f, 0.8f, 1.0f)
        valueAnimator.duration = 1500
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener { _ ->
            binding.rewardButton.scaleX = valueAnimator.animatedValue as Float
            binding.rewardButton.scaleY = valueAnimator.animatedValue as Float
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Restarts the same animator after a 500 ms pause, giving a 2000 ms cycle; the
                // delay runs in lifecycleScope, so a pending restart is cancelled when the
                // lifecycle is destroyed.
                lifecycleScope.launch {
                    delay(500)
                    valueAnimator.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        valueAnimator.start()
    }

    /**
     * Common ending of a SUCCESS result, reached from every ad path in handleFailure; flag is null
     * when the item has no additional data.
     */
    private fun handleWithdrawResult(flag: String?) {
        invokeHostSecondary()
        ErrorReporter.report("", "", ToastUtils.instance)
        QuizStats.Tracker.track(ResourceIds.StringIds.withdrawEvent)
        listAdapter.consumeNextAfterFlag(flag)
    }

    /**
     * The guide anchors on rewardButton, takes the chained numeric settings as given, attaches the
     * tip view below and is shown on the host activity.
     */
    private fun showGuide() {
        A2333wwwAww_2().apply {
            Ab2bbb78bA(binding.rewardButton)
                .A2k201kAkkk(150)
                .A5eAeee232e(20)
                .AA2oooo876o(10)
                .Aa2aaAa317a(object : A2333wwwAww_2.A2333wwwAww_3 {
                    override fun A148vvAvvv2() {

                    }

                    override fun onDismiss() {
                        startBreathAnimation()
                    }
                })
                .A148vvAvvv2(object : ViewFactory {
                    // Fixed placement values: tip type 4, at the top with no horizontal offset and
                    // a vertical offset of 10.
                    override fun getTipType(): Int {
                        return 4
                    }

                    override fun createTipView(inflater: LayoutInflater): View {
                        // The local binding shadows the fragment's binding inside this method, so
                        // the tip text goes to the freshly inflated banner view.
                        val binding = BannerItemBinding.inflate(inflater)
                        binding.tipText.text = StringDecoder.decode("", "")
                        return binding.root
                    }

                    override fun getGravity(): Int {
                        return Gravity.TOP
                    }

                    override fun getXOffset(): Int {
                        return 0
                    }

                    override fun getYOffset(): Int {
                        return 10
                    }

                })
                .A2333wwwAww()
                .AA7rrrrr41(requireActivity())

        }
    }

    override fun onClick(v: View?) {
        // Matching is by view identity against the binding's buttons; any other view does nothing.
        when (v) {
            binding.closeButton -> {
                // Allowing state loss lets the dialog close even after its state has been saved,
                // where a plain dismiss would throw.
                dismissAllowingStateLoss()
            }

            binding.helpButton -> {
                // Shown on childFragmentManager so the help dialog belongs to this dialog.
                DismissDialogFragment().show(childFragmentManager, StringDecoder.decode("", ""))
            }

            binding.recordButton -> {
                startActivity(Intent(requireContext(), WithdrawalRecordFragment::class.java))
            }

            binding.rewardButton -> {
                showHint(StringDecoder.decode("", ""))

                // The request is bound to lifecycleScope, unlike the slot-1030 request in
                // handleFailure, which passes no scope.
                AdSlotLoader.instance.requestAd(2000, scope = lifecycleScope, listener = object : AdListener {
                    override fun onAdReady(adFlyweight: AdFlyweight) {
                        // 成功获取广告
                        invokeHostSecondary()
                        adFlyweight.showAd(
                            requireActivity(),
                            binding.adContainer,
                            object : AdEventListener {
                                override fun onAdError(adError: ApiError) {
                                    // onAdError 广告展示错误
                                    invokeHostSecondary()
                                    ErrorReporter.report("", "", ToastUtils.instance)
                                }

                                override fun onAdShown() {

                                }

                                // Coins are granted only through this callback: the ad event is
                                // logged, then the task report carries the ad's uuid, slot,
                                // platform, id, price and activity time, and its callback chooses
                                // between error and reward.
                                override fun reportAdEvent(
                                    uuid: String,
                                    slotId: Int,
                                    platformId: Int,
                                    adId: String,
                                    price: Long,
                                    adActivityTime: Long,
                                    requestId: String
                                ) {
                                    // reportAdEvent 展示广告收益上报
                                    AdEventLogger.log("", "", uuid, "", "", adId, "", "", requestId)
                                    showHint(StringDecoder.decode("", ""))
                                    TaskReporter.instance.reportTask(uuid, StringDecoder.decode("", ""), slotId, platformId, adId, price, adActivityTime, object : RewardCallback {
                                        override fun onError(code: Int, message: String) {
                                            // 任务失败
                                            invokeHostSecondary()
                                        }

                                        override fun onReward(rewardCoinNumber: Long) {
                                            // 任务成功，展示奖励金币
                                            invokeHostSecondary()
                                            // rewardCoinNumber is narrowed with toInt(), so values
                                            // outside the Int range wrap around.
                                            AdManager.createCoinTask(rewardCoinNumber.toInt(), StringDecoder.decode("", ""))
                                                .show(childFragmentManager, StringDecoder.decode("", ""))

                                            // AdCounter.adCount is what the VIEW_COUNT_DISCONTENT
                                            // branch subtracts from the required view count.
                                            AdCounter.incrementAdCount()
                                        }

                                    }, lifecycleScope)

                                }

                                // After the ad closes, slot 1040 is loaded at the activity's ad
                                // width and the adHeight dimension.
                                override fun onAdClosed() {
                                    // 广告关闭
                                    AdSlotLoader.instance.loadSizedAd(
                                        1040, AdSizeHelper.getAdWidth(requireActivity()),
                                        resources.getDimension(ResourceIds.DimenIds.adHeight).toInt()
                                    )
                                }

                            }
                        )
                    }

                    // A failed fetch reaches neither the task report nor the reward dialog.
                    override fun onAdFailed() {
                        // 获取广告失败
                        invokeHostSecondary()
                        ErrorReporter.report("", "", ToastUtils.instance)
                    }
                })
            }
        }
    }

    override fun getTrackingName(): String {
       return StringDecoder.decode("", "")
    }

    /**
     * Null taps are ignored; passing the fragment as the handler routes the validation outcome
     * back to handleFailure.
     */
    override fun onWalletItem(walletItemData: CoinBalance?) {
        walletItemData?.run {
            viewModel.validateWithdraw(this, this@WithdrawFragment)
        }
    }

    /**
     * Receives every outcome of validateWithdraw, including SUCCESS and START_WITHDRAW, not only
     * failures.
     */
    override fun handleFailure(withdrawErrorCode: WithdrawResult, item: CoinBalance) {
        when (withdrawErrorCode) {
            WithdrawResult.SUCCESS -> {
                // When canShowAdInSlotSized(1030, 0, 0) is false, the withdrawal completes at once
                // without an ad.
                if (AdSlotLoader.instance.canShowAdInSlotSized(
                        1030, 0, 0
                    )
                ) {
                    AdSlotLoader.instance.requestAd(1030, listener = object : AdListener {
                        override fun onAdReady(adFlyweight: AdFlyweight) {
                            // 成功获取广告
                            invokeHostSecondary()
                            adFlyweight.showAd(
                                requireActivity(),
                                binding.adContainer,
                                object : AdEventListener {
                                    // A display error still completes the withdrawal, so an ad
                                    // problem never blocks it.
                                    override fun onAdError(adError: ApiError) {
                                        // onAdError 广告展示错误
                                        handleWithdrawResult(item.additional?.flag)
                                    }

                                    override fun onAdShown() {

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
                                        // reportAdEvent 展示广告收益上报
                                        AdEventLogger.log("", "", uuid, "", "", adId, "", "", requestId)
                                        // On a shown ad, the withdrawal completes when the event
                                        // report arrives rather than when the ad closes.
                                        handleWithdrawResult(item.additional?.flag)
                                    }

                                    override fun onAdClosed() {
                                        // 广告关闭
                                    }

                                }
                            )
                        }

                        override fun onAdFailed() {
                            // A failed fetch also completes the withdrawal.
                            handleWithdrawResult(item.additional?.flag)
                        }
                    })
                } else {
                    handleWithdrawResult(item.additional?.flag)
                }
            }
            WithdrawResult.FAILED -> {
                invokeHostSecondary()
                ErrorReporter.report("", "", ToastUtils.instance)
            }

            WithdrawResult.COIN_DISCONTENT -> {
                invokeHostSecondary()
                ErrorReporter.report("", "", ToastUtils.instance)
            }

            WithdrawResult.VIEW_COUNT_DISCONTENT -> {
                invokeHostSecondary()
                // The message is a decoded prefix, the remaining view count and a decoded suffix;
                // needViewCount 5 with adCount 3 gives 2, and a missing needViewCount counts as 0,
                // which turns negative once any ads are counted.
                Analytics.logEvent(StringBuilder().append(StringDecoder.decode("", "")).append((item.additional?.needViewCount ?: 0) - AdCounter.adCount).append(StringDecoder.decode("", "")).toString())

            }

            WithdrawResult.START_WITHDRAW -> {
                // Only a hint is shown; no ad or reporting happens for this result.
                showHint(StringDecoder.decode("", ""))
            }
            WithdrawResult.LOGIN_DAY_DISCONTENT -> {
                invokeHostSecondary()
                // Same shape using login days: needLoginDays 7 with loginDays 4 gives 3, and a
                // missing requirement counts as 0.
                Analytics.logEvent(StringBuilder().append(StringDecoder.decode("", "")).append((item.additional?.needLoginDays ?: 0) - viewModel.loginDays.value).append(StringDecoder.decode("", "")).toString())

            }
        }
    }
}
