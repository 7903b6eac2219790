/*
 * Shows a full-screen spin dialog that takes a coin balance and an optional withdraw item from its
 * arguments, lets the user start a spin through the view model, and on confirmation opens either a
 * withdraw dialog or an animated dialog. The companion's show first checks the login status
 * through WalletController and only then builds the dialog and its arguments. setupViews connects
 * the grid adapter to view-model flows, adds up a reward point total from stored withdraw items,
 * and chains an entrance pulse into an endless button animation. onStartClick sets isGoalReached,
 * and onConfirm later reads it together with the parsed balance to choose the next dialog.
 */
package app.lucky

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.dialog.ConfirmListener
import app.event.EventBus
import app.event.EventBusHolder
import app.reward.task.TaskStore
import app.reward2.CoinBalance
import app.reward2.ResultCallback
import app.reward2.WalletController
import app.reward2.fromItemData
import app.reward2.fromJson
import app.reward2.toJson
import app.reward2.WithdrawDatabaseProvider
import app.reward2.WithdrawItem
import app.reward2.parseSlot
import app.reward2.slotToJson
import app.res.BaseBindingDialogFragment
import app.res.GridSpacingItemDecoration
import app.res.R
import app.task.TaskRecord
import app.animation.cancelOnDestroy
import app.utils.ToastUtils
import app.ui.binding.NoviceWalletBinding
import app.util.Strings
import app.utils.AppContextHolder2
import AnalyticsTracker2.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NoviceWalletDialogFragment : BaseBindingDialogFragment<NoviceWalletBinding>(), ConfirmListener {
    /**
     * Created lazily on first use in setupViews, because requireContext only works once the
     * fragment is attached.
     */
    private val adapter by lazy { ValueSelectAdapter(requireContext()) }
    private val viewModel by viewModels<LuckyDrawViewModel>()
    private var coinBalance: CoinBalance? = null
    private var withdrawItem: WithdrawItem? = null
    /**
     * Shrinks the start button from 1 to 0.9 and back again, forever, through applyScale. The
     * entrance animation's end listener starts it, and onStartClick cancels it.
     */
    private val scaleAnimator by lazy {
        ValueAnimator.ofFloat(1f, 0.9f).apply {
            addUpdateListener { applyScale(it) }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
    }
    override fun getTrackingName(): String = Strings.decode("", "")
    /**
     * Only ever added to, in setupViews. Each non-fake stored item with cash 30 adds 3000, so two
     * such items give 6000. The collect block runs again on every emission of the DAO flow and
     * adds the whole list again each time.
     */
    private var showRewardPoint = 0
    /**
     * Written by onStartClick and read by onConfirm to decide whether a withdraw dialog opens.
     */
    var isGoalReached = false

    companion object WalletDialogCompanion {
        /**
         * Stops show from launching a second time. It is set to true before the coroutine starts
         * and set back to false in both callback paths.
         */
        var isShowing: Boolean = false
        fun show(fragmentManager: FragmentManager, fakeNoviceWalletItemData: WithdrawItem? = null) {
            Logger.logd(Strings.decode("", "") + isShowing)
            if (!isShowing) {
                isShowing = true
                GlobalScope.launch {
                    Logger.logd(Strings.decode("", "") + isShowing)
                    Logger.logd(Strings.decode("", "") + isShowing)
                    val callBack = object : ResultCallback{
                        override fun onSuccess() {
                            // The balance is passed on only when it is non-null, canWithDraw is
                            // true, remain is above 0, and the task count is at least coin. With
                            // coin 50, a task count of 60 passes it and a task count of 40 gives
                            // null.
                            val coinBalance = if(WalletController.instance.coinBalance != null
                                && WalletController.instance.coinBalance!!.additional?.canWithDraw == true
                                && WalletController.instance.coinBalance!!.remain > 0
                                && (WalletController.taskCountFlow.value as Int) >= WalletController.instance.coinBalance!!.coin) WalletController.instance.coinBalance else null
                            NoviceWalletDialogFragment().apply {
                                arguments = Bundle().apply {
                                    // Both values go through toString on a nullable, so a missing
                                    // value is stored as the text "null". setupViews reads these
                                    // two keys back with parseSlot and fromJson.
                                    putString(Strings.decode("", ""), coinBalance?.let { slotToJson(it) }.toString())
                                    putString(Strings.decode("", ""), fakeNoviceWalletItemData?.let { fakeNoviceWalletItemData.toJson() }.toString())
                                }
                            }.show(fragmentManager, Strings.decode("", ""))
                            isShowing = false
                        }

                        override fun onFailed() {
                            ToastUtils.showToast("", "", AppContextHolder2.instance)
                            isShowing = false
                            Logger.logd(Strings.decode("", "") + isShowing)
                        }
                    }
                    WalletController.instance.checkLoginStatus(callBack)
                }
            }
        }

    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): NoviceWalletBinding {
        return NoviceWalletBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        // Whether withdrawItem is null here decides which branch onConfirm takes.
        withdrawItem = fromJson(arguments?.getString(Strings.decode("", "")))
        coinBalance = parseSlot(arguments?.getString(Strings.decode("", "")))
        binding.recyclerView.adapter = adapter
        val spacing = resources.getDimension(R.dimen.space_12dp).toInt()
        // Lays the items out as a three-column grid with the same spacing horizontally and
        // vertically.
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(3, spacing, spacing, false))
        lifecycleScope.launchWhenCreated {
            viewModel.cashItems.collect {
                adapter.appendItems(it)
            }
        }
        lifecycleScope.launchWhenCreated {
            viewModel.selectedIndex.collect {
                adapter.selectedIndex = it
            }
        }
        lifecycleScope.launchWhenCreated {
            WithdrawDatabaseProvider.instance.dao.getAllItems().collect {

                it.forEach{item->
                    if(!item.fakeNovice){
                        // Only real items worth cash 30 count, at 100 points per cash unit.
                        if (item.cash == 30) {
                            this@NoviceWalletDialogFragment.showRewardPoint += 100 * item.cash
                        }
                    }
                }
            }
        }
        binding.startButton.setOnClickListener {
            onStartClick(it)
        }
        binding.closeButton.setOnClickListener {
            onCloseClick(it)
        }
        // Alternate the two images every 250 ms
        lifecycleScope.launchWhenCreated {
            delay(250)
            // The loop never ends by itself. It stops only when the lifecycle scope is cancelled.
            while (true) {
                if (binding.frontImage.visibility == View.VISIBLE) {
                    binding.frontImage.visibility = View.INVISIBLE
                    binding.backImage.visibility = View.VISIBLE
                } else {
                    binding.frontImage.visibility = View.VISIBLE
                    binding.backImage.visibility = View.INVISIBLE
                }
                delay(250)
            }
        }
        // Entrance pulse: the bubble scales and fades in from 0.3 to 1 over 300 ms, with
        // overshoot. When it ends, it starts scaleAnimator.
        ValueAnimator.ofFloat(0.3f, 1f).apply {
            addUpdateListener {
                onPulseUpdate(it)
            }
            interpolator = OvershootInterpolator()
            duration = 300
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // 动画结束，开始另一个不同类型的动画
                    scaleAnimator.start()
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            cancelOnDestroy(this, scaleAnimator)
            start()
        }

    }

    private fun applyScale(it: ValueAnimator) {
        val value = it.animatedValue as Float
        binding.startButton.scaleX = value
        binding.startButton.scaleY = value
    }

    private fun onStartClick(v: View) {
        // Disabling the button blocks a second spin. The scale is reset to 1 so the button is not
        // left halfway through a pulse.
        v.isEnabled = false
        scaleAnimator.cancel()
        binding.startButton.scaleX = 1f
        binding.startButton.scaleY = 1f
        val userLevel = this.coinBalance?.coin ?: 0
        // True when coin plus showRewardPoint is below the task count. Coin 20 with no stored
        // items and a task count of 30 gives true. One stored cash-30 item makes the sum 3020,
        // which gives false.
        isGoalReached = (userLevel + showRewardPoint) < WalletController.taskCountFlow.value
        Logger.logd(Strings.decode("", "") + showRewardPoint + Strings.decode("", "") + (WalletController.taskCountFlow.value) + Strings.decode("", "") + isGoalReached)
        // The spin uses the real coin only when the balance is withdrawable and the goal is
        // reached. In every other case it uses 0.
        val currentBalance =  if (this.coinBalance?.additional?.canWithDraw == true && isGoalReached  && this.coinBalance != null) this.coinBalance!!.coin else 0
        Logger.logd(Strings.decode("", "") + this.coinBalance?.toString() + Strings.decode("", "") + (currentBalance * 100 / TaskStore.instance.coinBalance.getRewardRate()).toFloat().toInt())
        // The spin target is currentBalance times 100 divided by the reward rate. For example,
        // coin 20 at rate 40 gives 50. The fragment passes itself as the ConfirmListener.
        viewModel.startSpin((currentBalance * 100 / TaskStore.instance.coinBalance.getRewardRate() ).toFloat().toInt(), this@NoviceWalletDialogFragment)
        WalletController.instance.trimCount()

        // Posts a TaskRecord with an empty name and 0 under the TaskRecord class name.
        EventBusHolder.instance
            .get(EventBus::class.java)
            .post(TaskRecord::class.java.name, TaskRecord("", 0), 0)
    }
    private fun onCloseClick(v: View) {
        dismissAllowingStateLoss()
    }

    /**
     * 气泡心跳动画
     */
    private fun onPulseUpdate(valueAnimator: ValueAnimator) {
        val currentValue = (valueAnimator.animatedValue as Float)
        binding.bubbleView.apply {
            scaleX = currentValue
            scaleY = currentValue
            alpha = currentValue
        }
    }

    override fun onConfirm() {
        // There are three outcomes. With a balance and the goal reached, it opens a withdraw
        // dialog either from a freshly stored item or from the passed item. Otherwise it opens the
        // animated dialog.
        if(coinBalance != null && isGoalReached)
            if(withdrawItem == null){
                // On the IO dispatcher, the balance is stored as a withdraw item. After a 500 ms
                // wait, items are looked up by the balance's flag, and a null flag gives no items.
                lifecycleScope.launch(Dispatchers.IO) {
                    coinBalance?.let {
                        WithdrawDatabaseProvider.instance.dao.insertItem(
                            fromItemData(it)
                        )
                    }
                    delay(500)
                    val flag = coinBalance?.additional?.flag
                    val items: List<WithdrawItem>? = if(flag != null){
                        coinBalance?.let {
                            WithdrawDatabaseProvider.instance.dao.getItemsByFlag(
                                flag
                            )
                        }
                    }else{
                        null
                    }
                    // Back on the lifecycle, the UI step waits for the resumed state. It shows the
                    // first matching item if there is one and dismisses this dialog in either
                    // case.
                    lifecycleScope.launchWhenResumed {
                        if (!items.isNullOrEmpty()) {
                            WithdrawDialog.newInstance(items[0])
                                .show(
                                    requireActivity().supportFragmentManager,
                                    Strings.decode("", "")
                                )
                        }
                        dismissAllowingStateLoss()
                    }
                }
            }else{
                // This branch runs only when an item was passed in the arguments, so it is shown
                // without touching the database.
                lifecycleScope.launchWhenResumed {
                    delay(500)
                    WithdrawDialog.newInstance( withdrawItem!!)
                        .show(requireActivity().supportFragmentManager, Strings.decode("", ""))
                    dismissAllowingStateLoss()
                }
            }
        else{
            lifecycleScope.launchWhenResumed {
                delay(500)
                // Used when there is no balance or the goal was not reached.
                AnimatedDialogFragment().show(requireActivity().supportFragmentManager, Strings.decode("", ""))
                dismissAllowingStateLoss()
            }
        }

    }
    /**
     * There is no background dimming, and the window fills the screen in both directions.
     */
    override fun getDimAmount(): Float {
        return 0f
    }
    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }
    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }
}
