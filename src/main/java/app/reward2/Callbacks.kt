/*
 * Runs an ad-then-withdraw flow for WithdrawListFragment. AdShowCallback shows a loaded ad with
 * AdLoadCallback, whose reportAdEvent requests a withdrawal of the adapter's current item, and
 * WithdrawResultCallback handles the result by showing a cash dialog and posting bus events, or by
 * showing an error. In this fragment flow every failure path calls invokeHostSecondary before an
 * error toast. For WithdrawTaskDialog, a reward ad's report sets the next reset time, posts a
 * claim event and opens a RewardDialog that loads a second ad. CountAnimationCollector animates a
 * counter per emitted value, and the last four classes are lazy producers for ViewModel owner,
 * store, extras and fragment.
 */
package app.reward2

import ads.flyweight.AdEventListener
import ads.flyweight.AdInstance
import ads.slot2.AdListener
import app.api.error.ApiError
import app.task.TaskRecord
import app.utils.AppContextHolder2 as AppContextHolder
import app.utils.roundFloat
import app.res.BaseActivity as HostActivity
import app.res.AdManager.createCashAd
import eventbus.AppScopeProvider
import eventbus.EventBusCore
import app.login.wechat.WeChatLoginHelper
import app.util.StringDecoder
import app.reward.task.TaskStore
import app.utils.ToastUtils
import app.events.EventTracker
import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import ads.slot2.AdSlotLoader
import ads.flyweight.AdEventListener as AdEventHandler
import ads.AdFlyweight
import app.res.ActivityReadyListener
import app.R
import app.checkin.CheckInEvent as RewardClaimedEvent
import app.bmi.ErrorReporter
import events.EventBus
import events.ServiceLocator
import server.LifecycleHelper
import app.utils.truncateToHour
import app.widget.FormattedUpdateListener
import kotlinx.coroutines.flow.FlowCollector

/**
 * Groups callback implementations for [WithdrawListFragment] and related helpers.
 */
class Callbacks {

    /**
     * Handles the empower action of a WithdrawDialog. It logs a tracking event, opens the WeChat
     * login dialog on the host activity, then dismisses the dialog.
     */
    class DismissListener(
        private val dialog: WithdrawDialog
    ) : WithdrawDialog.EmpowerListener {

        override fun onEmpower() {
            EventTracker.instance.trackEmpower(StringDecoder.decode("", ""))
            // The cast requires the dialog to sit in a HostActivity; any other activity throws
            // ClassCastException here.
            val hostActivity = dialog.requireActivity() as HostActivity
            WeChatLoginHelper.showLoginDialog(hostActivity)
            // The allowing-state-loss variant avoids an IllegalStateException when the activity
            // has already saved its state.
            dialog.dismissAllowingStateLoss()
        }
    }

