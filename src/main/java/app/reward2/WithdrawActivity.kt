/*
 * This screen lists coin balances that can be withdrawn and ties each withdrawal step to an ad
 * slot loaded through AdSlotLoader. initViews wires the buttons, the grid adapter, a
 * login-response subscription and two flows: coin updates and wallet items. A tapped item reaches
 * onWalletItem, which either asks the view model to validate it or requests slot 1030. The view
 * model's verdict returns through handleFailure. For START_WITHDRAW, an ad is shown, and its
 * AdCallbackListener finally calls viewModel.withdraw. The nested ad listeners read and reset the
 * shared flags adPending, adRequested and showRewardDialog, so these must be set before the
 * matching ad callbacks fire.
 */
package app.reward2

import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.activity.viewModels
import androidx.core.view.get
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.res.ActivityReadyListener as ActivityCallback
import app.res.AdManager
import app.res.BaseActivity
import app.res.GridSpacingItemDecoration
import base.R
import com.binioter.guideview.A2333wwwAww_2
import app.ui.binding.ActivityBinding
import eventbus.EventBus
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.legal.LegalNavigator
import app.legal.UserManager
import app.login.wechat.ErrorInfo
import app.login.wechat.WeChatLoginHelper
import game.QuizStats
import app.statusbar.StatusBarHelper
import app.util.StringDecoder
import toast.showToast
import app.events.EventTracker
import utils.Copy
import app.utils.roundFloat
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import app.api.error.ApiError
import app.bmi.ErrorReporter
import app.res.ActivityReadyListener
import app.res.AppHost
import app.res.ResourceIds
import app.reward.CoinRewardDialog2
import app.reward.task.RewardCallback
import app.reward.task.TaskReporter
import app.ui.binding.BannerItemBinding
import app.ui.binding.WalletWithdrawGuideBinding
import app.ui.view.ViewFactory
import app.utils.ToastUtils
import ads.flyweight.AdEventLogger
import com.bumptech.glide.Glide
import kotlinx.coroutines.flow.FlowCollector
import ads.flyweight.AdFlyweight
import ads.flyweight.ArgChecks
import ads.flyweight.AdEventListener as Listener
import app.event.EventBust
import app.event.EventBustProvider
import app.message.MessageType
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The activity passes itself in several roles: as the click listener for four buttons, as both
 * adapter arguments, as the handler given to validateWithdraw and handleAuthResponse, and as the
 * target of the handleFailure verdicts.
 */
