/*
 * Shows a full-screen, non-cancelable dialog that plays an intro layer animation, a progress
 * animation and a per-second countdown. When the countdown ends, the close button appears and
 * confirm is clicked automatically if it is still clickable. Confirm either dismisses and launches
 * through DeviceHelper, or requests an ad and receives the results here, since the dialog is its
 * own AdListener and EventReporter. A shown ad reports back through reportAdEvent, which starts a
 * task, and a matching TaskRecord on the event bus opens a reward dialog and dismisses this one.
 */
package app.reward

import ads.flyweight.AdFlyweight
import ads.flyweight.EventReporter
import app.task.AdRecord
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.animation.createLayerAnimator
import app.animation.createPulseAnimator
import app.api.error.ApiError
import app.splash.DeviceHelper
import app.events.Analytics
import app.messagebus.EventBus
import app.messagebus.EventBusHolder
import app.res.AdManager
import app.res.BaseBindingDialogFragment
import app.res.R
import app.reward.task.TaskStore
import app.task.TaskRecord
import app.ui.binding.AdLoadingBinding
import app.util.Strings
import app.utils.AppContextHolder
import app.utils.CountdownTimer
import app.utils.ToastUtils
import app.utils.showView
import app.widget.FormattedUpdateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class AdLoadingDialog : BaseBindingDialogFragment<AdLoadingBinding>(),
        AdListener,
        EventReporter {

    /**
     * Read from the arguments in setupViews. When true, confirm dismisses and launches through
     * DeviceHelper instead of requesting an ad, and this flag takes precedence in getTrackingName.
     */
    @JvmField
    var showAdOnClose = false

    /**
     * Read from the arguments in setupViews and used only by getTrackingName, where it matters
     * only when showAdOnClose is false.
     */
    @JvmField
    var isCompleteMode = false

    override fun getTrackingName(): String {
        return if (showAdOnClose) Strings.decode("", "") else if (isCompleteMode) Strings.decode("", "") else Strings.decode("", "")
    }

    companion object {
        /**
         * Both flags go into the arguments bundle because setupViews reads them back with
         * requireArguments, which throws for an instance created without this factory.
         */
        fun newInstance(isO: Boolean, isOAttach: Boolean): AdLoadingDialog {
            val dialog = AdLoadingDialog()
            val args = Bundle()
            args.putBoolean(Strings.decode("", ""), isO)
            args.putBoolean(Strings.decode("", ""), isOAttach)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * A zero dim amount with match-parent width and height lets the window cover the screen
     * without darkening what lies behind it.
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

    override fun setupViews() {
        showAdOnClose = requireArguments().getBoolean(Strings.decode("", ""), false)
        isCompleteMode = requireArguments().getBoolean(Strings.decode("", ""), false)
        setOutsideTouchCancelable(false)
        setCancelable(false)

        val buttons = arrayOf(binding.confirmButton)
        val buttonsAnimator = createPulseAnimator(*buttons)

        // A single value makes the animator run from 0 to 360, so each linear 3000 ms pass turns
        // the spinner once, and RESTART with INFINITE repeats it until the animator stops.
        val spinnerAnimator = ValueAnimator.ofFloat(360f).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                binding.spinnerView.rotation = value
            }
            interpolator = LinearInterpolator()
            duration = 3000L
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
        }

        // The pulse and spinner start only after the layer animation has finished
        val layerAnimator = createLayerAnimator(binding.pulseLayer)
        layerAnimator.addListener(
            LoopAnimatorListener(
                pulseAnimator = buttonsAnimator,
                rotateAnimator = spinnerAnimator
            )
        )
        layerAnimator.start()

        // The delay runs in lifecycleScope, so the progress animation never starts if the fragment
        // is destroyed within 250 ms. It then accelerates from 0 to 6.66 over 1200 ms, and
        // FormattedUpdateListener writes each value into progressWidget.
        lifecycleScope.launch {
            delay(250)
            val animator = ValueAnimator.ofFloat(
                0f,
                6.66f
            ).setDuration(1200L)
            animator.interpolator = AccelerateInterpolator()
            animator.addUpdateListener(
                FormattedUpdateListener(
                    receiver = binding.progressWidget,
                    format = "${Strings.decode("", "")}${Strings.decode("", "")}"
                )
            )
            animator.start()
        }

        // Counts down once per second; when finished, the close button shows and confirm is clicked automatically
        var second = 4
        CountdownTimer.periodicFlow(
            interval = 1.toDuration(DurationUnit.SECONDS),
            iterations = second
        ).onEach {
            // The post-decrement shows the current value before lowering it, so successive ticks
            // read 4, 3, 2 and so on.
            binding.countdownText.text = getString(R.string.countdown_seconds, second--)
        }.onCompletion {
            showView(binding.closeButton)
            setOutsideTouchCancelable(false)
            setCancelable(false)
            // The clickable check skips the automatic click once confirm has been pressed, because
            // onConfirmClicked clears clickability and only onAdFailed restores it.
            val enabled = binding.confirmButton.isClickable
            if (enabled) {
                binding.confirmButton.performClick()
            }
        }.launchIn(lifecycleScope)

        binding.confirmButton.setOnClickListener { view ->
            onConfirmClicked(view)
        }

        binding.closeButton.setOnClickListener { view ->
            onCloseClicked(view)
        }

        // The subscription runs on Main.immediate, only while the dialog is at least STARTED, and
        // without replay, so only TaskRecords published after subscribing are handled.
        EventBusHolder.get(EventBus::class.java)
            .subscribe(
                lifecycleOwner = this,
                eventKey = TaskRecord::class.java.name,
                minActiveState = Lifecycle.State.STARTED,
                dispatcher = Dispatchers.Main.immediate,
                replayEvent = false
            ) { task: TaskRecord ->
                if (task.position == Strings.decode("", "")) {
                    AdManager.createDialog(task.reward).show(
                        requireActivity().supportFragmentManager,
                        Strings.decode("", "")
                    )
                    invokeHostPrimary()
                    invokeHostSecondary()
                    dismissAllowingStateLoss()
                }
            }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AdLoadingBinding {
        return AdLoadingBinding.inflate(inflater, container, false)
    }

    private fun onConfirmClicked(view: View) {
        // Clearing clickability first blocks repeat taps and the countdown's automatic click while
        // a launch or ad request is in progress.
        view.isClickable = false
        if (showAdOnClose) {
            Analytics.trackStart(Strings.decode("", ""))
            dismissAllowingStateLoss()
            // The dialog is dismissed before the launch, and the non-null assertion throws if
            // AppContextHolder holds no context.
            DeviceHelper.launchWithReference(AppContextHolder.context!!, Strings.decode("", ""))
        } else {
            Analytics.trackStart(Strings.decode("", ""))
            invokeHostTertiary()
            // This requests slot 2000 in lifecycleScope, while the intro listener preloaded slot
            // 2001. The outcome arrives through the AdListener callbacks below.
            AdSlotLoader.getInstanceLazy().requestAd(
                2000,
                listener = this,
                scope = lifecycleScope
            )
        }
    }

    private fun onCloseClicked(view: View?) {
        dismissAllowingStateLoss()
    }

    override fun onAdLoaded() {
    }

    override fun onAdReady(adFlyweight: AdFlyweight) {
        invokeHostPrimary()
        // Passing this as the EventReporter routes the shown ad's event into reportAdEvent.
        adFlyweight.show(requireActivity(), binding.rootLayout, this)
    }

    override fun onAdClosed() {
    }

    /**
     * Unlike onAdFailed, this path does not restore confirm's clickability, so confirm stays
     * disabled after an error.
     */
    override fun onAdError(adError: ApiError) {
        ToastUtils.error(Strings.decode("", ""))
        invokeHostSecondary()
        invokeHostPrimary()
    }

    override fun onAdFailed() {
        ToastUtils.error(Strings.decode("", ""))
        // Re-enabling confirm lets the user retry the request after a failure.
        binding.confirmButton.isClickable = true
        invokeHostPrimary()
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
        invokeHostPrimary()
        showHint(Strings.decode("", ""))
        // Every reported field except requestId is copied into the AdRecord that starts the task.
        TaskStore.startTask(
            Strings.decode("", ""),
            AdRecord(
                uuid,
                slotId,
                platformId,
                adId,
                price,
                adActivityTime
            )
        )
    }

    /**
     * Chains the animations: when the layer animator ends, it starts the pulse and spinner and
     * preloads slot 2001. This also happens after a cancel, since Animator calls onAnimationEnd
     * after onAnimationCancel.
     */
    class LoopAnimatorListener(
        private val pulseAnimator: Animator,
        private val rotateAnimator: ValueAnimator
    ) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            pulseAnimator.start()
            rotateAnimator.start()
            AdSlotLoader.getInstanceLazy().preloadAd(2001)
        }

        override fun onAnimationRepeat(animation: Animator) {}
    }
}
