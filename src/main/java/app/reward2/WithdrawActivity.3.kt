package app.reward2

import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import ads.AdFlyweight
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
import base.ActivityCallback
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
import stats.QuizStats
import app.statusbar.StatusBarHelper
import app.util.StringDecoder
import toast.showToast
import app.events.EventTracker
import utils.Copy
import utils.roundFloat

class WithdrawActivity :
    BaseActivity(),
    View.OnClickListener,
    WalletItemCallback,
    LegalNavigator,
    WithdrawFailureHandler {
    private val binding: ActivityBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ActivityBinding.inflate(layoutInflater) }
    private var showGuide = false
    override val viewModel: WithdrawViewModel by viewModels()
    var fromNotification = false
    val adapter: WithdrawAdapter by lazy { WithdrawAdapter(this, this) }
    private var adPending: Boolean = false
    private var adRequested = false

    override fun onOpenTerms() {
        adRequested = true
        dismissHintDialog()
    }

    override fun onOpenPrivacy() {
        dismissHintDialog()
        showToast("", "", Copy)
    }

    override fun getScreenName() = StringDecoder.decode("", "")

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
        parseGroup(intent?.getStringExtra(StringDecoder.decode("", "")))
			?.let(viewModel::applyCoinUpdate)
        if (showGuide) lifecycleScope.launch {
            delay(400)
            if (fromNotification) {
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
        EventBusHolder.get(EventBus::class.java).subscribe<ErrorInfo>(
            this,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { it -> WeChatLoginHelper.handleAuthResponse(this, it, this) }
        lifecycleScope.launchWhenCreated {
            WalletController
                .coinEvents
                .collect {
                    binding.coinCountView.setCoin(it)
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                }
        }
        lifecycleScope.launchWhenCreated { viewModel.walletItems.collect(adapter::submitList) }
        AdSlotLoader.getInstance().refreshAd(1020)
        AdSlotLoader.getInstance().refreshAd(1030)
    }

    override fun getDefaultOrientation() = -1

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
                map = mapOf(StringDecoder.decode("", "") to walletItemData?.coin)
            )
            AdSlotLoader.getInstance().refreshAd(1030)
            if (UserManager.isLoggedIn()) {
                walletItemData?.let { viewModel.validateWithdraw(it, this) }
            } else {
                WeChatLoginHelper.dismissLoginDialog(this)
            }
        }
    }

    override fun getViewBinding(): ActivityBinding = binding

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

    fun showRecyclerGuide() {
        A2333wwwAww_2()
            .Ab2bbb78bA(binding.recyclerView[0].findViewById<View>(R.id.guideTarget))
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
        if (!UserManager.isLoggedIn()) {
            WeChatLoginHelper.dismissLoginDialog(this@WithdrawActivity)
        }
	}
                }
			).A148vvAvvv2(ConstraintViewFactory())
            .A2333wwwAww()
            .AA7rrrrr41(this)
    }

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

            WithdrawResult.VIEW_COUNT_DISCONTENT -> {
                dismissHintDialog()
				Copy.copyText(
					StringDecoder.decode("", "") +
						((item.additional?.needViewCount ?: 0) - AdCounter.adCount) +
						StringDecoder.decode("", "")
				)
            }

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

    fun startWithdraw(walletItemData: CoinBalance) {
        dismissHintDialog()
        showToast("", "", Copy)
        QuizStats.track(R.string.withdrawEvent)
        adapter.setBadgeFlag(walletItemData.additional?.flag)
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

    override fun onDestroy() {
        super.onDestroy()
        if (showGuide) {
            EventBusHolder.get(EventBus::class.java).post(FlagValue(""))
        } else {
            EventBusHolder.get(EventBus::class.java).post(FlagHolder(""))
        }
    }
}