class WithdrawActivity :
    BaseActivity(),
    View.OnClickListener,
    WalletItemListener,
    LegalNavigator,
    WithdrawFailureHandler {
    /**
     * Inflated once under a lock. viewBinding and getViewBinding return this same instance, which
     * is how AdFlyweightCallback reaches adContainer from outside the class.
     */
    private val binding: ActivityBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ActivityBinding.inflate(layoutInflater) }
    /**
     * Read from the launch intent in initViews and read again in onDestroy to choose which event
     * object to post.
     */
    private var showGuide = false
    @get:JvmName("viewModelValue")
    val viewModel: WithdrawViewModel by viewModels()
    @get:JvmName("viewBindingValue")
    private val viewBinding get() = binding
    override fun getViewModel() = viewModel
    /**
     * Taken from an intent extra. It chooses the recycler guide over the withdraw guide, and it
     * makes onWalletItem skip the slot 1030 branch even when adRequested is set.
     */
    var fromNotification = false
    /**
     * Created on first use, with this activity passed as both constructor arguments.
     */
    val adapter: WithdrawAdapter by lazy { WithdrawAdapter(this, this) }
    /**
     * Set when the withdraw guide is dismissed. While it is true, AdLoadListener tracks the ad's
     * show and close events. It is cleared on an ad error or a failed slot 2000 request.
     */
    private var adPending: Boolean = false
    /**
     * Armed by onOpenTerms so that the next item tap requests slot 1030 instead of validating.
     * Both outcomes of that request clear it again.
     */
    private var adRequested = false

    // Whether the next reward is shown in the coin reward dialog
    var showRewardDialog = false

    //引导
    private var guided = false

    /**
     * Holds 3 while the list scrolls to expose the guide target. It returns to 0 on the next
     * pre-draw or when the overlay is clicked.
     */
    private var guidePendingTime = 0L

    /**
     * Listener for the slot 2000 ad shown from the withdraw button. It holds the activity so that
     * it can update its flags and dialogs.
     */
    class AdLoadListener(private val withdrawActivity: WithdrawActivity) :
        ads.flyweight.AdListener {
        override fun onAdShow() {
            if (withdrawActivity.adPending) {
                EventTracker.instance.trackShow(StringDecoder.decode("", ""))

            }
        }

        /**
         * Clears the pending state and the hint, so the next button press starts from scratch.
         */
        override fun onAdError(adError: ApiError) {
            withdrawActivity.adPending = false
            withdrawActivity.dismissHintDialog()
            ErrorReporter.report("","", ToastUtils.instance)
        }

        /**
         * On close, slot 1040 is refreshed using the banner width dimension converted to whole
         * pixels, because getDimension returns a float.
         */
        override fun onAdClose() {
            if (withdrawActivity.adPending) {
                EventTracker.instance.trackClose(StringDecoder.decode("", ""))
            }
            AdSlotLoader.instanceLazy.refreshAd(
                1040,
                withdrawActivity.resources.getDimension(ResourceIds.DimenIds.ad_banner_width).toInt(),
                0
            )
        }

        /**
         * When the ad reports its event, it is logged and a hint is shown. TaskReporter then
         * receives the ad details in lifecycleScope, and its result arrives in
         * RewardDialogListener, which removes the hint again.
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
            AdEventLogger.log(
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
            withdrawActivity.showHint(StringDecoder.decode("", ""))
            TaskReporter.instance.reportTask(
                uuid,
                StringDecoder.decode("", ""),
                slotId,
                platformId,
                adId,
                price,
                adActivityTime,
                RewardDialogListener(
                    withdrawActivity,
                ),
                withdrawActivity.lifecycleScope
            )
        }

        /**
         * Shows the earned coins in one of two dialogs, chosen by showRewardDialog. On either path
         * it counts the ad view and resets the flag, so a coin reward dialog is used only once per
         * arming.
         */
        class RewardDialogListener(private val withdrawActivity: WithdrawActivity) :
            RewardCallback {
            override fun onReward(rewardCoinNumber: Long) {

                // The hint opened in reportAdEvent is closed here on both the success path and the
                // error path.
                withdrawActivity.dismissHintDialog()
                if (withdrawActivity.showRewardDialog) {
                    val rewardDialog = CoinRewardDialog2.newInstance(rewardCoinNumber.toInt())
                    // When the coin dialog is dismissed, the recycler guide overlay is started
                    // through triggerRecyclerGuide.
                    rewardDialog.dismissListener =
                        ActivityReadyCallback(withdrawActivity)
                    rewardDialog.show(
                        withdrawActivity.supportFragmentManager,
                        StringDecoder.decode("","")
                    )
                } else {
                    val taskDialog = AdManager.createCoinTask(
                        rewardCoinNumber.toInt(),
                        StringDecoder.decode("",""),
                    )
                    taskDialog.show(
                        withdrawActivity.supportFragmentManager,
                        StringDecoder.decode("","")
                    )
                }
                // handleFailure uses this count to tell the user how many views remain.
                AdCounter.incrementAdCount()
                withdrawActivity.showRewardDialog = false
            }

            /**
             * On error, the dialog flag is still reset, so a failed reward does not leave the next
             * reward in dialog mode.
             */
            override fun onError(code: Int, message: String) {
                withdrawActivity.dismissHintDialog()
                withdrawActivity.showRewardDialog = false
            }

            class ActivityReadyCallback(private val withdrawActivity: WithdrawActivity) : ActivityReadyListener{
                override fun onActivityReady(activity: FragmentActivity) {
                    withdrawActivity.triggerRecyclerGuide()
                }
            }
        }
    }

    /**
     * Used for the slot 1030 ad shown from onWalletItem. Only reportAdEvent acts: it logs the
     * event and loads slot 1030 again for the next request.
     */
    class AdReportListener : ads.flyweight.AdListener{
        override fun onAdShow() {

        }

        override fun onAdError(adError: ApiError) {

        }

        override fun onAdClose() {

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
            AdEventLogger.log(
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
            AdSlotLoader.instanceLazy.loadAd(1030)
        }

    }


    /**
     * Arms the one-off slot 1030 request for the next item tap.
     */
    override fun onOpenTerms() {
        adRequested = true
        dismissHintDialog()
    }

    override fun onOpenPrivacy() {
        dismissHintDialog()
        showToast("", "", Copy)
    }

    override fun getScreenName() = StringDecoder.decode("", "")

    /**
     * The window is made full size (-1 is MATCH_PARENT in both directions) and given no dim behind
     * it, under a transparent status bar.
     */
    override fun initViews() {
        StatusBarHelper.setStatusBarTransparent(this, true)
        window.setDimAmount(0.0f)
        window.setLayout(-1, -1)
        showGuide =
            intent
				?.getBooleanExtra(StringDecoder.decode("", ""), false)
				?: false
        fromNotification =
            intent
				?.getBooleanExtra(StringDecoder.decode("", ""), false)
				?: false
        // The string extra goes through parseGroup. The wallet config is updated only when that
        // returns non-null.
        intent?.getStringExtra(StringDecoder.decode("", "")).parseGroup()
			?.let(viewModel::updateWalletConfig)
        // The guide runs in lifecycleScope after 400 ms. From a notification, the pulse starts
        // right after the recycler guide is set up. Otherwise, it starts when the withdraw guide
        // is dismissed. Without a guide, it starts at once.
        if (showGuide) lifecycleScope.launch {
            delay(400)
            if (fromNotification) {
                // Returns early if the list has no child yet, in which case no guide appears.
                showRecyclerGuide()

                startPulseAnimation()
            } else {
                showWithdrawGuide()
            }
        } else {
            startPulseAnimation()
        }
        binding.helpButton.setOnClickListener(this)
        binding.recordButton.setOnClickListener(this)
        binding.withdrawButton.setOnClickListener(this)
        binding.closeButton.setOnClickListener(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                spacing = resources.getDimension(R.dimen.gridSpacing).toInt()
            )
        )
        // ErrorInfo events are handled from the CREATED state on the main dispatcher and passed,
        // together with this activity, to the WeChat helper.
        EventBusHolder.get(EventBus::class.java).subscribe<ErrorInfo>(
            this,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { it -> WeChatLoginHelper.handleAuthResponse(this, it, this) }
        // Each coin update redraws every row through notifyDataSetChanged, not only the coin
        // counter.
        lifecycleScope.launchWhenCreated {
            WalletController
                .coinEvents
                .collect {
                    binding.coinCountView.setCoin(it)
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                }
        }
        lifecycleScope.launchWhenCreated { viewModel.walletItems.collect(adapter::submitList) }
        // Slots 1020 and 1030 are refreshed ahead of use. Slot 1030 serves both the terms path and
        // the START_WITHDRAW path.
        AdSlotLoader.getInstance().refreshAd(1020)
        AdSlotLoader.getInstance().refreshAd(1030)
    }

    /**
     * -1 is passed as the default orientation.
     */
    override fun getDefaultOrientation() = -1

    /**
     * Two paths are possible. With adRequested set and not from a notification, slot 1030 is
     * requested and the tap itself is dropped. Otherwise, the tap is tracked with the item's coin
     * value. A logged-in user then has the item validated, and its verdict later reaches
     * handleFailure. A user who is not logged in gets the login dialog.
     */
    override fun onWalletItem(walletItemData: CoinBalance?) {
        if (adRequested && !fromNotification) {
            EventTracker.trackEvent(StringDecoder.decode("", ""))
            AdSlotLoader.getInstance().requestAd(
                1030,
                listener = object : AdListener {
                    override fun onAdReady(adFlyweight: AdFlyweight) {
                        adFlyweight.showIn(
                            this@WithdrawActivity,
                            binding.adContainer,
                            AdReportListener()
                        )
                        dismissHintDialog()
                        adRequested = false
                    }

                    override fun onAdFailed() {
                        dismissHintDialog()
                        adRequested = false
                    }
                },
                scope = this.lifecycleScope
            )
        } else {
            EventTracker.trackEvent(
                StringDecoder.decode("", ""),
                params = mapOf(StringDecoder.decode("", "") to walletItemData?.coin)
            )
            AdSlotLoader.getInstance().refreshAd(1030)
            if (UserManager.isLoggedIn) {
                // A null item from a logged-in user does nothing beyond tracking and the slot
                // refresh.
                walletItemData?.let { viewModel.validateWithdraw(it, this) }
            } else {
                WeChatLoginHelper.showLoginDialog(this)
            }
        }
    }

    override fun getViewBinding(): ActivityBinding = binding

    /**
     * The scale runs through 1, 0.8, 1, 0.8, 1 linearly over 1500 ms, so each of the four segments
     * takes 375 ms. onAnimationEnd restarts the same animator after 2500 ms, giving one cycle
     * every 4000 ms.
     */
    fun startPulseAnimation() {
        val duration = 1500L
        val anim =
            ValueAnimator.ofFloat(1f, 0.8f, 1f, 0.8f, 1f).apply {
                this.duration = duration
                interpolator = LinearInterpolator()
                addUpdateListener { animator ->
                    binding.withdrawButton.scaleX = animator.animatedValue as Float
                    binding.withdrawButton.scaleY = animator.animatedValue as Float
                }
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        // Runs the pulse again after a pause
                        override fun onAnimationEnd(animation: Animator) {
                            // The restart runs in lifecycleScope, so the loop stops once that
                            // scope is cancelled with the activity.
                            lifecycleScope.launch { delay(2500).let { (animation as? ValueAnimator)?.start() } }
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }
                    }
                )
            }
        anim.start()
    }

    /**
     * The guide is built on the withdraw button with BannerViewFactory as its view factory. Its
     * onDismiss sets adPending and clicks the button in code, which runs the slot 2000 branch of
     * onClick, and then starts the pulse.
     */
    fun showWithdrawGuide() {
        A2333wwwAww_2()
            .Ab2bbb78bA(binding.withdrawButton)
            .A2k201kAkkk(150)
            .A5eAeee232e(20)
            .AA2oooo876o(10)
            .Aa2aaAa317a(
				object : A2333wwwAww_2.A2333wwwAww_3 {
					override fun A148vvAvvv2() {
					}
	
					override fun onDismiss() {
						EventTracker.trackEvent(StringDecoder.decode("", ""))
						adPending = true
						binding.withdrawButton.performClick()
						startPulseAnimation()
					}
				}
			).A148vvAvvv2(BannerViewFactory())
            .A2333wwwAww()
            .AA7rrrrr41(this)
    }

    /**
     * The guide targets guideTarget inside the first visible child of the list and uses
     * ConstraintViewFactory as its view factory. Its onDismiss refreshes slot 1030 and prompts
     * login for a user who is not logged in.
     */
    fun showRecyclerGuide() {
        val firstItem = binding.recyclerView.getChildAt(0) ?: return
        A2333wwwAww_2()
            .Ab2bbb78bA(firstItem.findViewById<View>(R.id.guideTarget))
            .A2k201kAkkk(150)
            .A5eAeee232e(20)
            .Aaa948A7aaa(true)
            .AA2oooo876o(10)
            .Aa2aaAa317a(
				object : A2333wwwAww_2.A2333wwwAww_3 {
            override fun A148vvAvvv2() {
            }

	override fun onDismiss() {
		EventTracker.trackEvent(StringDecoder.decode("", ""))
        AdSlotLoader.getInstance()
            .refreshAd(1030)
        if (!UserManager.isLoggedIn) {
            WeChatLoginHelper.showLoginDialog(this@WithdrawActivity)
        }
	}
                }
			).A148vvAvvv2(ConstraintViewFactory())
            .A2333wwwAww()
            .AA7rrrrr41(this)
    }

    /**
     * Receives the view model's verdict for an item. SUCCESS goes straight to startWithdraw.
     * FAILED and COIN_DISCONTENT close the hint and toast. The two DISCONTENT counters copy a
     * message that contains the shortfall.
     */
    override fun handleFailure(withdrawErrorCode: WithdrawResult, item: CoinBalance) {
        when (withdrawErrorCode) {
            WithdrawResult.SUCCESS -> startWithdraw(item)
            WithdrawResult.FAILED -> {
                dismissHintDialog()
                showToast("", "", Copy)
            }

            WithdrawResult.COIN_DISCONTENT -> {
                dismissHintDialog()
                showToast("", "", Copy)
            }

            // A hint and a loading dialog are shown, and slot 1030 is refreshed right away. Only
            // after the dialog is dismissed is slot 1030 requested. If that ad reports its event,
            // AdCallbackListener performs the actual withdrawal.
            WithdrawResult.START_WITHDRAW -> {
				showHint(StringDecoder.decode("", ""))
                LoadingDialogFragment().apply {
                    dismissListener = object : ActivityCallback {
                        override fun onActivityReady(activity: FragmentActivity) {
                            AdSlotLoader.getInstance()
                                .requestAd(
                                    1030,
                                    listener = AdFlyweightCallback(this@WithdrawActivity, item),
                                    scope = lifecycleScope
                                )
                        }
                    }
                }.show(supportFragmentManager, StringDecoder.decode("", ""))
                AdSlotLoader.getInstance().refreshAd(1030)
            }

            // The remaining views are needViewCount minus AdCounter.adCount. For example, 5
            // required and 3 watched yields 2. With no additional data, 0 is used as the
            // requirement.
            WithdrawResult.VIEW_COUNT_DISCONTENT -> {
                dismissHintDialog()
				Copy.copyText(
					StringDecoder.decode("", "") +
						((item.additional?.needViewCount ?: 0) - AdCounter.adCount) +
						StringDecoder.decode("", "")
				)
            }

            // The same subtraction is applied to login days. For example, 7 required with a
            // loginDays value of 4 yields 3.
            WithdrawResult.LOGIN_DAY_DISCONTENT -> {
                dismissHintDialog()
                Copy.copyText(
                    StringDecoder.decode("", "") +
                        ((item.additional?.needLoginDays ?: 0) - viewModel.loginDays.value) +
                        StringDecoder.decode("", "")
                )
            }
        }
    }

    /**
     * Marks the item in the adapter by its flag, then shows a cash dialog whose amount is the coin
     * count divided by 10000 and passed to roundFloat(1). For example, 12345 coins gives 1.2345f
     * before rounding. When that dialog is dismissed, ActivityLaunchCallback registers the amount.
     */
    fun startWithdraw(walletItemData: CoinBalance) {
        dismissHintDialog()
        showToast("", "", Copy)
        QuizStats.track(R.string.withdrawEvent)
        adapter.consumeNextAfterFlag(walletItemData.additional?.flag)
        AdManager
            .createCashAd("${(walletItemData.coin / 10000.0f).roundFloat(1)}")
            .apply {
                setDismissCallback(
                    ActivityLaunchCallback(walletItemData)
                )
            }
            .show(
				supportFragmentManager,
				StringDecoder.decode("", "")
			)
    }

    /**
     * The clicked view is matched by identity against the bound buttons. Any other view is
     * ignored.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding.closeButton -> finish()
            binding.helpButton -> {
                EventTracker.trackEvent(StringDecoder.decode("", ""))
                HelpDialog()
                    .show(
						supportFragmentManager,
						StringDecoder.decode("", "")
					)
            }

            binding.recordButton -> {
                EventTracker.trackEvent(StringDecoder.decode("", ""))
                startActivity(Intent(this, WithdrawalRecordFragment::class.java))
            }

            // Slot 2000 is requested behind a hint. When it is ready, the hint closes and the ad
            // is shown in adContainer with AdLoadListener. When it fails, a toast appears and
            // adPending is cleared, so a later ad does not count as guide-triggered.
            binding.withdrawButton -> {
				showHint(StringDecoder.decode("", ""))
				EventTracker.trackEvent(StringDecoder.decode("", ""))

                AdSlotLoader.getInstance()
                    .requestAd(
                        2000,
                        listener = object : AdListener {
                            override fun onAdReady(adFlyweight: AdFlyweight) {
                                dismissHintDialog()
                                adFlyweight.showIn(
                                    this@WithdrawActivity,
                                    binding.adContainer,
                                    AdLoadListener(this@WithdrawActivity)
                                )
                            }

                            override fun onAdFailed() {
                                dismissHintDialog()
                                showToast("", "", Copy)
                                adPending = false
                            }
                        },
                        scope = lifecycleScope
                    )
            }
        }
    }

    override fun onRetry() {
    }

    override fun onDismiss2() {
    }

    /**
     * Posts a different event object depending on whether this screen was opened with the guide
     * flag.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (showGuide) {
            EventBusHolder.get(EventBus::class.java).post(FlagValue(""))
        } else {
            EventBusHolder.get(EventBus::class.java).post(FlagHolder(""))
        }
    }

    /**
     * Waits 200 ms on flMain, then marks the guide active and makes the overlay dismissible by
     * click. If no row is completely visible (-1), it scrolls toward position 3 and shows the
     * guide on the next pre-draw. Otherwise, it shows the guide at once.
     */
    private fun triggerRecyclerGuide() {
        viewBinding.flMain.launchAfter(200) {
            guided = true
            viewBinding.vGuide.root.setOnClickListener(1000) {
                guided = false
                guidePendingTime = 0L
                viewBinding.vGuide.root.gone()
            }
            val topPosition = viewBinding.rvWithdraw.getCompletelyVisiblePosition().first

            if (topPosition == -1) {
                guidePendingTime = 3
                viewBinding.rvWithdraw.doOnNextPreDraw {
                    guidePendingTime = 0
                    actuallyTriggerGuide()
                }
                viewBinding.rvWithdraw.smoothScrollToPosition(3)
            } else {
                actuallyTriggerGuide()

            }
        }
    }

    /**
     * The guide is shown only when adapter position 0 has a bound view holder. Otherwise, nothing
     * happens. The overlay is filled with the guide text, its formatted pinyin in a custom font,
     * and a mascot image loaded by Glide. The guide background is then positioned from the item's
     * y coordinate.
     */
    private fun actuallyTriggerGuide() {

        viewBinding.rvWithdraw
            .findViewHolderForAdapterPosition(
                0
            )
            ?.let {
                viewBinding.vGuide.run {
                    root.visible()
                    tvGuideText.text = getString(ResourceIds.StringIds.withdraw_guide_text)
                    val pinyinText = app.utils.PinyinFormatter().format(
                        getString(
                            ResourceIds.StringIds.withdraw_guide_text
                        ))
                    tvPinyinText.text = pinyinText
                    tvPinyinText.visible()

                    application.brandService.provideFontKeeper()
                        .setFont(tvPinyinText, "hel6tt.ttf")
                    Glide.with(application).load(
                        root.getExtrasString(
                            ResourceIds.StringIds.guide_mascot_image
                        )
                    ).into(exivMascot)
                    // An empty formatted string hides the pinyin line, overriding the visible call
                    // made just above.
                    if (pinyinText.isEmpty()) {
                        tvPinyinText.gone()
                    } else {
                        tvPinyinText.visible()
                    }
                }
                val location = IntArray(2)
                it.itemView.getLocationOnScreen(location)
                (viewBinding.vGuide.flGuideBg.layoutParams as FrameLayout.LayoutParams).apply {
                    topMargin =
                        (it.itemView.y + it.itemView.height * 0).toInt()
                }
            }

    }
}

