package app.reward2

import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import ads.slot2.AdSlotLoader
import app.bmi.ErrorReporter
import app.eventbus.postEvent
import app.eventbus.withFragmentImmediate
import app.legal.LegalNavigator
import app.legal.UserManager
import app.lucky.NoviceWalletDialogFragment
import app.res.AdManager
import app.res.BaseActivity
import app.res.DismissListener
import app.res.GridSpacingItemDecoration
import app.res.R
import app.statusbar.StatusBarHelper
import app.reward.task.TaskStore
import app.response.ServerTimeSync
import app.events.EventTracker
import app.ui.binding.ActivityWithdrawBinding
import app.util.StringDecoder
import app.utils.ToastUtils
import app.utils.truncateToHour
import app.webpage.WebPageActivity
import app.login.wechat.ErrorInfo
import app.login.wechat.WeChatLoginHelper

class RewardWalletActivity : BaseActivity(), WalletViewProvider, LegalNavigator {

    private val adapter by lazy { WalletV2Adapter(this, this) }
    private val pulseAnimator =
        ValueAnimator.ofFloat(1.0f, 1.1f, 1.0f).apply {
            duration = 1_300L
            interpolator = BounceInterpolator()
            addUpdateListener {
                val scale = it.animatedValue as Float
                viewBinding.rewardButton.apply {
                    scaleX = scale
                    scaleY = scale
                }
            }
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
        }

    companion object {
        fun adapterOf(ap: RewardWalletActivity) = ap.adapter
        fun pulseAnimatorOf(ap: RewardWalletActivity) = ap.pulseAnimator
        fun startRewardFlow(ap: RewardWalletActivity) = ap.showRewardFlow()
    }

    private val viewModel by viewModels<WalletViewModel>()

