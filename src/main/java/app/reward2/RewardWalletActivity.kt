/*
 * Runs the reward wallet screen. It shows the coin balance, a grid of withdrawal items sorted by
 * weight, a scrolling ticker and a reward button that can be used once per day, and it turns taps
 * into ad requests and withdrawals. initViews wires the views, starts the looping animators and
 * collects three flows: ticker words, coin balance and stored withdraw items. Their collectors
 * write back into the binding and the adapter. Reward and claim taps request an ad through
 * AdSlotLoader, and the nested listeners show the loaded ad in rootLayout. When reportAdEvent
 * fires, they start a task, lock the reward button until the next day, or request a withdrawal.
 * The adapter, viewBinding and pulseAnimator are shared state that the nested listeners reach
 * through their host reference or the companion accessors.
 */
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
import app.animation.cancelOnDestroy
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
import ads.flyweight.AdEventListener
import ads.flyweight.AdFlyweight
import ads.flyweight.ArgChecks
import ads.slot2.AdListener
import app.api.error.ApiError
import app.report.ReportLevel
import app.res.ActivityReadyListener
import app.task.AdRecord
import app.ticker.TickerAdapter
import app.widget.animNumber
import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import kotlin.random.Random
import kotlinx.coroutines.flow.FlowCollector
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewbinding.ViewBinding
import ads.flyweight.Ad
import ads.flyweight.ArgChecks as AdCallbacks
import ads.flyweight.AdEventListener as Listener
import app.bus.EventBus
import app.bus.EventBusProvider
import app.res.ResourceIds
import app.task.TaskRecord
import app.utils.formatAmount

class RewardWalletActivity : BaseActivity(), WalletViewProvider, LegalNavigator {

    /**
     * Built on first use. The claim click, the nested listeners and the companion accessor read
     * its items and selectedIndex to find the selected withdrawal item.
     */
    private val adapter by lazy { WalletV2Adapter(this, this) }
    /**
     * Scales the reward button from 1.0 to 1.1 and back over 1.3 s, restarting without end.
     * initViews starts or ends it depending on the stored zeroTime, and RewardAdShowListener ends
     * it once the reward is taken. The update listener reads viewBinding, so every frame works on
     * the shared binding.
     */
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

    /**
     * Give holders of an instance access to the private adapter, the pulse animator and
     * showRewardFlow; WalletItemClickListener uses two of them.
     */
    companion object {
        fun adapterOf(ap: RewardWalletActivity) = ap.adapter
        fun pulseAnimatorOf(ap: RewardWalletActivity) = ap.pulseAnimator
        fun startRewardFlow(ap: RewardWalletActivity) = ap.showRewardFlow()
    }

    @get:JvmName("viewModelValue")
    private val viewModel by viewModels<WalletViewModel>()