/**
 * Supplies the view for the recycler guide: height 32, view type 5 and no offset.
 */
class ConstraintViewFactory : ViewFactory {
    override fun getViewHeight(): Int {
        return 32
    }

    override fun createView(inflater: LayoutInflater): View {
        return WalletWithdrawGuideBinding.inflate(inflater).root
    }

    override fun getViewType(): Int = 5

    override fun getYOffset(): Int {
        return 0
    }

    override fun getXOffset(): Int {
        return 0
    }
}

/**
 * Supplies the banner view for the withdraw-button guide: height 48, view type 4 and a vertical
 * offset of 10.
 */
class BannerViewFactory : ViewFactory {
    override fun getViewHeight(): Int {
        return 48
    }

    override fun createView(inflater: LayoutInflater): View {
        val binding = BannerItemBinding.inflate(inflater)
        binding.tvBanner.text = StringDecoder.decode("","")
        return binding.root
    }

    override fun getViewType(): Int = 4

    override fun getXOffset(): Int = 0

    override fun getYOffset(): Int = 10
}

// Factory supplier for the activity's viewModels() delegate.
class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    /**
     * Returns the activity's default factory each time it is invoked, so the factory is read only
     * when the delegate needs it.
     */
    override fun invoke() = activity.defaultViewModelProviderFactory
}

