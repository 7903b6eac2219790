/*
 * Shows a full-screen wallet dialog that displays the coin balance as a converted cash amount,
 * lists withdrawal options in a two-column grid and routes a withdraw tap into login, ad or
 * withdrawal flows. The balance text and the list are fed by flows collected in lifecycleScope,
 * while event-bus observers react to WeChat auth errors and completed task records.
 * WalletController holds the shared balance, limit and counters that the branches read, and
 * AdLoader requests put several steps behind an ad. setupViews wires every listener and collector,
 * so it needs the binding to exist already.
 */
package app.reward2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.res.ActivityReadyListener as ActivityReadyCallback
import app.res.AdManager
import app.res.BaseBindingDialogFragment
import app.res.GridSpacingItemDecoration
import app.res.BaseActivity as HostActivity
import app.res.ResourceIds
import app.databinding.WalletBinding
import app.legal.LegalNavigator
import app.legal.UserManager as LoginState
import app.login.wechat.ErrorInfo as WeChatErrorInfo
import app.login.wechat.WeChatLoginHelper
import app.lucky.NoviceWalletDialogFragment
import app.dialog.SpinnerDialogFragment
import app.utils.ToastUtils
import app.utils.ToastType as ToastLevel
import app.utils.hideGone
import app.utils.showView
import app.webpage.WebPageActivity
import app.reward2.ConfigManager
import app.task.TaskRecord
import game.QuizStats.Tracker as StatsTracker
import ads.flyweight.AdFlyweight
import app.reward2.AdLoader
import app.reward2.AnalyticsTracker
import app.events.EventBus
import app.reward2.ComponentRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CoinWalletDialogFragment :
    BaseBindingDialogFragment<WalletBinding>(),
    WithdrawItemCallback, LegalNavigator {

    /**
     * Built lazily with requireContext(), so it must not be touched before the fragment is
     * attached; the grid, selection checks and selector dialog all share this one instance.
     */
    val adapter: WalletListAdapter by lazy {
        WalletListAdapter(requireContext(), this@CoinWalletDialogFragment)
    }
    /**
     * Shown in setupViews only when the policy notice flag is set, and dismissed when the
     * interstitial fails to load.
     */
    val loadingDialog: SpinnerDialogFragment by lazy {
        SpinnerDialogFragment()
    }

    override fun getTrackingName(): String = ""

    /**
     * Width and height both match the parent and the dim is zero, so the dialog covers the screen
     * with no shaded backdrop.
     */
    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDimAmount(): Float = 0.0f


    override fun setupViews() {
        // 设置Dialog窗口类型
        dialog?.window?.setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION)

        AdLoader.get().show(2000)

        // 设置返回按钮点击事件
        binding.closeButton.setOnClickListener {
            onCloseClick(it)
        }
        binding.ruleButton.setOnClickListener {
            onRuleClick(it)
        }
        // Tied to this fragment's lifecycle at CREATED, so each WeChat error posted while the
        // dialog lives is handed to WeChatLoginHelper with the host activity cast to HostActivity.
        ComponentRegistry.get(EventBus::class.java)
            .observe<WeChatErrorInfo>(
                this,
                WeChatErrorInfo::class.java.name,
                Lifecycle.State.CREATED,
                Dispatchers.Main.immediate,
                false
            ) {
                WeChatLoginHelper.handleAuthResponse(requireActivity() as HostActivity, it, this@CoinWalletDialogFragment)
            }

        lifecycleScope.launchWhenCreated {
            WalletController.balanceFlow.collect {
                // Balance is divided by coinRate for display; for example a balance of 1500 with
                // coinRate 1000 shows "1.5".
                binding.coinText.text = (it.toFloat() / ConfigManager.config.coinRate).toString()
            }
        }
        // Filled synchronously because launchWhenCreated defers the collector, so the label is not
        // blank before its first emission.
        binding.coinText.text =
            ((WalletController.balanceFlow.value.toFloat() / ConfigManager.config.coinRate).toString())



        lifecycleScope.launchWhenCreated {
            // Database changes reach the adapter through SortedListCollector, which receives this
            // fragment.
            WithdrawDatabaseProvider.dao.observeItems().collect(SortedListCollector(this@CoinWalletDialogFragment))
        }

        binding.recyclerView.adapter = adapter
        val itemSpace =
            resources.getDimension(ResourceIds.DimenIds.GRID_SPACING).toInt()

        // Two columns with the same spacing used horizontally and vertically.
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(2, itemSpace, itemSpace, false))

        binding.withdrawButton.setOnClickListener { onWithdrawClick(it) }

        lifecycleScope.launch {
            // The loading dialog and the notice dismissal happen at most once per notice flag; the
            // one-second delay then runs every time before the interstitial is requested with
            // isNovice true.
            if (WalletController.isPolicyNoticeShown()) {
                loadingDialog.show(requireActivity().supportFragmentManager, "")
                WalletController.dismissPolicyNotice()
            }
            delay(1000)
            showInterstitialAd(true)
        }

        ComponentRegistry.get(EventBus::class.java)
            .observe<TaskRecord>(this, TaskRecord::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) {
                lifecycleScope.launch {
                    TaskCompletedAction(it, this@CoinWalletDialogFragment)
                }
            }
    }






    /**
     * 关闭按钮点击事件
     */
    private fun onCloseClick(v: View) {
        dismissAllowingStateLoss()
    }

    /**
     * 提现规则点击事件
     */
    private fun onRuleClick(v: View) {
        WebPageActivity.open(requireContext(),
            "")

    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Posted after the base dismissal so listeners learn the wallet closed.
        ComponentRegistry.get(EventBus::class.java).post(FlagHolder::class.java.name, FlagHolder(""), 0L)
    }

    private fun onWithdrawClick(view: View) {
        val items = adapter.items
        val selectPosition = adapter.selectedPosition
        // Guards against a selection past the list end, such as position 4 on a 4-item list, which
        // would otherwise throw on indexing.
        if (selectPosition >= items.size) {
            return
        }
        // Locked or done items never withdraw directly: with a trim count of at least 5, the
        // balance limit, a positive remain and canWithDraw must all hold to reach goWithdraw, or
        // the novice dialog opens; below 5 the wallet selector opens.
        if (items[selectPosition].locked || items[selectPosition].done) {
            with(WalletController) {
                if (trimCount() >= 5) {
                    if ((currentBalance()?.coin?.let {
                            balanceLimitFlow.value >= it
                        } == true) && ((currentBalance()?.remain ?: 0) > 0)) {
                        val additional = currentBalance()?.additional
                        if (additional != null && additional.canWithDraw) {
                            goWithdraw()
                            return
                        }
                    }

                    NoviceWalletDialogFragment.show(childFragmentManager, items[adapter.selectedPosition])
                } else {
                    showWalletSelector()
                }
            }
            return
        }
            // Matches the tip condition in onWithdrawItemSelected; when the balance cannot cover
            // the item or it has no flag, local cash is reported and an ad is requested through
            // AdLoadCallback instead of withdrawing.
            if (WalletController.balanceFlow.value < items[selectPosition].cash
            || items[selectPosition].flag == null
        ) {
            WalletController.reportLocalCash()
            AdLoader.get().requestAd(2000,
                listener = AdLoadCallback(this@CoinWalletDialogFragment), scope = lifecycleScope)

            return
        }

        // 执行提现
        goWithdraw()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): WalletBinding {
        return WalletBinding.inflate(inflater, container, false)
    }

    private fun goWithdraw() {
        with(AnalyticsTracker) {
            trackPageView("")
        }
        // A logged-in user sees a loading dialog whose dismissal requests the ad that
        // AdShowCallback handles; otherwise WithdrawDialog is shown first, with a DismissListener
        // wrapping that dialog.
        if (LoginState.isLoggedIn) {
            showHint("")
            val callback = object : ActivityReadyCallback {
                override fun onActivityReady(activity: FragmentActivity) {
                    with(AnalyticsTracker) {
                        trackPageEnter("")
                    }

                    AdLoader.get().requestAd(2000,
                        listener = Callbacks.AdShowCallback(this@CoinWalletDialogFragment), scope = lifecycleScope)
                }
            }
            LoadingDialogFragment().apply {
                dismissListener = callback
                show(childFragmentManager, "")
            }
            AdLoader.get().show(2000)
        } else {
            WithdrawDialog().apply {
                setOnEmpowerListener(
                    Callbacks.DismissListener(this))
                show(requireActivity().supportFragmentManager, "")
            }
        }
    }

    override fun onWithdrawItemSelected(withdrawItemData: WithdrawItem) {
        // The tip is hidden only when the balance reaches the item's cash and the item has a flag,
        // the same test the withdraw button applies.
        if (WalletController.balanceFlow.value >= withdrawItemData.cash && withdrawItemData.flag != null) {
            binding.tipView.hideGone()
        } else {
            binding.tipView.showView()
        }
        // Refreshes the whole list so the new selection highlight is drawn.
        adapter.notifyDataSetChanged()
    }


    companion object {

        /**
         * Stores the novice flag in the arguments bundle so it survives fragment recreation.
         */
        fun newInstance(
            isNovice: Boolean = false
        ): CoinWalletDialogFragment {
            return CoinWalletDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("", isNovice)
                }
            }
        }
    }


    fun showWalletSelector() {

        with (WalletController) {
            // The entry is tracked and the notice cleared only while the privacy notice flag is
            // set.
            if (isPrivacyNoticeShown()) {
                StatsTracker.track(ResourceIds.StringIds.WALLET_ENTRY)
                dismissPrivacyNotice()
            }
            AdManager.createAdDialog().apply {
                arguments = Bundle().apply {
                    // With no current balance the safe call yields null, and toString() then
                    // passes the text "null".
                    putString("", WalletController.currentBalance()?.let { slotToJson(it) }.toString())
                }
                resultListener = (object : WalletItemListener {
                    override fun onWalletItem(walletItemData: CoinBalance?) {
                        with (WalletController) {
                            // Repeats the locked-item check from onWithdrawClick, so a wallet
                            // choice withdraws only when the limit, remain and canWithDraw
                            // conditions all pass; otherwise it falls back to the novice dialog
                            // for the selected item.
                            if (currentBalance()?.coin?.let { balanceLimitFlow.value >= it } == true &&
                                (currentBalance()?.remain ?: 0) > 0) {
                                val additional = currentBalance()?.additional
                                if (additional != null && additional.canWithDraw) {
                                    goWithdraw()
                                    return
                                }
                            }
                        }

                        NoviceWalletDialogFragment.show(this@apply.childFragmentManager,
                            adapter.items[adapter.selectedPosition])
                    }
                })
                setDismissCallback(object : ActivityReadyCallback {
                    override fun onActivityReady(activity: FragmentActivity) {
                        // When the selector closes, the interstitial is shown again with isNovice
                        // false, but only while the trim count is under 5.
                        if (WalletController.trimCount() < 5) {
                            showInterstitialAd(false)
                        }
                    }

                })
            }.show(childFragmentManager, "")
        }
    }

    fun playCoinAnimation(coinNum: Int) {
        // Waits until the fragment is resumed so the coin dialog is not shown over a paused
        // screen.
        lifecycleScope.launchWhenResumed {
            ShowCoinDialogAction(coinNum, this@CoinWalletDialogFragment)
        }
    }


    private fun showInterstitialAd(isNovice: Boolean) {
        // On readiness the ad is drawn into adContainer, and DismissDialogAdListener receives the
        // novice flag to act on close.
        AdLoader.get().requestAd(1020, listener = object : ads.slot2.AdListener {
            override fun onAdReady(adFlyweight: AdFlyweight) {
                AdLoader.get().show(1020)
                adFlyweight.show(requireActivity(), binding.adContainer,
                    DismissDialogAdListener(this@CoinWalletDialogFragment, isNovice))
            }

            override fun onAdFailed() {
                // 广告加载失败
                loadingDialog.dismissAllowingStateLoss()
            }
        }, scope = lifecycleScope)

    }

    override fun onOpenPrivacy() {
        // Both legal links trigger invokeHostSecondary; the privacy link also shows an info toast.
        invokeHostSecondary()
        ToastUtils.showInfo("", "", ToastLevel.INFO)
    }

    override fun onOpenTerms() {
        invokeHostSecondary()
    }

    override fun onRetry() {

    }

    override fun onDismiss2() {

    }

}
