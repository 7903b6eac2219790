/*
 * Shows a full-screen reward dialog for a coin amount passed in the launching intent, and can
 * offer to double it by watching an ad. initViews reads the extras and draws the amount and
 * button. Unless in first-loading mode, it also loads a banner ad and subscribes to TaskRecord
 * events that relaunch the dialog. The activity is itself the listener for the doubling ad: a
 * reported ad event starts a task with the ad's record, while an ad error or load failure goes
 * through onDismissRequested. finish posts a CoinBalance on the event bus only when doubling is
 * off, coins are positive and the dialog is not in first-loading mode.
 */
package app.reward2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import ads.flyweight.AdEventListener
import ads.flyweight.AdFlyweight
import ads.flyweight.ArgChecks
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import app.task.AdRecord
import app.analytics.Analytics
import app.api.error.ApiError
import app.res.BaseActivity
import app.res.ResourceIds
import app.res.StringResViewModel
import app.bus.EventBus
import app.bus.EventBusHolder
import app.display.DisplayUtils
import app.reward.task.CoinBalance
import app.reward.task.TaskStore
import app.task.TaskRecord
import app.ui.binding.RewardBinding
import app.statusbar.StatusBarHelper
import app.util.Strings
import app.utils.hideGone
import app.utils.showView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

/**
 * 奖励弹窗显示和金币奖励转移
 * */
class RewardActivity : BaseActivity(), View.OnClickListener, AdListener {
    companion object {
        /**
         * Doubling is switched off in initViews for amounts below this, and the coin text is
         * formatted from coins only at or above it.
         */
        const val COMPLETE_THRESHOLD = 100

        @JvmField
        val EXTRA_COINS = Strings.decode("", "")
        @JvmField
        val EXTRA_NEED_DOUBLE = Strings.decode("", "")
        @JvmField
        val EXTRA_TASK_POSITION = Strings.decode("", "")
        @JvmField
        val EXTRA_FIRST_LOADING = Strings.decode("", "")

        /**
         * A null context makes this a no-op; a context that is not an Activity has no task to
         * join, so FLAG_ACTIVITY_NEW_TASK is added.
         */
        fun start(context: Context?, needDouble: Boolean, coins: Int, taskPosition: String, isFirstLoading: Boolean = false) {
            context?.let {
                val intent = Intent(it, RewardActivity::class.java)
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra(EXTRA_COINS, coins)
                intent.putExtra(EXTRA_NEED_DOUBLE, needDouble)
                intent.putExtra(EXTRA_TASK_POSITION, taskPosition)
                intent.putExtra(EXTRA_FIRST_LOADING, isFirstLoading)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                it.startActivity(intent)
            }
        }

        /**
         * Passes every argument straight to start.
         */
        fun launcher(context: Context?, needDouble: Boolean, coins: Int, taskPosition: String, isFirstLoading: Boolean = false) =
            start(context, needDouble, coins, taskPosition, isFirstLoading)
    }

    private var needDouble = false
    private var coins = 0
    private var firstLoading = false
    /**
     * Set by the close button so that a later doubling request finishes instead of loading an ad.
     */
    private var closeClicked = false
    /**
     * Blocks a second doubling-ad request; it is never reset, so each instance requests at most
     * once through showDoubleRewardAd.
     */
    private var doubleRequested = false
    private var taskPosition = ""

