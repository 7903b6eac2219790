/*
 * Runs the withdraw screen: coin and score totals, a sorted list of cash tiers, a daily check-in
 * button and two ad-exchange buttons. View-model flows are collected by small collector classes
 * that write into the binding, and a loaded config preloads two ad units. The ad-exchange button
 * sets adPending and showRewardDialog, registers AdLoadListener and loads WITHDRAW_CENTER. Its
 * reportAdEvent reports the task, and RewardDialogListener then shows one of two reward dialogs
 * and clears showRewardDialog. When CoinRewardDialog2 reports back, triggerRecyclerGuide overlays
 * vGuide on the first tier.
 */
package app.reward2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import app.api.error.ApiError
import app.bmi.ErrorReporter
import app.events.EventTracker
import app.res.ActivityReadyListener
import app.res.AdManager
import app.res.AppHost
import app.res.ResourceIds
import app.reward.CoinRewardDialog2
import app.reward.task.RewardCallback
import app.reward.task.TaskReporter
import app.ui.binding.ActivityBinding
import app.ui.binding.BannerItemBinding
import app.ui.binding.WalletWithdrawGuideBinding
import app.ui.view.ViewFactory
import app.util.StringDecoder
import app.utils.ToastUtils
import app.utils.formatFloatDigits
import ads.flyweight.AdEventLogger
import ads.flyweight.AdListener
import ads.slot2.AdSlotLoader
import com.bumptech.glide.Glide
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class WithdrawActivity : BaseActivity2<ActivityBinding>() {

    /**
     * Its rows are replaced whole by SortedListCollector on each non-null emission.
     */
    private val adapter = WithdrawAdapter()

    /**
     * Set only by the ad-exchange button and cleared on ad error. AdLoadListener tracks show and
     * close events only while it is true.
     */
    private var adPending = false

    // Whether the next reward is shown in the coin reward dialog
    var showRewardDialog = false

    //引导
    private var guided = false

    /**
     * Non-zero while the guide waits for the list to scroll. onResume shows the guide when this is
     * above 0 and below System.currentTimeMillis().
     */
    private var guidePendingTime = 0L

    class ViewBindingFactory(private val activity: AppCompatActivity) : () -> ViewBinding {
        override fun invoke(): ViewBinding {
            return ActivityBinding.inflate(activity.layoutInflater)
        }
    }

    /**
     * Null emissions are ignored, so the list keeps its previous rows. Otherwise the tiers are
     * sorted and submitted with reset true.
     */
    class SortedListCollector(private val withdrawActivity: WithdrawActivity) :
        FlowCollector<List<CoinBalance>?> {
        override suspend fun emit(value: List<CoinBalance>?) {
            if (value != null) {
                withdrawActivity.adapter.submitList(
                    value.sortedWith(SuffixNumberComparator()),
                    true
                )
            }
        }

        /**
         * Orders tiers by the integer after the last separator in additional.flag, so 10 sorts
         * after 9, unlike a string comparison. A null item or flag compares as null, which
         * compareValues places first.
         */
        class SuffixNumberComparator : Comparator<CoinBalance?>{
            override fun compare(o1: CoinBalance?, o2: CoinBalance?): Int {
                val suffixNumber1 =
                    o1?.additional?.flag?.split(StringDecoder.decode("",""))?.last()?.toInt()
                val suffixNumber2 =
                    o2?.additional?.flag?.split(StringDecoder.decode("",""))?.last()?.toInt()
                return compareValues(suffixNumber1, suffixNumber2)
            }
        }

    }

    class CoinCountCollector(private val withdrawActivity: WithdrawActivity) :
        FlowCollector<Int> {
        /**
         * The second line shows coins divided by 10000 to two digits. For example, 12345 coins
         * give 1.2345, formatted as 1.23.
         */
        override suspend fun emit(value: Int) {
            withdrawActivity.viewBinding.tvCoinCount.text = value.toString()
            withdrawActivity.viewBinding.tvCoinPercent.text =
                withdrawActivity.getString(ResourceIds.StringIds.coin_value_format, (value / 10000F).formatFloatDigits(2)
                    .toString())
        }
    }

    class AdLoadListener(private val withdrawActivity: WithdrawActivity) :
        AdListener {
        /**
         * Gated by adPending, so ads loaded without the exchange button being pressed are not
         * tracked.
         */
        override fun onAdShow() {
            if (withdrawActivity.adPending) {
                EventTracker.instance.trackShow(StringDecoder.decode("", ""))

            }
        }

        /**
         * Clears adPending and the loading dialog, so a failed exchange leaves the screen usable.
         */
        override fun onAdError(adError: ApiError) {
            withdrawActivity.adPending = false
            withdrawActivity.dismissLoading()
            ErrorReporter.report("","", ToastUtils.instance)
        }

        /**
         * Whatever adPending is, closing refreshes the slot 1040 banner at the ad_banner_width
         * dimension.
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
         * Logs the event, shows a hint and reports the task through TaskReporter. The result goes
         * to RewardDialogListener within the activity's lifecycleScope.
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

        class RewardDialogListener(private val withdrawActivity: WithdrawActivity) :
            RewardCallback {
            /**
             * The dialog is chosen by showRewardDialog: CoinRewardDialog2 when it is set (with the
             * guide hooked to its dismissListener), otherwise a coin task dialog. The flag is then
             * cleared and AdCounter incremented, so the next reward uses the task dialog unless
             * the button is pressed again.
             */
            override fun onReward(rewardCoinNumber: Long) {

                withdrawActivity.dismissLoading()
                if (withdrawActivity.showRewardDialog) {
                    val rewardDialog = CoinRewardDialog2.newInstance(rewardCoinNumber.toInt())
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
                AdCounter.incrementAdCount()
                withdrawActivity.showRewardDialog = false
            }

            /**
             * Clears loading and the flag without counting an ad.
             */
            override fun onError(code: Int, message: String) {
                withdrawActivity.dismissLoading()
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
     * Used by the score-exchange button. It only logs the ad event and then preloads slot 1030.
     */
    class AdReportListener : AdListener{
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

    override fun setupViews(savedInstanceState: Bundle?) {
        reportPageInstanceTimes()
        viewBinding.rvWithdraw.adapter = adapter
        viewBinding.btnCheckin.backgroundTintList =
            AdManager.colorStateList

        viewModel.localCoinFlow.collectOnLifecycle(this, CoinCountCollector(this))
        viewModel.sortedCoinBalancesFlow.collectOnLifecycle(
            this,
            SortedListCollector(this)
        )
        viewModel.todayRewardFlow.collectOnLifecycle(this, FlowCollector {
            viewBinding.tvWatchadRewardCount.text = it.toString()
        })
        // Runs only on a true value. It resets the check-in icon to unchecked and preloads both
        // centre ad units.
        viewModel.configLoaded.collectOnLifecycle(this, FlowCollector {
            if (it) {
                viewBinding.btnCheckin.setImageResource(AdManager.taskIconUnChecked)
                onAdLoading()
                AdSlotLoader.instanceLazy.loadAd( AppHost.Settings.AppParameters2.ADUnitId.WITHDRAW_CENTER )
                AdSlotLoader.instanceLazy.loadAd( AppHost.Settings.AppParameters2.ADUnitId.WITHDRAW_LIST_CENTER )
            }
        })

    }

    override fun setupData() {
        // Each emission marks the check-in done and disables the button. The reward count shows
        // todayRewardAmount, or 600 when it is absent. showAdBeforeCloseParent then plays the
        // check-in ad, which finishes the screen.
        viewModel.userCheckinLd.collectOnLifecycle(this, FlowCollector {
            viewBinding.btnCheckin.setImageResource(AdManager.taskIconChecked)
            viewBinding.btnCheckin.isEnabled = false
            viewBinding.tvWatchadRewardCount.text = (it.additional?.todayRewardAmount ?: 600).toString()
            viewModel.viewModelScope.launch {
                showAdBeforeCloseParent()
            }

        })
        viewModel.userScoreFre.collectOnLifecycle(this, FlowCollector{
            viewBinding.tvTscoreCount.text = it.toString()
            viewBinding.tvTscorePercent.text = getString(
                ResourceIds.StringIds.score_value_format,
                (it / 10000f).formatFloatDigits(2).toString()
            )
        })
    }

    /**
     * finish() runs in the ad's completion callback, so the screen closes only after the
     * WITHDRAW_CHECKIN ad flow ends.
     */
    override fun showAdBeforeCloseParent() {
        AdManager.prepareAd2(
            AppHost.Settings.AppParameters2.ADUnitId.WITHDRAW_CHECKIN,
        ) { finish() }
    }

    override fun setupListeners() {
        // Throttled to 3000 ms. The click is ignored while userId is empty, and it simply finishes
        // when today is already checked. Otherwise, once the ad completes, the day's reward (600
        // by default) is added to localCoinFlow before the check-in state is saved.
        viewBinding.btnCheckin.onClick(3000) {
            if (viewModel.userCheckinLd.value.userId.isEmpty()) {
                return@onClick
            }
            if (UserCheckinLd.checkedToday()) {
                finish()
                return@onClick
            }
            AdManager.prepareAd2(
                AppHost.Settings.AppParameters2.ADUnitId.WITHDRAW_CHECKIN,
            ) {
                viewBinding.btnCheckin.setImageResource(AdManager.taskIconChecked)
                viewBinding.btnCheckin.isEnabled = false
                viewModel.localCoinFlow.value += viewModel.userCheckinLd.value.additional?.todayRewardAmount ?: 600
                viewModel.suspendUpdateCheckinState()
            }
        }
        // Does nothing until todayRewardFlow has a value. Both flags are set before the listener
        // is registered and the ad loaded, so onAdShow and onReward see them.
        viewBinding.btnExchangeAd.onClick(5432) {

            viewModel.todayRewardFlow.value?.let {
                adPending = true
                showRewardDialog = true
                AdSlotLoader.instanceLazy
                    .tmpListener("", "",
                        AdLoadListener(this@WithdrawActivity)
                    )
                AdSlotLoader.instanceLazy.loadAd( AppHost.Settings.AppParameters2.ADUnitId.WITHDRAW_CENTER )
            }
        }
        viewBinding.btnExchangeTscore.onClick(353) {
            val centerIcon = AppHost.Settings.AppParameters2.ADUnitId.WITHDRAW_LIST_CENTER

            AdSlotLoader.instanceLazy
                .tmpListener("", "",
                    AdReportListener()
                )
            AdSlotLoader.instanceLazy.loadAd(centerIcon)
        }
    }

    /**
     * After 200 ms the overlay becomes closable by a tap, which also clears guidePendingTime. When
     * no item is fully visible (-1), the list scrolls to position 3 and the guide waits for the
     * next pre-draw. Otherwise it shows at once.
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
     * Anchors on adapter position 0. If that holder is not bound, nothing is shown. The pinyin
     * line is hidden when the formatter returns an empty string.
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


    override fun getViewBinder(): () -> ViewBinding {
        return ViewBindingFactory(this)
    }

    /**
     * Restores the disabled checked state each time the screen returns. It also runs a guide left
     * pending by triggerRecyclerGuide.
     */
    override fun onResume() {
        super.onResume()
        if (viewModel.userCheckinLd.value.checkedToday()) {
            viewBinding.btnCheckin.setImageResource(AdManager.taskIconChecked)
            viewBinding.btnCheckin.isEnabled = false
        }
        if (
            guidePendingTime > 0
            &&
            guidePendingTime < System.currentTimeMillis()
        ) {
            guidePendingTime = 0
            actuallyTriggerGuide()
        }
    }

}
