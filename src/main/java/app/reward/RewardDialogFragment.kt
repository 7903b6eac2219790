/*
 * Shows a full-screen reward dialog that cannot be cancelled by back press or outside touch. It
 * animates coins, loads a banner ad and shows collection progress out of five. Tapping collect
 * requests an ad in slot 2000; once that ad reports its event, reportAdEvent starts a TaskStore
 * task for this dialog's position. A TaskRecord posted on EventBus with the same position then
 * leads to rewardCoins. A lazy Interval countdown runs only while the window has focus and awards
 * five coins when it finishes. Dismissing the dialog posts a NoviceState carrying the novice
 * argument.
 */
package app.reward

import ads.flyweight.AdCallbacks
import ads.flyweight.AdEventLog
import ads.flyweight.AdFlyweight
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.timer.Interval
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.animation.createCoinLayerAnimator
import app.animation.createHandWaveAnimator
import app.animation.createPulseAnimator
import app.api.error.ApiError
import app.bmi.ErrorReporter
import app.eventbus.EventBus
import app.events.EventTracker
import app.log.Logger
import app.task.AdRecord
import app.reward.task.TaskStore
import app.res.R
import app.reward2.WalletController
import app.task.TaskRecord
import app.task.TaskReward
import app.ui.binding.RewardDialogBinding
import app.util.StringDecoder
import app.utils.AppContextHolder
import app.utils.ToastUtils
import app.utils.hideGone
import app.utils.showView
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardDialogFragment : BaseBindingFragment<RewardDialogBinding>(), AdListener, AdCallbacks {

    /**
     * Read lazily from the arguments that newInstance writes, so its key must match the one used
     * there and arguments must be set before first access.
     */
    private val taskPosition: String by lazy { arguments?.getString(StringDecoder.decode("", "")) ?: StringDecoder.decode("", "") }
    /**
     * Defaults to false when there are no arguments.
     */
    private val novice by lazy { arguments?.getBoolean(StringDecoder.decode("", "")) ?: false }

    override fun getDimAmount() = 0F

    override fun getWindowHeight() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Set at the start of setupViews; the countdown callbacks check it so they do not write to the
     * binding before the views are set up.
     */
    private var started = false

    override fun setupViews() {
        started = true
        dialog?.window?.apply {
            setType(99)
        }
        // Warms these slots before any request; slot 2000 is the one the collect button asks for
        // later.
        AdSlotLoader.instance.preloadAd(2000)
        AdSlotLoader.instance.preloadAd(1020)
        // Both are disabled, so the dialog ends only through the close button or the app's own
        // calls.
        setOutsideTouchCancelable(false)
        setCancelable(false)
        val collectBtnScale = createPulseAnimator(binding.collectButton)
        val handWrap = binding.leftCoin.createHandWaveAnimator(binding.rightCoin)
        val coinAnim = binding.coinLayer.createCoinLayerAnimator()
        coinAnim.addListener(ChainAnimatorListener(collectBtnScale, handWrap))
        coinAnim.start()
        // The close button appears only after 3.5 seconds; the job is cancelled with
        // lifecycleScope if the fragment goes away first.
        lifecycleScope.launch {
            delay(3500)
            binding.closeButton.showView()
        }
        // Banner request for slot 1041 sized by a dimension with height 0; a failure is ignored
        // and leaves adContainer empty.
        AdSlotLoader.instance.requestAd(
            1041,
            adWidth = resources.getDimension(R.dimen.reward_banner_width).toInt(),
            adHeight = 0,
            adListener = object : AdListener {
                override fun onAdReady(adFlyweight: AdFlyweight) {
                    activity?.let { adFlyweight.show(it, binding.adContainer, null) }
                }

                override fun onAdFailed() {
                }
            },
            scope = lifecycleScope,
        )

        binding.collectButton.setOnClickListener {
            // Disabled at once so a second tap cannot start another ad request.
            it.isClickable = false
            invokeHostTertiary()
            EventTracker.trackClick(getTrackingName() + StringDecoder.decode("", ""))
            EventTracker.trackExpose(getTrackingName() + StringDecoder.decode("", ""))
            // This fragment is the listener, so the result lands in onAdReady or onAdFailed below.
            AdSlotLoader.instance.requestAd(2000, adListener = this@RewardDialogFragment, scope = lifecycleScope)
        }
        binding.closeButton.setOnClickListener {
            EventTracker.trackClick(getTrackingName() + StringDecoder.decode("", ""))
            binding.closeButton.hideGone()
            dismissAllowingStateLoss()
        }

        val wallet = WalletController
        val cnt = wallet.collectedCount
        // Integer percent of five, for example 3 collected gives 300 / 5 = 60.
        binding.progressBar.progress = cnt * 100 / 5
        binding.progressText.text = getString(R.string.reward_progress, cnt, 5)
        if (cnt >= 5) {
            binding.rewardText.text = StringDecoder.decode("", "")
        } else {
            // Remaining count is never negative. The first span runs from index 2 up to the
            // marker's first index; the second starts three characters after that index and runs
            // to the end.
            val rewardText = SpannableString(getString(R.string.reward_remaining, (5 - cnt).coerceAtLeast(0)))
            rewardText.setSpan(PlainColorSpan(Color.parseColor(StringDecoder.decode("", ""))), 2, rewardText.indexOf(StringDecoder.decode("", "")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            rewardText.setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))), rewardText.indexOf(StringDecoder.decode("", "")) + 2 + 1, rewardText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.rewardText.text = rewardText
        }
        // Each TaskReward event re-reads the wallet count and redraws progress.
        EventBus.observe<TaskReward>(this) {
            lifecycleScope.launch {
                val count = WalletController.collectedCount
                binding.progressBar.progress = count * 100 / 5
                binding.progressText.text = getString(R.string.reward_progress, count, 5)
            }
        }
        EventBus.observe<TaskRecord>(this) {
            lifecycleScope.launch {
                val count = WalletController.collectedCount
                binding.progressBar.progress = count * 100 / 5
                binding.progressText.text = getString(R.string.reward_progress, count, 5)
            }
            // Only records for this dialog's task position award coins here.
            if (it.position == taskPosition) {
                // If a pending slot is set and can show, its ad is shown first and coins are
                // awarded only when that ad fails; otherwise coins are awarded directly.
                if (pendingCoins != null && AdSlotLoader.instance.canShowAdInSlotSized(pendingCoins!!, 0, 0)) {
                    AdSlotLoader.instance.requestAd(pendingCoins!!, adListener = object : AdListener {
                        override fun onAdReady(adFlyweight: AdFlyweight) {
                            activity?.let { adFlyweight.show(it, binding.rootLayout, this@RewardDialogFragment) }
                        }
                        override fun onAdFailed() {
                            rewardCoins(it.reward)
                        }
                    }, scope = lifecycleScope)
                } else {
                    rewardCoins(it.reward)
                }

            }
        }
        lifecycleScope.launch {
            // Each time the lifecycle reaches CREATED, the countdown is synced with the current
            // window focus before polling starts; the block is cancelled when the lifecycle drops
            // below CREATED.
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                setFocused(requireView().hasWindowFocus())
                pollWindowFocus()
            }
        }
    }

    val isNovice
        get() = novice

    private var firstResume = true

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = RewardDialogBinding.inflate(inflater, container, false)

    /**
     * Listeners learn, after dismissal, whether this dialog was the novice one.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        EventBus.post(NoviceState(isNovice))
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
        }
    }

    /**
     * Chooses one of two decode inputs by isNovice; every tracking event name in this class starts
     * with this result.
     */
    override fun getTrackingName() = StringDecoder.decode(if (isNovice) "" else "", "")

    /**
     * Pauses the countdown before the views go, so its callbacks do not act on a dead binding.
     * Because countdown is lazy, this creates the Interval if it was never used.
     */
    override fun onDestroyView() {
        countdown.pause()
        super.onDestroyView()
    }

    var windowFocused = false

    /**
     * Ties the countdown to window focus: it resumes when focused and pauses otherwise.
     */
    fun setFocused(flag: Boolean) {
        if (flag) {
            Logger.info(StringDecoder.decode("", ""))
            countdown.resume()
        } else {
            Logger.info(StringDecoder.decode("", ""))
            countdown.pause()
        }
    }

    private var pendingCoins: Int? = null

    /**
     * Interval of 4 with a 1-second period; each tick shows its value plus one, and finishing
     * awards five coins. Both callbacks do nothing until started is set.
     */
    private val countdown by lazy {
        Interval(4, 1, TimeUnit.SECONDS)
                .subscribe {
                    if (started) {
                        binding.textCountdown.text = (it + 1).toString()
                    }
                }
                .finish {
                    if (started) {
                        rewardCoins(5)
                    }
                }
    }

    /**
     * launchWhenResumed holds the text update until the fragment is resumed; the whole message
     * gets one color.
     */
    fun rewardCoins(coinNum: Int) {
        lifecycleScope.launchWhenResumed {
            val text = SpannableString(getString(R.string.reward_coins, coinNum))
            text.setSpan(PlainColorSpan(Color.parseColor(StringDecoder.decode("", ""))), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.rewardText.text = text
        }
    }

    /**
     * After the full-screen ad shows, a load event is tracked and the banner slot is refreshed
     * using the refresh-width dimension.
     */
    override fun onAdShown() {
        EventTracker.trackLoad(getTrackingName() + StringDecoder.decode("", ""))
        AdSlotLoader.instance.refreshAd(
            1041,
            AppContextHolder.context!!.resources.getDimension(R.dimen.reward_banner_refresh_width).toInt(),
            0,
        )
    }

    override fun onAdClicked() {
    }

    /**
     * invokeHostPrimary runs before the ad is shown in rootLayout. Passing this as callbacks
     * routes onAdShown and reportAdEvent back here.
     */
    override fun onAdReady(adFlyweight: AdFlyweight) {
        EventTracker.trackShow(getTrackingName() + StringDecoder.decode("", ""))
        invokeHostPrimary()
        activity?.let { adFlyweight.show(it, binding.rootLayout, this) }
    }

    /**
     * On failure the user gets a toast, and the same host call as on success is still made.
     */
    override fun onAdFailed() {
        ToastUtils.error(StringDecoder.decode("", ""))
        invokeHostPrimary()
    }

    override fun onAdError(adError: ApiError) {
        ErrorReporter.report("", "", ToastUtils)
    }

    /**
     * Logs the ad and starts a task for this position with an AdRecord built from the reported
     * values; the TaskRecord observer in setupViews handles events whose position matches.
     */
    override fun reportAdEvent(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
        AdEventLog.log("", "", uuid, "", "", adId, "", "", requestId)
        EventTracker.trackEvent(getTrackingName() + StringDecoder.decode("", ""))
        showHint(StringDecoder.decode("", ""))
        TaskStore.startTask(taskPosition, AdRecord(uuid, slotId, platformId, adId, price, adActivityTime))
    }

    companion object {
        /**
         * Stores both values under the keys the lazy properties read. Fragment arguments are
         * restored on recreation, unlike constructor parameters.
         */
        fun newInstance(taskPosition: String, novice: Boolean = false): RewardDialogFragment {
            val df = RewardDialogFragment()
            val bundle = Bundle()
            bundle.putString(StringDecoder.decode("", ""), taskPosition)
            bundle.putBoolean(StringDecoder.decode("", ""), novice)
            df.arguments = bundle
            return df
        }
    }

}