/**
 * Returns the activity's ViewModelStore when invoked, so the view model lives as long as that
 * store.
 */
class ViewModelStoreProvider(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke() = activity.viewModelStore
}

// Uses the given extras when present, otherwise the activity's defaults.
class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke() = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}

/**
 * Runs when the cash dialog from startWithdraw is dismissed. It registers a CoinAmount for the
 * withdrawn coins on the event bust, keyed by the CoinAmount class name, with 0L as the last
 * argument.
 */
class ActivityLaunchCallback(private val coinBalance: CoinBalance) :
    ActivityReadyListener {
    override fun onActivityReady(activity: FragmentActivity) {
        val coinAmount = CoinAmount(coinBalance.coin)
        EventBustProvider.get(EventBust::class.java).register(CoinAmount::class.java.name, coinAmount, 0L)
    }
}

/**
 * Suspends for 500 ms before starting the animator. If the calling coroutine is cancelled during
 * the delay, the animator is never started.
 */
object DelayedAnimatorStarter {
    suspend fun start(animator: ValueAnimator) {
        delay(500)
        animator.start()
    }
}

/**
 * Handles the slot 1030 request made after the loading dialog in START_WITHDRAW. A ready ad is
 * shown in the activity's adContainer, and a failure closes the hint and reports an error.
 */
