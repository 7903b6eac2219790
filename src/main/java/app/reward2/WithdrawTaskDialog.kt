/*
 * Shows a full-screen wallet withdrawal dialog that the user cannot cancel by tapping outside or
 * pressing back, and wires its views to shared wallet state. The coin label follows
 * WalletController.coinFlow through CountAnimationCollector. Database items flow through
 * SortedListCollector, which sorts them, feeds the adapter and binds the first item into the
 * header through bindItem. Clicks request ad slot 2000 from AdSlotLoader or open other dialogs,
 * each with a callback object that holds this dialog and reaches its binding, adapter and reward
 * path through the companion accessors. Bus events keyed by class name bring in login results and
 * task records, and dismissal posts a FlagHolder event back out.
 */
package app.reward2

import kotlinx.coroutines.flow.FlowCollector
import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.BounceInterpolator
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import ads.slot2.AdSlotLoader
import app.animation.cancelOnDestroy
import app.reward2.AnalyticsTracker
import app.bmi.ErrorReporter
import app.eventbus.Bus
import app.reward2.ComponentRegistry
import app.legal.LegalNavigator
import app.legal.UserManager
import app.login.wechat.ErrorInfo as AuthResponse
import app.login.wechat.WeChatLoginHelper as LoginEvents
import app.lucky.NoviceWalletDialogFragment
import app.res.ActivityReadyListener
import app.res.BaseBindingDialogFragment
import app.res.AdManager as EnhancedTaskDialog
import app.res.GridSpacingItemDecoration
import app.res.BaseActivity as HostActivity
import app.res.R
import app.ui.StatusBars as LifecycleHelper
import app.reward2.ConfigManager
import app.task.TaskRecord
import app.response.ServerTimeSync
import app.ui.binding.DialogWithdrawTaskBinding
import app.util.Strings
import app.utils.ToastUtils
import app.utils.hideGone
import app.utils.showView
import app.utils.truncateToHour
import app.webpage.WebPageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WithdrawTaskDialog : BaseBindingDialogFragment<DialogWithdrawTaskBinding>(), ItemBinder, LegalNavigator {

    /**
     * Built lazily on first access and given this dialog as its ItemBinder, so the adapter can
     * call back into bindItem.
     */
    val adapter by lazy { WalletV2Adapter(requireContext(), this) }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogWithdrawTaskBinding.inflate(inflater, container, false)

    override fun getTrackingName() = Strings.decode("", "")

    /**
     * A dim amount of zero leaves the screen behind the window undimmed.
     */
    override fun getDimAmount() = 0f

    /**
     * Pulses the withdraw button from 1 to 1.1 and back to 1 every 1300 ms with a bounce curve,
     * restarting forever; setupViews starts it only when the button is enabled.
     */
    val pulseAnimator = ValueAnimator.ofFloat(1f, 1.1f, 1f).apply {
        duration = 1300
        interpolator = BounceInterpolator()
        addUpdateListener(::applyScaleToTitle)
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
    }

    val viewModel: WalletViewModel by viewModels()

    override fun getWindowWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight() = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Reads the novice flag from the fragment arguments and falls back to false when no arguments
     * were set.
     */
    val isNovice by lazy { arguments?.getBoolean(Strings.decode("", ""), false) ?: false }

    companion object {
        /**
         * Builds the dialog with its novice flag packed into the arguments Bundle, so the flag
         * survives fragment recreation.
         */
        fun newInstance(isNovice: Boolean = false): WithdrawTaskDialog {
            val args = Bundle().apply {
                putBoolean(Strings.decode("", ""), isNovice)
            }
            return WithdrawTaskDialog().apply { arguments = args }
        }

        /**
         * These accessors let the helper classes reach the binding, the adapter and the private
         * reward path.
         */
        fun bindingOf(dialog: WithdrawTaskDialog) = dialog.binding
        fun adapterOf(dialog: WithdrawTaskDialog) = dialog.adapter
        fun claimRewardFrom(dialog: WithdrawTaskDialog) = dialog.showRewardOrLogin()
    }

    /**
     * Scales btnWithdraw uniformly on both axes from the pulse animator's current value.
     */
    private fun applyScaleToTitle(animator: ValueAnimator) {
        val scale = animator.animatedValue as Float
        binding.btnWithdraw.scaleX = scale
        binding.btnWithdraw.scaleY = scale
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun setupViews() {
        // Turning off outside-touch and back-press cancellation means code paths such as
        // onSignInClick are the only way this dialog closes.
        dialog?.window?.setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION)
        setOutsideTouchCancelable(false)
        isCancelable = false

        binding.btnRule.setOnClickListener {
            onRuleClick(it)
        }
        binding.btnSignIn.setOnClickListener {
            onSignInClick(it)
        }
        val immediate = Dispatchers.Main.immediate
        val bus = ComponentRegistry.obtain(Bus::class.java)
        val authResponseName = AuthResponse::class.java.name
        // Login results arrive as AuthResponse events from CREATED onward and are handed to the
        // login helper; the host must be a HostActivity, or the cast throws.
        bus.observe(this, authResponseName, Lifecycle.State.CREATED, immediate, false) { event: Any ->
            LoginEvents.handleAuthResponse(requireActivity() as HostActivity, event as AuthResponse, this)
        }
        lifecycleScope.launchWhenCreated {
            // Keeps the coin display animated for as long as the dialog's lifecycle allows the
            // collector to run.
            WalletController.coinFlow.collect(CountAnimationCollector(this@WithdrawTaskDialog))
        }
        val walletState = WalletController
        // Reads the current coin total once so the label has a value before the collector's first
        // emission.
        val total = WalletController.coinFlow.value
        val coinNumber = total.toFloat()
        // Coins are shown divided by the remote reward rate, so 5000 coins with a rate of 10000
        // display as 0.5.
        val sCoin = coinNumber / ConfigManager.remoteConfig.rewardRate
        binding.tvCoin.text = "$sCoin"

        val progress = walletState.taskProgress
        // The task goal is fixed at 5 here and again in onTaskClick, so both places must change
        // together.
        val progressTotal = 5
        // The progress bar takes a percentage; 3 finished tasks give 100 * 3 / 5 = 60.
        binding.progressBar.progress = 100 * progress / progressTotal
        binding.tvProgress.text =
            getString(R.string.task_progress_format, progress, progressTotal)
        binding.tvGoal.text = getString(R.string.task_goal_format, progressTotal)

        lifecycleScope.launchWhenCreated {
            // Each emission from the item table replaces the adapter list and rebinds the header
            // from the lowest-weight item.
            WithdrawDatabaseProvider.instance.dao.observeItems()
                .collect(SortedListCollector(this@WithdrawTaskDialog))
        }
        binding.rvWithdraw.adapter = adapter
        val spacing = resources.getDimension(R.dimen.grid_spacing).toInt()
        // Lays the withdrawal options out with three-column grid spacing that uses the same
        // dimension horizontally and vertically.
        binding.rvWithdraw.addItemDecoration(GridSpacingItemDecoration(3, spacing, spacing, false))
        binding.btnWithdraw.setOnClickListener {
            onWithdrawClick(it)
        }
        // The pulse animator goes through cancelOnDestroy like the others, but it starts only in
        // the enabled branch below.
        cancelOnDestroy(pulseAnimator)
        // Makes the task icon breathe between full size and 90% every 350 ms, reversing forever.
        ValueAnimator.ofFloat(1f, 0.9f).apply {
            addUpdateListener(::applyScaleToIcon)
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350L
            cancelOnDestroy(this)
            start()
        }
        // Shrinks btnAction fully to zero and back every 350 ms, reversing forever.
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener(::applyScaleToButton)
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350L
            cancelOnDestroy(this)
            start()
        }
        ValueAnimator.ofFloat(50f).apply {
            addUpdateListener(::applyTranslation)
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350L
            cancelOnDestroy(this)
            start()
        }
        val config = ConfigManager
        // Takes the hour-truncated time since refresh and adds one day (86,400,000 ms). The button
        // counts as done only when config.zeroTime equals that exact value.
        val today = ServerTimeSync.getTimeSinceRefresh().truncateToHour() + 86400_000
        if (config.zeroTime == today) {
            binding.btnWithdraw.setImageResource(R.drawable.ic_sign_done)
            binding.btnWithdraw.isEnabled = false
            pulseAnimator.end()
        } else {
            binding.btnWithdraw.setImageResource(R.drawable.ic_sign_active)
            binding.btnWithdraw.isEnabled = true
            pulseAnimator.start()
        }
        binding.btnWatchAd.setOnClickListener {
            onWatchAdClick(it)
        }
        binding.ivTaskIcon.setOnClickListener {
            onTaskClick(it)
        }
        val immediate1 = Dispatchers.Main.immediate
        val bus1 = ComponentRegistry.obtain(Bus::class.java)
        val taskRecordName = TaskRecord::class.java.name
        // Each TaskRecord event seen while at least STARTED refreshes progress in a new coroutine.
        bus1.observe(this, taskRecordName, Lifecycle.State.STARTED, immediate1, false) { _: Any ->
            lifecycleScope.launch {
                updateProgress()
            }
        }

    }

    private fun applyScaleToIcon(animator: ValueAnimator) {
        val scale = animator.animatedValue as Float
        binding.ivTaskIcon.scaleX = scale
        binding.ivTaskIcon.scaleY = scale
    }

    private fun applyScaleToButton(animator: ValueAnimator) {
        val scale = animator.animatedValue as Float
        binding.btnAction.scaleX = scale
        binding.btnAction.scaleY = scale
    }

    /**
     * The same value drives both axes, so layoutTitle moves along a diagonal.
     */
    private fun applyTranslation(animator: ValueAnimator) {
        val position = animator.animatedValue as Float
        binding.layoutTitle.translationX = position
        binding.layoutTitle.translationY = position
    }


    /**
     * invokeHostTertiary runs first, then ad slot 2000 is requested with AdShowCallback handling
     * the result.
     */
    private fun onWatchAdClick(it: View) {
        invokeHostTertiary()
        AdSlotLoader.instance.requestAd(
            2000,
            callback = AdShowCallback(this),
            lifecycleScope = lifecycleScope
        )
    }

    private fun onTaskClick(it: View) {
        // When the selected index is not below the item count, for example before the first list
        // emission, the tap does nothing.
        if (adapter.selectedIndex < adapter.items.size) {
            val item = adapter.items[adapter.selectedIndex]
            // Done or expired items first check whether all 5 tasks are complete; the other items
            // compare the coin balance with the item's cash value.
            if (item.done || item.expired) {
                val walletState = WalletController
                val progress = walletState.taskProgress
                val progressTotal = 5
                if (progress >= progressTotal) {
                    // Claiming needs three things together: the task count at least the balance's
                    // coin value, a positive remain (a missing balance counts as 0), and
                    // canWithDraw true. If any one fails, the novice wallet dialog opens instead.
                    if (walletState.currentBalance()?.let {
                            (WalletController.taskCountFlow.value >= it.coin)
                        } == true && walletState.currentBalance()?.remain ?: 0 > 0
                        && walletState.currentBalance()?.additional?.canWithDraw == true
                    ) {
                        showRewardOrLogin()
                    } else {
                        NoviceWalletDialogFragment.show(
                            childFragmentManager,
                            adapter.items[adapter.selectedIndex]
                        )
                    }
                } else {
                    // With fewer than 5 tasks done, opens the task dialog with the balance
                    // serialized to JSON; a missing balance becomes the text "null" through
                    // toString on a null value.
                    val task = EnhancedTaskDialog.createSplashAd()
                    val args = Bundle()
                    args.putString(
                        Strings.decode("", ""),
                        walletState.currentBalance()?.let { slotToJson(it) }.toString()
                    )
                    task.arguments = args
                    task.resultListener = WalletItemCallback(this)
                    task.show(childFragmentManager, Strings.decode("", ""))
                }
            } else {
                // The same readiness test as bindItem: enough coins and a non-null flag lead to
                // the reward path, and anything else falls back to an ad.
                if (WalletController.coinFlow.value >= item.cash && item.flag != null) {
                    showRewardOrLogin()
                } else {
                    invokeHostTertiary()
                    AdSlotLoader.instance.requestAd(
                        2000,
                        callback = DirectAdShowCallback(this),
                        lifecycleScope = lifecycleScope
                    )
                }
            }
        }
    }

    private fun onRuleClick(it: View) {
        WebPageActivity.open(requireContext(), Strings.decode("", ""))
    }

    /**
     * Repeats the day check from setupViews: a match just closes this dialog, and otherwise a
     * RewardAdDialog opens on the activity's fragment manager with a callback for its dismissal.
     */
    private fun onSignInClick(view: View) {
        val config = ConfigManager
        val today = ServerTimeSync.getTimeSinceRefresh().truncateToHour() + 86400_000
        if (config.zeroTime == today) {
            dismissAllowingStateLoss()
        } else {
            val dialog = RewardAdDialog()
            val args = Bundle()
            args.putBoolean(Strings.decode("", ""), true)
            dialog.arguments = args
            dialog.dismissListener = DialogDismissCallback(this)
            dialog.show(requireActivity().supportFragmentManager, Strings.decode("", ""))
        }
    }

    private fun onWithdrawClick(view: View) {
        invokeHostTertiary()
        AdSlotLoader.instance.requestAd(
            2000,
            callback = RewardAdLoadListener(this),
            lifecycleScope = lifecycleScope
        )
    }


    /**
     * Logged-in users see a hint and a loading dialog while slot 2000 refreshes. Once the loader
     * reports its activity ready, tracking stops and the ad is requested with AdDisplayCallback.
     * Logged-out users get the login dialog instead.
     */
    private fun showRewardOrLogin() {
        AnalyticsTracker.instance.trackStart(Strings.decode("", ""))
        if (UserManager.isLoggedIn) {
            showHint(Strings.decode("", ""))
            val dismissListener = object : ActivityReadyListener {
                override fun onActivityReady(activity: FragmentActivity) {
                    AnalyticsTracker.instance.trackStop(Strings.decode("", ""))
                    AdSlotLoader.instance.requestAd(
                        2000,
                        callback = AdDisplayCallback(this@WithdrawTaskDialog),
                        lifecycleScope = lifecycleScope
                    )
                }
            }
            val loadDialog = LoadingDialogFragment()
            loadDialog.dismissListener = dismissListener
            loadDialog.show(childFragmentManager, Strings.decode("", ""))
            AdSlotLoader.instance.refreshAd(2000)
        } else {
            AnalyticsTracker.instance.trackStart(Strings.decode("", ""))
            LoginEvents.showLoginDialog(requireActivity() as HostActivity)
        }
    }

    override fun onOpenTerms() {
        invokeHostSecondary()
    }

    override fun onOpenPrivacy() {
        invokeHostSecondary()
        ErrorReporter.report("", "", ToastUtils.instance)
    }

    /**
     * Announces the dismissal on the bus under FlagHolder's class name, the same key scheme the
     * observe calls in setupViews use.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val event = FlagHolder("")
        val bus = ComponentRegistry.obtain(Bus::class.java)
        val eventName = FlagHolder::class.java.name
        bus.post(eventName, event, 0L)
    }

    override fun onRetry() {
    }

    override fun onDismiss2() {
    }

    /**
     * Sets the header from the chosen item: enough coins and a non-null flag hide the cash layout
     * and show the ready icon, otherwise the locked icon and cash layout appear. The whole list
     * then redraws.
     */
    override fun bindItem(withdrawItemData: WithdrawItem) {
        val walletState = WalletController
        if (walletState.coinFlow.value >= withdrawItemData.cash
            && withdrawItemData.flag != null
        ) {
            hideGone(binding.layoutCash)
            binding.ivTaskIcon.setImageResource(R.drawable.ic_withdraw_ready)
        } else {
            binding.ivTaskIcon.setImageResource(R.drawable.ic_withdraw_locked)
            showView(binding.layoutCash)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Reapplies light status-bar mode on every resume, because other screens shown in between
        // may have changed it.
        LifecycleHelper.setLightMode(requireActivity(), true)
    }

    /**
     * Turns each item-table emission into a sorted adapter list and a header update.
     */
    class SortedListCollector(
        private val withdrawTaskDialog: WithdrawTaskDialog
    ) : FlowCollector<List<WithdrawItem>> {

        /**
         * compareValues orders null weights before all others, and sortedWith keeps equal weights
         * in their incoming order.
         */
        class ItemComparator : Comparator<WithdrawItem> {
            override fun compare(a: WithdrawItem, b: WithdrawItem): Int {
                // 按weight升序比较
                return compareValues(a.weight, b.weight)
            }
        }

        /**
         * An empty emission clears the list but leaves the header showing whatever was last bound.
         */
        override suspend fun emit(items: List<WithdrawItem>) {
            // 对传入的items列表进行排序，排序依据是ItemComparator的比较结果
            val sortedItems = items.sortedWith(ItemComparator())
            // 将排序后的列表提交给适配器进行展示
            WithdrawTaskDialog.adapterOf(withdrawTaskDialog).submitList(sortedItems, true)
            // 如果排序后的列表不为空，则显示列表中的第一个项目
            if (sortedItems.isNotEmpty()) {
                // 显示排序后列表中的第一个项目
                withdrawTaskDialog.bindItem(sortedItems.first())
            }
        }

    }
}