    @get:JvmName("viewModelValue")
    private val viewModel: StringResViewModel by viewModels()
    /**
     * Inflated on first access, which must come after the activity has a layout inflater.
     */
    private val binding: RewardBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RewardBinding.inflate(layoutInflater)
    }
    override fun getViewModel() = viewModel
    override fun getViewBinding() = binding

    override fun getScreenName() = Strings.decode("", "")

    override fun initViews() {
        StatusBarHelper.setImmersive(this, true)

        window.setDimAmount(0f)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        // Missing extras fall back to no doubling, zero coins and normal (not first-loading) mode.
        needDouble = intent?.getBooleanExtra(EXTRA_NEED_DOUBLE, false) ?: false
        coins = intent?.getIntExtra(EXTRA_COINS, 0) ?: 0
        taskPosition = intent?.getStringExtra(EXTRA_TASK_POSITION) ?: Strings.decode("", "")
        firstLoading = intent?.getBooleanExtra(EXTRA_FIRST_LOADING, false) ?: false
        // For example, needDouble true with 50 coins becomes false, so the button offers
        // collection instead of doubling.
        if (needDouble && coins < COMPLETE_THRESHOLD) {
            needDouble = false
        }

        binding.closeButton.setOnClickListener(this)
        binding.actionButton.setOnClickListener(this)

        updateRewardView(needDouble)

        // The banner goes into adContainer and uses the full screen width and the ad height
        // dimension as its size.
        if (!firstLoading) {
            val adSlotLoader = AdSlotLoader.instanceLazy
            adSlotLoader.requestAd(1040,
                    DisplayUtils.getScreenWidth(this),
                    resources.getDimension(ResourceIds.DimenIds.adHeight).toInt(), object :
                    AdListener {
                override fun onAdReady(adFlyweight: AdFlyweight) {
                    showView(binding.adContainer)
                    adFlyweight.show(this@RewardActivity, binding.adContainer,
                            object : AdEventListener {
                                override fun onAdShown() {
                                }

                                // The banner container is collapsed on an ad error and also once
                                // an ad event is reported.
                                override fun onAdError(adError: ApiError) {
                                    hideGone(binding.adContainer)
                                }

                                override fun onAdClosed() {
                                }

                                override fun reportAdEvent(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                                    ArgChecks.checkAdIds("", "", uuid, "", "", adId, "", "", requestId)
                                    hideGone(binding.adContainer)
                                }
                            })
                }

                override fun onAdFailed() {
                }
            }, lifecycleScope)
        }

        // A completed task reopens the dialog with the added reward
        val state = Lifecycle.State.STARTED
        EventBusHolder.get(EventBus::class.java)
                .observe<TaskRecord>(this, TaskRecord::class.java.name,
                        state, Dispatchers.Main.immediate, false) {
                    // Waits until the activity is resumed and then 600 ms more. It adds the task
                    // reward to coins and opens a fresh dialog with that total; doubling is
                    // requested only when this dialog was in first-loading mode, and the new
                    // dialog is never in first-loading mode.
                    lifecycleScope.launchWhenResumed {
                        delay(600)
                        coins += it.reward
                        if (firstLoading) {
                            start(this@RewardActivity, true, coins, Strings.decode("", ""))
                        } else {
                            start(this@RewardActivity, false, coins, Strings.decode("", ""))
                        }
                        finish()
                    }
                }
    }

    /**
     * Callback for the doubling ad requested on slot 2000; it renders into doubleAdContainer
     * rather than the banner container.
     */
    override fun onAdReady(adFlyweight: AdFlyweight) {
        adFlyweight.show(this, binding.doubleAdContainer,
                object : AdEventListener {
                    override fun onAdShown() {
                    }

                    // An error while showing the ad is handled the same way as a load failure.
                    override fun onAdError(adError: ApiError) {
                        onDismissRequested()
                    }

                    override fun onAdClosed() {
                    }

                    override fun reportAdEvent(uuid: String, slotId: Int, platformId: Int,
                                               adId: String, price: Long,
                                               adActivityTime: Long, requestId: String) {
                        ArgChecks.checkAdIds("", "", uuid, "", "", adId, "", "", requestId)
                        showHint(Strings.decode("", ""))
                        // The ad's identifiers, price and activity time are stored against this
                        // dialog's task position.
                        TaskStore
                                .startTask(taskPosition, AdRecord(uuid, slotId,
                                        platformId, adId, price, adActivityTime))
                    }
                })
    }

    /**
     * Outside first-loading mode, the dialog stays open with the doubling offer withdrawn, so the
     * button switches to collecting. In first-loading mode it closes instead.
     */
    fun onDismissRequested() {
        if (!firstLoading) {
            dismissHintDialog()
            Analytics.logEvent(Strings.decode("", ""))
            needDouble = false
            updateRewardView(false)
        } else {
            dismissHintDialog()
            Analytics.logEvent(Strings.decode("", ""))
            finish()
        }
    }

    /**
     * Also stores the flag in the field, which onClick and finish read later.
     */
    private fun updateRewardView(needDouble: Boolean) {
        this.needDouble = needDouble
        if (firstLoading) {
            binding.topPanel.visibility = View.INVISIBLE
        }
        // Amounts are shown in units of 10000 coins, for example 2500 coins gives 0.25 in the
        // format string.
        val coinText = if (coins >= COMPLETE_THRESHOLD) {
            String.format(Strings.decode("", ""),
                    coins / 10000f)
        } else {
            Strings.decode("", "")
        }
        val span = SpannableString(coinText)
        // Only the text before the first space is enlarged, to 25 dip.
        span.setSpan(AbsoluteSizeSpan(25, true), 0,
                coinText.indexOf(" "), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.coinText.text = span
        if (needDouble) {
            binding.actionButton.setText(ResourceIds.StringIds.doubleReward)
        } else {
            binding.actionButton.setText(ResourceIds.StringIds.collectReward)
        }
        // In first-loading mode, every call shows a hint and requests the doubling ad at once, so
        // onAdReady or onAdFailed follows without a button tap.
        if (firstLoading) {
            showHint(Strings.decode("", ""))
            AdSlotLoader.instanceLazy
                    .requestAd(2000, listener = this)
        }
    }

    override fun onAdFailed() {
        onDismissRequested()
    }

    override fun finish() {
        // The balance is posted before super.finish so that subscribers receive it while this
        // activity is still finishing.
        if (!needDouble && coins > 0 && !firstLoading) {
            EventBusHolder.get(EventBus::class.java)
                    .post(CoinBalance::class.java.name,
                            CoinBalance(coins), 0)
        }
        super.finish()
        // The exit event is tracked 200 ms later on the main looper, and only when doubling is off
        // outside first-loading mode.
        if (!needDouble && !firstLoading) {
            Handler(Looper.getMainLooper()).postDelayed({
                AnalyticsTracker.track(
                        ResourceIds.TrackIds.rewardExitCategory, ResourceIds.TrackIds.rewardExitEvent,
                        ResourceIds.StringIds.rewardExitLabel, ResourceIds.StringIds.rewardExitValue, null
                )
            }, 200)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.closeButton -> {
                closeClicked = true
                finish()
            }
            // The action button either starts the doubling ad or, when doubling is off, collects
            // by finishing.
            binding.actionButton -> if (needDouble) {
                showDoubleRewardAd()
            } else {
                finish()
            }
        }
    }

    private fun showDoubleRewardAd() {
        // Once close has been tapped, any doubling request just finishes the dialog.
        if (closeClicked) {
            finish()
            return
        }
        if (doubleRequested) {
            return
        }
        doubleRequested = true
        showHint(Strings.decode("", ""))
        // The activity is the listener, so the result comes back through onAdReady or onAdFailed.
        AdSlotLoader.instanceLazy
                .requestAd(2000, listener = this)
    }
}