    /**
     * Shows a loaded ad in the fragment's adContainer. The withdrawal does not start here; it
     * starts only when AdLoadCallback receives reportAdEvent.
     */
    class AdShowCallback(
        private val fragment: WithdrawListFragment
    ) : AdListener {
        override fun onAdReady(adFlyweight: AdInstance) {
            EventTracker.instance.trackAdLoad(StringDecoder.decode("", ""))
            // requireActivity throws if the fragment is no longer attached when the ad becomes
            // ready.
            adFlyweight.show(
                fragment.requireActivity(),
                fragment.binding.adContainer,
                AdLoadCallback(fragment)
            )
        }

        override fun onAdFailed() {
            EventTracker.instance.trackAdLoad(StringDecoder.decode("", ""))
            fragment.invokeHostSecondary()
            ToastUtils.showError("", "", AppContextHolder.instance)
        }

        /**
         * Only onAdError and reportAdEvent do anything here. Show and close are no-ops, so no
         * withdrawal happens unless the ad SDK delivers reportAdEvent.
         */
        class AdLoadCallback(
            private val fragment: WithdrawListFragment
        ) : AdEventListener {

            override fun onAdShow() {}

            override fun onAdError(adError: ApiError) {
                fragment.invokeHostSecondary()
                ToastUtils.showError("", "", AppContextHolder.instance)
            }

            override fun onAdClose() {}

            /**
             * None of the reported ad fields are used. The report only serves as the trigger to
             * withdraw the currently selected item.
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
                EventTracker.instance.trackAdEvent(
                    StringDecoder.decode("", "")
                )

                // Guards the upper bound of the index: with 3 items, currentIndex 3 takes the else
                // branch and shows an error instead of requesting.
                if (fragment.adapter.currentIndex < fragment.adapter.items.size) {
                    WalletController.requestWithdraw(
                        fragment.adapter.items[fragment.adapter.currentIndex],
                        WithdrawResultCallback(fragment)
                    )
                } else {
                    EventTracker.instance.trackWithdraw(
                        StringDecoder.decode("", "")
                    )
                    fragment.invokeHostSecondary()
                    ToastUtils.showError("", "", AppContextHolder.instance)
                }
            }

            /**
             * Receives both outcomes despite the method name, so success has to be checked
             * explicitly against WithdrawResult.SUCCESS.
             */
            class WithdrawResultCallback(
                private val fragment: WithdrawListFragment
            ) : WithdrawErrorListener {
                override fun onWithdrawError(withdrawErrorCode: WithdrawResult, withdrawItemData: WithdrawItem) {
                    EventTracker.instance.trackWithdraw(
                        StringDecoder.decode("", "")
                    )

                    if (withdrawErrorCode == WithdrawResult.SUCCESS) {
                        fragment.invokeHostSecondary()

                        // activity?.let skips the dialog if the fragment has detached. The amount
                        // shown is cash divided by rewardRate, rounded to two places; for example,
                        // cash 250 at rate 100 gives 2.5.
                        fragment.activity?.let { activity ->
                            val adDialog = createCashAd((withdrawItemData.cash / TaskStore.instance.rewardRate).roundFloat(2).toString())
                            adDialog.show(
                                activity.supportFragmentManager,
                                StringDecoder.decode("", "")
                            )
                        }

                        // The decision uses the adapter's current item rather than
                        // withdrawItemData. Only an enabled item trims the wallet count and posts
                        // the two refresh events.
                        if (fragment.adapter.items[fragment.adapter.currentIndex].enabled) {
                            WalletController.trimCount()

                            // Events are keyed by the class name of the posted object
                            val taskRecord = TaskRecord("", 0)
                            // Both posted objects are fresh instances, so subscribers react to the
                            // class-name key, not to any content.
                            AppScopeProvider.get(EventBusCore::class.java)
                                .post(TaskRecord::class.java.name, taskRecord, 0L)

                            val walletItem = PlaceholderModel()
                            AppScopeProvider.get(EventBusCore::class.java)
                                .post(PlaceholderModel::class.java.name, walletItem, 0L)
                        }
                    } else {
                        // Any result other than SUCCESS ends like the other failure paths:
                        // tracking, invokeHostSecondary, then a toast.
                        EventTracker.instance.trackWithdraw(
                            StringDecoder.decode("", "")
                        )
                        fragment.invokeHostSecondary()
                        ToastUtils.showError("", "", AppContextHolder.instance)
                    }
                }
            }
        }
    }
}

/**
 * Collects reward amounts into the dialog's countText. The first value, arriving while the text is
 * empty, is written directly. Later values animate from the displayed number to the new one over
 * 400 ms.
 */
class CountAnimationCollector(
    private val withdrawTaskDialog: WithdrawTaskDialog
) : FlowCollector<Int> {

    override suspend fun emit(rewardAmount: Int) {
        // 检查countText是否为空文本
        if (WithdrawTaskDialog.bindingOf(withdrawTaskDialog).countText.text.isEmpty()) {
            // 如果为空，则直接设置文本为传入的rewardAmount数值除以奖励比率
            WithdrawTaskDialog.bindingOf(withdrawTaskDialog).countText.text =
                (rewardAmount / TaskStore.localTaskManager.rewardRate).toString()
        } else {
            // 如果不为空，则获取countText的文本，必要时先替换其中的字符
            val originalText = WithdrawTaskDialog.bindingOf(withdrawTaskDialog).countText.text.toString()
            // After the optional replacement, the text must parse as a float, otherwise toFloat
            // throws NumberFormatException and no animation starts.
            val text = if (originalText.contains(StringDecoder.decode("", ""))) originalText.replace(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            ) else originalText
            // 初始化ValueAnimator，从当前文本数值过渡到目标值（rewardAmount / 奖励比率）
            val animator = ValueAnimator.ofFloat(
                text.toFloat(),
                (rewardAmount / TaskStore.localTaskManager.rewardRate).toFloat()
            )
                .setDuration(400L)
            val displayText = StringDecoder.decode("", "") + StringDecoder.decode("", "") + ""
            val formatUpdateListener = FormattedUpdateListener(
                WithdrawTaskDialog.bindingOf(withdrawTaskDialog).countText,
                displayText
            )
            // The accelerating curve makes the counter change slowly at first and speed up toward
            // the target.
            animator.interpolator = AccelerateInterpolator()
            // 添加动画更新监听器，在每次动画值更新时，格式化文本并更新countText
            animator.addUpdateListener(formatUpdateListener)
            // 开始动画
            animator.start()
        }
    }
}

/**
 * Loads the reward ad for WithdrawTaskDialog. Both onAdReady and onAdFailed call
 * invokeHostPrimary, so that step runs whichever way loading ends.
 */
