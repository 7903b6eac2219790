package app.reward2

import ads.flyweight.AdEventListener
import ads.flyweight.AdFlyweight
import ads.flyweight.ArgChecks
import ads.slot2.AdListener
import ads.request.AdManager
import app.api.error.ApiError
import app.bmi.ErrorReporter
import app.lucky.NoviceWalletDialogFragment
import app.report.ReportLevel
import app.res.ActivityReadyListener
import app.res.R
import Edddd5dE73.AdRecord
import app.reward.task.TaskStore
import app.ticker.TickerAdapter
import app.util.StringDecoder
import app.widget.animNumber
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlin.random.Random
import kotlinx.coroutines.flow.FlowCollector

class RewardActivity : BaseRewardActivity() {

    companion object {
        private val Activity.adapterView
            get() = findViewById<RecyclerView>(R.id.lv_with_draw)

        fun adapterOf(rewardActivity: RewardActivity): app.reward2.CurrentFragment {
            return rewardActivity.adapterView.adapter as CurrentFragment
        }

        fun startRewardFlow(
            rewardActivity: RewardActivity
        ) = rewardActivity.logThrows(
            StringDecoder.decode("", "")
        ) {
            createTaskOfAfter(
                BasicTimePreference.of { getUserLocation()!! }, FindStartTime.instance
            )
        }
    }

    class WalletItemClickListener(
        private val rewardActivity: RewardActivity
    ) : WalletItemCallback {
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
                        .items[rewardActivity.adapter.selectedPosition]
                )
            }
        }
    }

    class AdLoadListener(
        private val rewardActivity: RewardActivity,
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
            private val rewardActivity: RewardActivity
        ) : AdEventListener {

            override fun onAdShown() {}

            override fun onAdError(error: ApiError) {
                ErrorReporter.reportServerAd("", "", ReportLevel.ERROR)
            }

            override fun onAdClicked() {}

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

    class ActivityAdHandler(
        private val owner: RewardScopeOwner,
        private val rewardActivity: RewardActivity
    ) : ActivityReadyListener {
        override fun onActivityReady(activity: FragmentActivity) {
            AdManager.getInstanceLazy().requestAd(
                1020,
                listener = RewardActivity.AdLoadListenerWithoutCallback(rewardActivity),
                scope = owner.lifecycleScope,
            )
        }
    }

    class AdLoadListenerWithoutCallback(
        private val rewardActivity: RewardActivity,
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
        private val rewardActivity: RewardActivity
    ) : FlowCollector<List<String>> {
        override suspend fun emit(
            value: List<String>
        ) {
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
        private val rewardActivity: RewardActivity
    ) : FlowCollector<Int> {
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
        private val rewardActivity: RewardActivity
    ) : FlowCollector<List<WithdrawItem>> {
        override suspend fun emit(value: List<WithdrawItem>) {
            val sortedAccounts = value.sortedWith(ItemValueComparator())
            adapterOf(rewardActivity).submitItems(
                sortedAccounts, true
            )
            if (sortedAccounts.isNotEmpty()) {
                rewardActivity.selectItem(sortedAccounts.first())
            }
        }

        class ItemValueComparator : Comparator<WithdrawItem> {
            override fun compare(left: WithdrawItem, right: WithdrawItem): Int {
                return compareValues(left.weight, right.weight)
            }
        }
    }
}