    @get:JvmName("viewBindingValue")
    val viewBinding: ActivityWithdrawBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityWithdrawBinding.inflate(layoutInflater)
    }
    override fun getViewBinding(): ViewBinding = viewBinding
    override fun getViewModel(): WalletViewModel = viewModel

    /**
     * Returns the same instance as getViewModel. The ticker collection in initViews reads its
     * words flow through this property.
     */
    override val walletViewModel: WalletViewModel
        get() = viewModel

    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun getDefaultOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    /**
     * Both legal callbacks close the hint dialog first; the privacy callback also shows a tip
     * through ErrorReporter.
     */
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

    /**
     * Runs the whole screen setup: window, header, click handlers, flow collectors, animators, and
     * the enabled or disabled state of the reward button.
     */
    override fun initViews() {
        StatusBarHelper.setup(this, Color.WHITE, 0xff, true)
        window.run {
            // Without dim the content behind is not darkened, and the match-parent layout makes
            // the window fill the screen; the header's top margin is then set to the status bar
            // height so the title sits below it.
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

        // Logs a tracking event before opening the withdrawal history screen.
        viewBinding.recordsButton.setOnClickListener {
            EventTracker.trackEvent(StringDecoder.decode("", ""))
            startActivity(Intent(this, WithdrawHistoryActivity::class.java))
        }
        viewBinding.ruleButton.setOnClickListener {
            WebPageActivity.open(this, StringDecoder.decode("", ""))
        }
        // Ticker words are collected only while the screen is resumed, and each emitted list
        // replaces the flipper's adapter.
        lifecycleScope.launchWhenResumed {
            walletViewModel.words.collect(TickerTextCollector(this@RewardWalletActivity))
        }
        // ErrorInfo events are handed to WeChatLoginHelper with this activity passed both as the
        // host and as the final argument.
        withFragmentImmediate<ErrorInfo> {
            WeChatLoginHelper.handleAuthResponse(this@RewardWalletActivity, it, this@RewardWalletActivity)
        }

        lifecycleScope.launchWhenCreated {
            WalletController.coinBalanceFlow.collect(ScoreTextCollector(this@RewardWalletActivity))
        }
        // Gives the score text a value right away, using float division: a balance of 5000 with
        // rewardRate 1000 shows "5.0". Once the text is non-empty, ScoreTextCollector animates to
        // new values instead of replacing the text.
        viewBinding.scoreText.text =
            (WalletController.coinBalanceFlow.value.toFloat() / TaskStore.localTaskManager.rewardRate).toString()
        // Every list the DAO emits is sorted and pushed to the adapter, and its first item then
        // sets the claim icon.
        lifecycleScope.launchWhenCreated {
            WithdrawDatabaseProvider.dao.observeItems().collect(SortedItemsCollector(this@RewardWalletActivity))
        }

        viewBinding.recyclerView.adapter = adapter
        val space = resources.getDimension(R.dimen.grid_spacing).toInt()
        viewBinding.recyclerView.addItemDecoration(GridSpacingItemDecoration(3, space, space, false))

        // The themed dialog stays up while the slot 2000 ad loads. RewardAdListener closes it on
        // both success and failure.
        viewBinding.rewardButton.setOnClickListener {
            showThemedDialog()
            AdSlotLoader.getInstanceLazy().requestAd(
                2000,
                listener = RewardAdListener(this),
                scope = lifecycleScope
            )
        }

        // Claim icon shrinks to 0.9 and back in 350 ms steps, endlessly. The animator is passed to
        // cancelOnDestroy, as each decorative animator here is.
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
            cancelOnDestroy(this)
        }.start()

        // Badge scales from full size to nothing and back, so it appears to blink.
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
            cancelOnDestroy(this)
        }.start()

        // With a single value, the animator moves the banner diagonally by up to 50 px on both
        // axes and back.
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
            cancelOnDestroy(this)
        }.start()
        // pulseAnimator is created with the activity rather than here, so it is registered
        // separately before it may be started just below.
        cancelOnDestroy(pulseAnimator)

        // Uses the same formula that RewardAdShowListener stores after a reward: server time
        // truncated to the hour, plus one day. Example: 14:37 truncates to 14:00, and adding 86
        // 400 000 ms gives 14:00 the next day. Only exact equality with the stored zeroTime
        // disables the button.
        if (TaskStore.zeroTime == (truncateToHour(ServerTimeSync.getTimeSinceRefresh()) + 86400000)) {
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
        // The branch depends on the selected item. An unlocked, unclaimed item is withdrawn
        // directly or first needs an ad. A locked or claimed item, once there are 5 or more
        // claims, checks the task count. Otherwise the AdManager dialog opens.
        viewBinding.claimIcon.setOnClickListener {
            val item = adapter.items[adapter.selectedIndex]
            if (!item.locked && !item.claimed) {
                // Example: balance 3000, cash 2000 and a non-null flag go straight to
                // showRewardFlow. With cash 5000, an ad is watched through AdLoadListener instead,
                // and that starts a task.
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
                // Withdrawal needs all three checks to pass: task count at least the coin
                // threshold, remain above zero, and rule.canWithdraw true. currentCoin() is read
                // again for each check. If any check fails, control falls through to the novice
                // dialog.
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
                    adapter.items[adapter.selectedIndex]
                )
            } else {
                val dialog = AdManager.createSplashAd()
                val args = Bundle()
                // When currentCoin() is null, the safe call yields null and toString() stores the
                // text "null" in the arguments.
                args.putString(StringDecoder.decode("", ""), WalletController.currentCoin()?.toJson().toString())
                dialog.setArguments(args)
                // The dialog reports back through WalletItemClickListener, which repeats the
                // withdrawal checks.
                dialog.resultListener = WalletItemClickListener(this)
                dialog.show(supportFragmentManager, StringDecoder.decode("", ""))
            }
        }
    }

    /**
     * Logged-in users see a hint and a loading dialog. The slot 2000 ad is requested only when the
     * dialog's listener reports the activity ready, and AdLoadRetryListener carries on to the
     * withdrawal. refreshAd is called right after showing the dialog. Logged-out users get the
     * login dialog instead.
     */
    fun showRewardFlow() {
        if (UserManager.isLoggedIn) {
            showHint(StringDecoder.decode("", ""))
            val loadingDialog = LoadingDialogFragment()
            loadingDialog.dismissListener = object : DismissListener {
                override fun onActivityReady(activity: FragmentActivity) {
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
            WeChatLoginHelper.showLoginDialog(this)
        }
    }

    /**
     * Applies the same balance and flag test as the first claim branch, so the icon matches what a
     * tap would do. The whole adapter is then redrawn.
     */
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

    /**
     * super.onBackPressed is not called. Back shows RewardAdDialog with a boolean argument
     * instead, so leaving the screen depends on that dialog.
     */
    override fun onBackPressed() {
        val dialog = RewardAdDialog()
        val args = Bundle()
        args.putBoolean(StringDecoder.decode("", ""), true)
        dialog.setArguments(args)
        dialog.show(supportFragmentManager, StringDecoder.decode("", ""))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts a FlagHolder event after the base teardown has run.
        postEvent(FlagHolder(""))
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Handles the result of the dialog opened from the claim icon's last branch. It ignores
     * walletItemData and re-reads the balance from WalletController.instance. Withdrawal goes
     * ahead only when the task count, remain and additional.canWithDraw checks all pass; otherwise
     * the selected item goes to the novice dialog.
     */
    class WalletItemClickListener(
        private val rewardActivity: RewardWalletActivity
    ) : WalletItemListener {
        override fun onWalletItem(
            walletItemData: CoinBalance?
        ) {
            // Withdraw directly once enough tasks are done and withdrawal is allowed; otherwise show the novice dialog
            val coinBalance = WalletController.instance.getCoinBalance()
            if (coinBalance != null &&
                WalletController.instance.taskCountFlow.value >= coinBalance.coin &&
                (WalletController.instance.getCoinBalance()?.remain ?: 0) > 0
                && WalletController.instance.getCoinBalance()?.additional?.canWithDraw == true
            ) {
                startRewardFlow(rewardActivity)
            } else {
                NoviceWalletDialogFragment.show(
                    rewardActivity.supportFragmentManager,
                    adapterOf(rewardActivity)
                        .items[rewardActivity.adapter.selectedIndex]
                )
            }
        }
    }

    /**
     * Used on the claim path when the balance is too low. On ready it closes the themed dialog and
     * shows the ad in rootLayout with AdShowCallback. On failure it reports the error and closes
     * the dialog.
     */
    class AdLoadListener(
        private val rewardActivity: RewardWalletActivity,
    ) : AdListener {

        override fun onAdReady(
            adFlyweight: AdFlyweight
        ) {
            rewardActivity.dismissThemedDialog()
            adFlyweight.show(
                rewardActivity,
                rewardActivity.viewBinding.rootLayout,
                AdShowCallback(
                    rewardActivity
                )
            )
        }

        override fun onAdFailed() {
            ErrorReporter.reportServerAd("", "", ReportLevel.ERROR)
            rewardActivity.dismissThemedDialog()
        }

        class AdShowCallback(
            private val rewardActivity: RewardWalletActivity
        ) : AdEventListener {

            override fun onAdShown() {}

            override fun onAdError(error: ApiError) {
                ErrorReporter.reportServerAd("", "", ReportLevel.ERROR)
            }

            override fun onAdClicked() {}

            /**
             * The reward is granted here rather than in onAdShown. The ids are checked, the themed
             * dialog closes, a hint appears, and a task starts with an AdRecord built from the
             * reported fields. requestId is checked but not stored.
             */
            override fun reportAdEvent(
                uuid: String, slotId: Int, platformId: Int, adId: String,
                price: Long, adActivityTime: Long, requestId: String
            ) {
                ArgChecks.checkAdIds(
                    "", "", uuid, "", "", adId, "", "", requestId
                )
                rewardActivity.dismissThemedDialog()
                rewardActivity.showHint(
                    StringDecoder.decode("", "")
                )
                val taskStore = TaskStore.instance
                taskStore.startTask(
                    StringDecoder.decode("", ""),
                    AdRecord(
                        uuid, slotId, platformId,
                        adId, price, adActivityTime
                    )
                )
            }
        }
    }

    /**
     * Serves as the dismiss listener for RewardDialog. When the dialog reports the activity ready,
     * it requests the slot 1020 ad in the owner's lifecycleScope rather than the activity's.
     */
    class ActivityAdHandler(
        private val owner: RewardScopeOwner,
        private val rewardActivity: RewardWalletActivity
    ) : ActivityReadyListener {
        override fun onActivityReady(activity: FragmentActivity) {
            AdSlotLoader.getInstanceLazy().requestAd(
                1020,
                listener = AdLoadListenerWithoutCallback(rewardActivity),
                scope = owner.lifecycleScope,
            )
        }
    }

    /**
     * Shows the ad with a null callback, so nothing follows its display, and load failures do
     * nothing.
     */
    class AdLoadListenerWithoutCallback(
        private val rewardActivity: RewardWalletActivity,
    ) : AdListener {

        override fun onAdReady(
            adFlyweight: AdFlyweight
        ) {
            adFlyweight.show(
                rewardActivity,
                rewardActivity.viewBinding.rootLayout,
                null
            )
        }

        override fun onAdFailed() {

        }
    }

    class TickerTextCollector(
        private val rewardActivity: RewardWalletActivity
    ) : FlowCollector<List<String>> {
        override suspend fun emit(
            value: List<String>
        ) {
            // A new TickerAdapter is built for each emission. Each word is formatted into
            // ticker_item with its own random number from 10 to 30 inclusive, so ["a", "b"] gives
            // two lines with independent numbers.
            rewardActivity.viewBinding.tickerFlipper.adapter =
                TickerAdapter(rewardActivity).apply {
                    items = value.map {
                        rewardActivity.getString(
                            R.string.ticker_item,
                            (10..30).random(Random), it
                        )
                    }
                }
            rewardActivity
                .viewBinding.tickerFlipper.startFlipping()
        }
    }

    class ScoreTextCollector(
        private val rewardActivity: RewardWalletActivity
    ) : FlowCollector<Int> {
        /**
         * Empty text is set directly; after that, values go through animNumber. Both paths divide
         * the balance by rewardRate.
         */
        override suspend fun emit(value: Int) {
            if (rewardActivity.viewBinding.scoreText.text.isEmpty()) {
                rewardActivity.viewBinding.scoreText.text =
                    (value / TaskStore.instance.getLocalTaskManager().getRewardRate()).toString()
            } else {
                rewardActivity.viewBinding.scoreText.animNumber(
                    (value / TaskStore.instance.getLocalTaskManager()
                        .getRewardRate()).toFloat(),
                    StringDecoder.decode("", ""), StringDecoder.decode("", "")
                )
            }
        }
    }

    class SortedItemsCollector(
        private val rewardActivity: RewardWalletActivity
    ) : FlowCollector<List<WithdrawItem>> {
        /**
         * Items are sorted by ascending weight before submission, so weights 3, 1, 2 become 1, 2,
         * 3. The lowest-weight item then sets the claim icon. An empty list leaves the icon
         * unchanged.
         */
        override suspend fun emit(value: List<WithdrawItem>) {
            val sortedAccounts = value.sortedWith(ItemValueComparator())
            adapterOf(rewardActivity).submitItems(
                sortedAccounts, true
            )
            if (sortedAccounts.isNotEmpty()) {
                rewardActivity.onWithdrawItemChanged(sortedAccounts.first())
            }
        }

        class ItemValueComparator : Comparator<WithdrawItem> {
            override fun compare(left: WithdrawItem, right: WithdrawItem): Int {
                return compareValues(left.weight, right.weight)
            }
        }
    }

  /**
   * Handles the once-per-day reward button. On ready it closes the themed dialog and shows the ad
   * with RewardAdShowListener; on failure it reports the error and closes the dialog.
   */
  internal class RewardAdListener(val host: RewardWalletActivity) :
    AdListener {
    internal class RewardAdShowListener(val host: RewardWalletActivity) :
      Listener {
      override fun reportAdEvent(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
      ) {
        AdCallbacks.checkAdIds(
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
        // Closes the themed dialog before storing the next-day boundary and locking the reward
        // button.
        host.dismissThemedDialog()
        // one day in milliseconds
        val normalizedTime =
          truncateToHour(
            ServerTimeSync.timeSinceRefresh
          ) + 86400000L
        // Stores the value that initViews later compares with zeroTime, so the button is still
        // disabled when the screen is reopened at a matching hour.
        TaskStore.setZeroTime(normalizedTime)
        val viewBinding = host.viewBinding
        // Locks the button at once and stops its pulse, without waiting for the screen to be
        // recreated.
        viewBinding.rewardButton.setImageResource(
          ResourceIds.Drawable.CLAIMED_ICON
        )
        viewBinding.rewardButton.isEnabled = false
        host.pulseAnimator.end()
        val alertDialog = RewardDialog()
        // Closing RewardDialog leads on to a slot 1020 ad scoped to that dialog's lifecycle.
        alertDialog.dismissListener = ActivityAdHandler(
          owner = alertDialog,
          rewardActivity = host,
        )
        alertDialog.show(
          host.supportFragmentManager,
          StringDecoder.decode("", "")
        )
      }

      override fun onAdShown() {}

      override fun onAdError(adError: ApiError) {
        ErrorReporter.report(
          message = "",
          stackTrace = "",
          host = ToastUtils,
        )
      }

      override fun onAdClosed() {}
    }

    /**
     * The themed dialog is closed before the ad appears; the reward itself waits for
     * reportAdEvent.
     */
    override fun onAdReady(adFlyweight: Ad) {
      host.dismissThemedDialog()
      val viewBinding = host.viewBinding
      adFlyweight.show(
        activity = host,
        parentView = viewBinding.rootLayout,
        flyweightShowCallback = RewardAdShowListener(host),
      )
    }

    override fun onAdFailed() {
      ErrorReporter.report(
        message = "",
        stackTrace = "",
        host = ToastUtils,
      )
      host.dismissThemedDialog()
    }
  }

  internal class ViewBindingInflater(private val host: AppCompatActivity) :
    () -> ViewBinding {
    /**
     * Inflates a new ActivityWithdrawBinding from the host's inflater on each call, separate from
     * the lazily held viewBinding.
     */
    override fun invoke(): ViewBinding {
      val inflater = host.layoutInflater
      return ActivityWithdrawBinding.inflate(inflater)
    }
  }

  internal class DefaultViewModelFactoryProducer(private val host: androidx.activity.ComponentActivity) :
    () -> ViewModelProvider.Factory {
    /**
     * Return the host's default factory and its store in the function shapes a lazy ViewModel
     * lookup takes.
     */
    override fun invoke(): ViewModelProvider.Factory {
      return host.defaultViewModelProviderFactory
    }
  }

  internal class ViewModelStoreProducer(private val host: androidx.activity.ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
      return host.viewModelStore
    }
  }

  internal class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val host: androidx.activity.ComponentActivity
  ) :
    () -> CreationExtras {
    /**
     * Uses the supplied producer's extras when a producer exists and returns non-null, and falls
     * back to the host's default creation extras otherwise.
     */
    override fun invoke(): CreationExtras {
      val creationExtrasProducer = this.extrasProducer
      val creationExtras = if (creationExtrasProducer == null) {
        null
      } else {
        creationExtrasProducer()
      }
      return if (creationExtras == null) {
        host.defaultViewModelCreationExtras
      } else creationExtras
    }
  }

  /**
   * Drives the withdrawal after the loading dialog. The hint dialog shown by showRewardFlow stays
   * open through the ad and is closed on every outcome: success, error, bad index or load failure.
   */
  internal class AdLoadRetryListener(val host: RewardWalletActivity) :
    AdListener {
    internal class AdShowRetryListener(val host: RewardWalletActivity) : Listener {
      internal class WithdrawResultListener(val host: RewardWalletActivity) :
        WithdrawErrorListener {
        /**
         * Only SUCCESS shows the cash dialog. Its amount is cash divided by rewardRate, formatted
         * with scale 1; for example, cash 3000 at rate 1000 gives three. If the selected item
         * needsTask, the claim count is trimmed and a TaskRecord is put on the event bus under its
         * class name. Any other result is reported as an error.
         */
        override fun onWithdrawError(withdrawErrorCode: WithdrawResult, withdrawItemData: WithdrawItem) {
          if (withdrawErrorCode == WithdrawResult.SUCCESS) {
            host.dismissHintDialog()
            val cashAd = AdManager.createCashAd(
              cashNum = formatAmount(
                amount = withdrawItemData.cash
                    / TaskStore.localTaskManager.rewardRate,
                scale = 1,
              ).toString(),
            )
            cashAd.show(
              host.supportFragmentManager,
              StringDecoder.decode("", "")
            )
            if (host.adapter.items[host.adapter.selectedIndex].needsTask
            ) {
              WalletController.trimCount()
              val taskRecord = TaskRecord("", 0)
              EventBusProvider.get(
                EventBus::class.java
              ).put(
                TaskRecord::class.java.name,
                taskRecord,
                0L,
              )
            }
          } else {
            host.dismissHintDialog()
            ErrorReporter.report(
              message = "",
              stackTrace = "",
              host = ToastUtils,
            )
          }
        }
      }

      override fun onAdShown() {}

      override fun onAdError(adError: ApiError) {
        host.dismissHintDialog()
        ErrorReporter.report(
          message = "",
          stackTrace = "",
          host = ToastUtils,
        )
      }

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
        AdCallbacks.checkAdIds(
          "",
          "",
          uuid,
          "",
          "",
          adId,
          "",
          "",
          requestId,
        )
        // The index is checked against the item count before the selected item is used. An
        // out-of-range index reports an error instead of requesting the withdrawal.
        if (host.adapter.selectedIndex
          < host.adapter.items.size
        ) {
          WalletController.requestWithdraw(
            walletItemData = host.adapter.items[host.adapter.selectedIndex],
            withdrawCallback = WithdrawResultListener(host),
          )
        } else {
          host.dismissHintDialog()
          ErrorReporter.report(
            message = "",
            stackTrace = "",
            host = ToastUtils,
          )
        }
      }
    }

    /**
     * The hint dialog stays open while the ad shows; AdShowRetryListener decides when it closes.
     */
    override fun onAdReady(adFlyweight: Ad) {
      val viewBinding = host.viewBinding
      adFlyweight.show(
        activity = host,
        parentView = viewBinding.rootLayout,
        flyweightShowCallback = AdShowRetryListener(host),
      )
    }

    override fun onAdFailed() {
      host.dismissHintDialog()
      ErrorReporter.report(
        message = "",
        stackTrace = "",
        host = ToastUtils,
      )
    }
  }
}
