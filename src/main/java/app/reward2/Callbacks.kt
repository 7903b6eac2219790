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

/**
 * Groups callback implementations for [WithdrawListFragment] and related helpers.
 */
class Callbacks {

    class DismissListener(
        private val dialog: WithdrawDialog
    ) : WithdrawDialog.EmpowerListener {

        override fun onEmpower() {
            EventTracker.instance.trackEmpower(StringDecoder.decode("", ""))
            val hostActivity = dialog.requireActivity() as HostActivity
            WeChatLoginHelper.showLoginDialog(hostActivity)
            dialog.dismissAllowingStateLoss()
        }
    }

    class AdShowCallback(
        private val fragment: WithdrawListFragment
    ) : AdListener {
        override fun onAdReady(adFlyweight: AdInstance) {
            EventTracker.instance.trackAdLoad(StringDecoder.decode("", ""))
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

        class AdLoadCallback(
            private val fragment: WithdrawListFragment
        ) : AdEventListener {

            override fun onAdShow() {}

            override fun onAdError(adError: ApiError) {
                fragment.invokeHostSecondary()
                ToastUtils.showError("", "", AppContextHolder.instance)
            }

            override fun onAdClose() {}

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

            class WithdrawResultCallback(
                private val fragment: WithdrawListFragment
            ) : WithdrawErrorListener {
                override fun onWithdrawError(withdrawErrorCode: WithdrawResult, withdrawItemData: WithdrawItem) {
                    EventTracker.instance.trackWithdraw(
                        StringDecoder.decode("", "")
                    )

                    if (withdrawErrorCode == WithdrawResult.SUCCESS) {
                        fragment.invokeHostSecondary()

                        fragment.activity?.let { activity ->
                            val adDialog = createCashAd((withdrawItemData.cash / TaskStore.instance.rewardRate).roundFloat(2).toString())
                            adDialog.show(
                                activity.supportFragmentManager,
                                StringDecoder.decode("", "")
                            )
                        }

                        if (fragment.adapter.items[fragment.adapter.currentIndex].enabled) {
                            WalletController.trimCount()

                            // Events are keyed by the class name of the posted object
                            val taskRecord = TaskRecord("", 0)
                            AppScopeProvider.get(EventBusCore::class.java)
                                .post(TaskRecord::class.java.name, taskRecord, 0L)

                            val walletItem = PlaceholderModel()
                            AppScopeProvider.get(EventBusCore::class.java)
                                .post(PlaceholderModel::class.java.name, walletItem, 0L)
                        }
                    } else {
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