class AdFlyweightCallback(
    val withdrawActivity: WithdrawActivity,
    val coinBalance: CoinBalance
) : AdListener {

    override fun onAdReady(adFlyweight: AdFlyweight) {
        adFlyweight.show(
            withdrawActivity,
            withdrawActivity.getViewBinding().adContainer,
            AdCallbackListener(withdrawActivity, coinBalance)
        )
    }

    override fun onAdFailed() {
        withdrawActivity.dismissHintDialog()
        ErrorReporter.reportToolsAsync("", "", MessageType.ERROR)
    }
}

/**
 * The withdrawal for the chosen balance happens only in reportAdEvent, after the ad ids are
 * checked. Ad errors just close the hint and report, while show and click do nothing.
 */
class AdCallbackListener(val withdrawActivity: WithdrawActivity, val coinBalance: CoinBalance) :
    Listener {
    override fun onAdShown() {}

    override fun onAdError(adError: ApiError) {
        withdrawActivity.dismissHintDialog()
        ErrorReporter.reportToolsAsync("", "", MessageType.ERROR)
    }

    override fun onAdClicked() {}

    override fun reportAdEvent(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
        ArgChecks.checkAdIds(
            "",
            "",
            uuid,
            "",
            "",
            adId,
            "",
            "",
            requestId)
        withdrawActivity.viewModel.withdraw(coinBalance, withdrawActivity)
    }
}
