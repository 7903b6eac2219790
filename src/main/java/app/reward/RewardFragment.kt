/*
 * Runs a reward dialog that fills its coin target, tip text and progress bar from the withdraw
 * database flow and the wallet's coin count, and starts a countdown whose finish clicks the close
 * button. Closing restores the system bars, dismisses the dialog, shows a coin task from AdManager
 * on the activity, then calls the host's two open methods. The ad listener, once an ad is ready,
 * preloads 1020 and shows the ad in the binding's layout, tracking impressions, clicks and
 * rewards. Launched work runs in the fragment's lifecycleScope.
 */
package app.reward

import Mbb413bb3bM.AA5gggg40g_2.A148vvAvvv2
import ads.flyweight.AdCallbacks
import ads.flyweight.AdFlyweight
import ads.flyweight.AdReport
import ads.slot2.AdManager2
import ads.slot2.AdSlotLoader
import androidx.core.timer.Interval
import app.api.error.ApiError
import app.events.Analytics
import app.res.AppHost
import app.res.AdManager
import app.res.AppLifecycleTracker
import app.res.R
import app.res.databinding.GoldenRewardFragmentBinding
import app.reward.task.TaskStore
import app.reward2.WalletController
import app.utils.hideInvisible
import app.widget.ColorClickableSpan
import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import app.reward2.WithdrawDatabaseProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class RewardFragment : BaseBindingFragment<GoldenRewardFragmentBinding>(), CoroutineScope {

    /**
     * Delegates to lifecycleScope, so launch and launchIn(this) here are cancelled with the
     * fragment's lifecycle, not the view's.
     */
    override val coroutineContext: CoroutineContext get() = lifecycleScope.coroutineContext

    /**
     * Given the dialog each time dismissAllowingStateLoss runs; nothing happens while it is null.
     */
    private var closeListener: DialogInterface.OnDismissListener? = null

    /**
     * Whether the load succeeds or fails, 1020 is preloaded again so a later request can use it.
     */
    private val adRewardListener = object : AdManager2.AdListener {
        override fun onAdReady(adFlyweight: AdFlyweight) {
            AdSlotLoader.getInstanceLazy().preloadAd(1020)
            Analytics.trackImpression(getTrackingName() + A148vvAvvv2("", ""))
            // With no current activity the ad is not shown, though the impression was already
            // tracked.
            AppLifecycleTracker.getInstanceLazy().currentActivity?.let {
                adFlyweight.show(it, binding.layout, object : AdCallbacks {
                    override fun onAdShown() {}

                    override fun onAdError(adError: ApiError) {}

                    override fun onAdClicked() {
                        Analytics.trackClick(getTrackingName() + A148vvAvvv2("", ""))
                    }

                    override fun reportAdEvent(
                        uuid: String, slotId: Int, platformId: Int, adId: String,
                        price: Long, adActivityTime: Long, requestId: String
                    ) {
                        // Forwards uuid, adId and requestId to AdReport, then tracks a reward
                        // under the tracking name.
                        AdReport.report("", "", uuid, "", "", adId, "", "", requestId)
                        Analytics.trackReward(getTrackingName() + A148vvAvvv2("", ""))
                    }
                })
            }
        }

        override fun onAdFailed() {
            AdSlotLoader.getInstanceLazy().preloadAd(1020)
        }
    }

    override fun invokeHostSecondary() {
        (activity as? Host)?.openFHA()
    }

    override fun invokeHostPrimary() {
        (activity as? Host)?.openFHK()
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        closeListener?.onDismiss(dialog)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        GoldenRewardFragmentBinding.inflate(inflater, container, false)

    override fun getTrackingName(): String = A148vvAvvv2("", "")

    override fun setupViews() {
        initView()
        initData()
        initListener()
    }

    fun initView() {
        showDc()

        // Recomputes on every emission; an emission with no record whose huge flag is set is
        // skipped.
        WithdrawDatabaseProvider.getInstance().observeAll().onEach {
            val coins = it.firstOrNull { it2 -> it2.huge } ?: return@onEach
            // Integer division by the rate truncated to Int: cash 550 at a rate of 100 gives 5.
            val labor = coins.cash / TaskStore.instance.rewardRate.toInt()
            binding.coinNumText.text = labor.toString()
            // Divides by the untruncated rate, so 320 coins at a rate of 100.0 give 3.2.
            val cur = WalletController.coinCountFlow.value / TaskStore.instance.rewardRate
            if (cur >= labor) {
                binding.tipText.text = A148vvAvvv2("", "")
            } else {
                // The shortfall is rounded half-up to two places: labor 5 and cur 3.2 give 1.80.
                val str = A148vvAvvv2("", "") + BigDecimal.valueOf(labor.toDouble() - cur)
                    .setScale(2, RoundingMode.HALF_UP) + A148vvAvvv2("", "") + labor + ""
                val span = SpannableString(str)
                val color = Color.parseColor(A148vvAvvv2("", ""))
                // Colours the text from index 2 up to the first occurrence of the marker string.
                span.setSpan(object : ColorClickableSpan(color) {
                    override fun onClick(widget: View) {

                    }
                }, 2, span.indexOf(A148vvAvvv2("", "")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.tipText.text = span
            }
            // Progress is cur truncated toward zero, so 3.2 of 5 shows 3.
            binding.progressBar.max = labor
            binding.progressBar.progress = cur.toInt()
        }.launchIn(this)
    }

    fun initData() {

    }

    fun initListener() {
        // The 700 ms guard keeps a double tap from dismissing twice and opening two coin tasks.
        binding.closeView.setSafeOnClickListener {
            hideImmersion()
            dismissAllowingStateLoss()
            // 45 is the coin amount handed to AdManager.createCoinTask.
            showCoinDialog(45)
        }
    }

    // Leaves the immersive mode: the system bars come back before the dialog closes.
    private fun hideImmersion() {
        // Nothing to restore once the fragment is detached from its activity.
        val window = activity?.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
    }

    // A click listener that ignores a second click within 700 ms.
    private fun View.setSafeOnClickListener(block: (View) -> Unit) {
        // lastClick is captured per call, so each view gets its own 700 ms window.
        var lastClick = 0L
        setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClick > 700L) {
                lastClick = SystemClock.elapsedRealtime()
                block(it)
            }
        }
    }

    private fun showDc() {
        // Shows the remaining seconds, then hides the label and closes automatically
        val countdown = Interval(5, 1, TimeUnit.SECONDS)
            .subscribe {
                binding.countdownText.text = getString(R.string.close_countdown, (end - count).toString())
            }
            .finish {
                hideInvisible(binding.countdownText)
                // Closing through the same click handler also opens the coin task; it is skipped
                // when the close view is not clickable.
                if (binding.closeView.isClickable) binding.closeView.performClick()
            }
            .start()
        // Cancels the countdown when the view is destroyed so its finish block never touches a
        // released binding.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) countdown.cancel() })
    }

    private fun showCoinDialog(coinNum: Int) {
        // The task goes on the activity's fragment manager rather than this fragment's, so it can
        // remain after this dialog closes.
        launch {
            val task = AdManager.createCoinTask(coinNum)
            task.setOnRewardListener(rewardListener)
            task.setDismissCallback(dismissListener)

            // Cleared after handing it to the task, so this fragment no longer refers to it.
            dismissListener = null

            activity?.supportFragmentManager?.let {
                task.show(it, A148vvAvvv2("", ""))
            }
            invokeHostPrimary()
            invokeHostSecondary()
            dismissAllowingStateLoss()
        }
    }

}