    override val viewBinding: ActivityWithdrawBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityWithdrawBinding.inflate(layoutInflater)
    }

    override val walletViewModel: WalletViewModel
        get() = viewModel

    override val screenName: String
        get() = StringDecoder.decode("", "")

    override val defaultOrientation: Int
        get() = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    override fun onOpenTerms() {
        dismissHintDialog()
    }

    override fun onOpenPrivacy() {
        dismissHintDialog()
        ErrorReporter.showTip("", "", ToastUtils)
    }

    override fun onRetry() {
    }

    override fun onDismiss2() {
    }

    override fun initViews() {
        StatusBarHelper.setup(this, Color.WHITE, 0xff, true)
        window.run {
            setDimAmount(0.0f)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        (viewBinding.headerView.layoutParams as ConstraintLayout.LayoutParams)
            .setMargins(
                0,
                StatusBarHelper.statusBarHeight(this),
                0,
                0
            )
        viewBinding.headerView.setTitleRes(R.string.reward_title)
        viewBinding.headerView.setup()

        viewBinding.recordsButton.setOnClickListener {
            EventTracker.trackEvent(StringDecoder.decode("", ""))
            startActivity(Intent(this, WithdrawHistoryActivity::class.java))
        }
        viewBinding.ruleButton.setOnClickListener {
            WebPageActivity.open(this, StringDecoder.decode("", ""))
        }
        lifecycleScope.launchWhenResumed {
            walletViewModel.words.collect(TickerTextCollector(this@RewardWalletActivity))
        }
        withFragmentImmediate<ErrorInfo> {
            WeChatLoginHelper.handleAuthResponse(this@RewardWalletActivity, it, this@RewardWalletActivity)
        }

        lifecycleScope.launchWhenCreated {
            WalletController.coinBalanceFlow.collect(ScoreTextCollector(this@RewardWalletActivity))
        }
        viewBinding.scoreText.text =
            (WalletController.coinBalanceFlow.value.toFloat() / TaskStore.localTaskManager.rewardRate).toString()
        lifecycleScope.launchWhenCreated {
            WithdrawDatabaseProvider.dao.observeItems().collect(SortedItemsCollector(this@RewardWalletActivity))
        }

        viewBinding.recyclerView.adapter = adapter
        val space = resources.getDimension(R.dimen.grid_spacing).toInt()
        viewBinding.recyclerView.addItemDecoration(GridSpacingItemDecoration(3, space, space, false))

        viewBinding.rewardButton.setOnClickListener {
            showThemedDialog()
            AdSlotLoader.getInstanceLazy().requestAd(
                2000,
                listener = RewardAdLoadListener(this),
                scope = lifecycleScope
            )
        }

        ValueAnimator.ofFloat(1.0f, 0.9f).apply {
            addUpdateListener {
                val scale = it.animatedValue as Float
                viewBinding.claimIcon.apply {
                    scaleX = scale
                    scaleY = scale
                }
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350L
        }.start()

        ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            addUpdateListener {
                val scale = it.animatedValue as Float
                viewBinding.badgeView.apply {
                    scaleX = scale
                    scaleY = scale
                }
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350L
        }.start()

        ValueAnimator.ofFloat(50.0f).apply {
            addUpdateListener {
                val scale = it.animatedValue as Float
                viewBinding.bannerView.apply {
                    translationX = scale
                    translationY = scale
                }
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350L
        }.start()

        if (TaskStore.zeroTime == (truncateToHour(ServerTimeSync.timeSinceRefresh()) + 86400000)) {
            viewBinding.rewardButton.setImageResource(
                R.drawable.reward_button_disabled
            )
            viewBinding.rewardButton.isEnabled = false
            pulseAnimator.end()
        } else {
            viewBinding.rewardButton.setImageResource(
                R.drawable.reward_button_enabled
            )
            viewBinding.rewardButton.isEnabled = true
            pulseAnimator.start()
        }
        viewBinding.claimIcon.setOnClickListener {
            val item = adapter.selectableItems[adapter.selectedIndex]
            if (!item.locked && !item.claimed) {
                if ((WalletController.coinBalanceFlow.value.toInt() >= item.cash) && (item.flag != null)) {
                    showRewardFlow()
                } else {
                    showThemedDialog()
                    AdSlotLoader.getInstanceLazy().requestAd(
                        2000,
                        listener = AdLoadListener(this),
                        scope = lifecycleScope
                    )
                }
            } else if (WalletController.getClaimCount() >= 5) {
                val withDrawItem = WalletController.currentCoin()
                if (withDrawItem != null && (WalletController.taskCountFlow.value.toInt() >= withDrawItem.coin)) {
                    if ((WalletController.currentCoin()?.remain ?: 0) > 0) {
                        if (WalletController.currentCoin()?.rule?.canWithdraw == true) {
                            showRewardFlow()
                            return@setOnClickListener
                        }
                    }
                }
                NoviceWalletDialogFragment.show(
                    supportFragmentManager,
                    adapter.selectableItems[adapter.selectedIndex]
                )
            } else {
                val dialog = AdManager.createSplashAd()
                val args = Bundle()
                args.putString(StringDecoder.decode("", ""), WalletController.currentCoin()?.toJson().toString())
                dialog.setArguments(args)
                dialog.setResultListener(WalletItemClickListener(this))
                dialog.show(supportFragmentManager, StringDecoder.decode("", ""))
            }
        }
    }

    fun showRewardFlow() {
        if (UserManager.isLoggedIn()) {
            showHint(StringDecoder.decode("", ""))
            val loadingDialog = LoadingDialogFragment()
            loadingDialog.dismissListener = object : DismissListener {
                override fun onDismiss(activity: FragmentActivity) {
                    AdSlotLoader.getInstanceLazy().requestAd(
                        2000,
                        listener = AdLoadRetryListener(this@RewardWalletActivity),
                        scope = lifecycleScope
                    )
                }
            }
            loadingDialog.show(supportFragmentManager, StringDecoder.decode("", ""))
            AdSlotLoader.getInstanceLazy().refreshAd(2000)
        } else {
            WeChatLoginHelper.startLogin(this)
        }
    }

    override fun onWithdrawItemChanged(withdrawItemData: WithdrawItem) {
        if (WalletController.coinBalanceFlow.value.toInt() >= withdrawItemData.cash && (withdrawItemData.flag != null)) {
            viewBinding.claimIcon.setImageResource(
                R.drawable.claim_ready
            )
        } else {
            viewBinding.claimIcon.setImageResource(
                R.drawable.claim_not_ready
            )
        }
        adapter.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        val dialog = RewardAdDialog()
        val args = Bundle()
        args.putBoolean(StringDecoder.decode("", ""), true)
        dialog.setArguments(args)
        dialog.show(supportFragmentManager, StringDecoder.decode("", ""))
    }

    override fun onDestroy() {
        super.onDestroy()
        postEvent(FlagHolder(""))
    }

    override fun onResume() {
        super.onResume()
    }
}