class RewardAdLoadListener(
    private val withdrawTaskDialog: WithdrawTaskDialog,
): AdListener {

    /**
     * The reward is granted only from reportAdEvent; close and show do nothing. Granting sets the
     * next reset time, posts the claim event, marks the icon as claimed and opens a RewardDialog.
     */
    class AdEventListener(
        private val withdrawTaskDialog: WithdrawTaskDialog,
    ) : AdEventHandler {
        override fun reportAdEvent(
            uuid: String,
            slotId: Int,
            platformId: Int,
            adId: String,
            price: Long,
            adActivityTime: Long,
            requestId: String
        ) {
            // The reset time stored next adds 86400000 ms, which is 24 hours, to the
            // hour-truncated timeSinceRefresh value.
            withdrawTaskDialog.invokeHostPrimary()

            // 设置时间为取整后的当前时间加上一天的毫秒数
            TaskStore.setZeroTime(
                LifecycleHelper.timeSinceRefresh.truncateToHour() + 86400000
            )

            // 发布领取成功事件
            ServiceLocator.get(EventBus::class.java).post(RewardClaimedEvent::class.java.name, RewardClaimedEvent(), 0L)

            // 将奖励图标设置为已领取状态
            WithdrawTaskDialog.bindingOf(withdrawTaskDialog).rewardIcon.setImageResource(R.drawable.claimedIcon)
            // Disabling the icon stops it from taking further clicks after the claim.
            WithdrawTaskDialog.bindingOf(withdrawTaskDialog).rewardIcon.isEnabled = false

            // 停止脉冲动画
            withdrawTaskDialog.pulseAnimator.end()

            // 创建一个领取奖励对话框
            val rewardDialog = RewardDialog()

            // 设置活动准备监听器
            rewardDialog.dismissListener = object : ActivityReadyListener {
                // Requests a second ad for slot 1020 in rewardDialog's lifecycleScope, which ties
                // the request to that dialog's lifecycle. The ad is shown in the task dialog's
                // adLayout with no event listener, and a failure is ignored.
                override fun onActivityReady(activity: FragmentActivity) {
                    AdSlotLoader.instance.requestAd(
                        1020,
                        listener = object : AdListener {
                            override fun onAdReady(adFlyweight: AdFlyweight) {
                                adFlyweight.show(rewardDialog.requireActivity(),
                                    WithdrawTaskDialog.bindingOf(withdrawTaskDialog).adLayout,
                                    null)
                            }

                            override fun onAdFailed() {
                                // No-op
                            }
                        },
                        scope = rewardDialog.lifecycleScope
                    )
                }
            }

            // 显示领取奖励对话框
            rewardDialog.show(
                withdrawTaskDialog.requireActivity().supportFragmentManager,
                StringDecoder.decode("", "")
            )
        }

        override fun onAdClosed() {
            // No-op
        }

        override fun onAdShown() {
            // No-op
        }

        override fun onAdError(error: ApiError) {
            // Unlike onAdFailed, this path reports the error without calling invokeHostPrimary.
            ErrorReporter.report("", "", ToastUtils.instance)
        }
    }

    override fun onAdReady(adFlyweight: AdFlyweight) {
        withdrawTaskDialog.invokeHostPrimary()
        adFlyweight.show(withdrawTaskDialog.requireActivity(),
            WithdrawTaskDialog.bindingOf(withdrawTaskDialog).adLayout,
            AdEventListener(withdrawTaskDialog))
    }

    override fun onAdFailed() {
        ErrorReporter.report("", "", ToastUtils.instance)
        withdrawTaskDialog.invokeHostPrimary()
    }
}

/**
 * Calls producerFn on every invoke and casts the result; anything that is not a
 * ViewModelStoreOwner throws ClassCastException.
 */
class ViewModelStoreOwnerProducer(private val producerFn: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        val owner = producerFn()
        return owner as ViewModelStoreOwner
    }
}

/**
 * Reading ownerDelegate.value forces the lazy owner on first call, and later calls reuse it to
 * fetch its viewModelStore.
 */
class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val store = ownerDelegate.value.viewModelStore
        return store
    }
}


/**
 * Picks extras in order of precedence. An extrasProducer result is used first, then the owner's
 * defaultViewModelCreationExtras if the owner implements HasDefaultViewModelProviderFactory, and
 * otherwise CreationExtras.Empty. For example, a null producer with a Fragment owner yields the
 * fragment's defaults.
 */
class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }

        val produceCaller = ownerDelegate.value
        val delegate = produceCaller as? HasDefaultViewModelProviderFactory
        return if (delegate != null) {
            val creationExtras = delegate.defaultViewModelCreationExtras
            creationExtras
        } else {
            CreationExtras.Empty
        }
    }
}

/**
 * Returns the same captured fragment every time, so it can act as the owner source for the
 * producers above.
 */
class FragmentProducer(private val caller: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = caller
}
