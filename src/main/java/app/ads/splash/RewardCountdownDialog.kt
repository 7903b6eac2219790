/*
 * Shows a full-screen dialog that cannot be cancelled; it displays the configured reward points,
 * plays a fade-in and then a scale-in entrance, and runs a countdown that presses the confirm
 * button. setupViews does all of this through the binding made by createBinding, reading values
 * from AppConfigRepository.rewardSystem. A manual tap on the text view, or the countdown finishing
 * while it is still clickable, dismisses the dialog and posts a NoviceTaskUtil and a
 * PlaceholderModel on the MessageBus. Every coroutine runs in lifecycleScope.
 */
package app.ads.splash

import analytics.Tracker
import android.animation.Animator
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import app.reward2.PlaceholderModel
import app.res.AppConfigRepository
import app.res.BaseBindingDialogFragment
import app.res.ResourceIds.StringIds
import app.ui.binding.AdArgsParser
import app.utils.CountdownHelper
import app.utils.hideGone
import app.utils.showView
import services.MessageBus
import services.ServiceLocator
import app.util.StringDecoder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardCountdownDialog : BaseBindingDialogFragment<AdArgsParser>() {
    override fun getTrackingName(): String =
        StringDecoder.decode("", "")

    fun getWidthRatio(): Float = 0.9f
    override fun getGravity(): Int = Gravity.TOP
    /**
     * Both dimensions are MATCH_PARENT, so the window covers the screen and Gravity.TOP has no
     * free space to act on.
     */
    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT


    override fun setupViews() {
        // Back presses and outside touches are both disabled, so the button path is the only way
        // the dialog closes.
        setOutsideTouchCancelable(false)
        setCancelable(false)
        Tracker.track(StringIds.REWARD_DIALOG_SHOW)
        var rewardPoints = AppConfigRepository.rewardSystem.rewardPoints
        // A zero remainder means the points are whole hundreds and can be shown without a
        // fractional part.
        val remainder = rewardPoints % 100
        if (remainder == 0) {
            // The zero-padded text is sized to the digit count of the hundreds value; for example,
            // 300 points gives 3, which has one digit.
            val digits = (rewardPoints / 100).toString().length
            binding.counter.setTextAnimated(NoviceTaskManager.zeroPad(digits), false)
        } else {
            // Pad the integer and fractional parts separately
            val pointsText = (rewardPoints / 100f).toString()
            val parts =
                pointsText.split(
                    StringDecoder.decode("","")
                )
            // Each part is padded to its own length, so the placeholder has the same shape as the
            // number.
            binding.counter.setTextAnimated(NoviceTaskManager.zeroPad(parts[0].length) + "." +
                    NoviceTaskManager.zeroPad(parts[1].length), false)
        }
        if (remainder == 0) {
            // This call replaces the padded placeholder with the real value; for example, 300
            // points with a step of 100 gives 3 by integer division.
            binding.counter.setTextAnimated((rewardPoints / AppConfigRepository.rewardSystem.rewardStep).toString(), false)
        } else {
            // Float division keeps the fraction; for example, 250 points with a step of 100 gives
            // 2.5.
            binding.counter.setTextAnimated((rewardPoints.toFloat() / AppConfigRepository.rewardSystem.rewardStep).toString(), false)
        }

        lifecycleScope.launch {
            // The fade starts 500 ms after setup and runs alpha from 0.2 to 1 over 150 ms.
            delay(500)
            binding.fadeView.showView()
            val fadeAnimator = ValueAnimator.ofFloat(0.2f, 1.0f)
            fadeAnimator.duration = 150
            fadeAnimator.addUpdateListener {
                binding.fadeView.alpha = fadeAnimator.animatedValue as Float
            }
            fadeAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }
                override fun onAnimationEnd(animation: Animator) {
                    // The 180 ms pause needs a coroutine because the listener is not suspending.
                    // The layer then scales from 0.7 to 1 over 250 ms, so it finishes about 1080
                    // ms after setup.
                    lifecycleScope.launch {
                        delay(180)
                        binding.layer.showView()
                        val scaleAnimator = ValueAnimator.ofFloat(0.7f, 1.0f)
                        scaleAnimator.duration = 250
                        scaleAnimator.interpolator = LinearInterpolator()
                        scaleAnimator.addUpdateListener {
                            binding.layer.scaleX = scaleAnimator.animatedValue as Float
                            binding.layer.scaleY = scaleAnimator.animatedValue as Float
                        }
                        scaleAnimator.start()
                    }
                }
                override fun onAnimationCancel(animation: Animator) {
                }
                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            fadeAnimator.start()
        }

        lifecycleScope.launch {
            binding.countdownText.showView()
            // When the countdown ends, the button is clicked automatically
            CountdownHelper.launchCountdown(
                4, lifecycleScope,
                onEachTick = {
                    if (it == 0) {
                        // On a zero tick the label is removed instead of showing 0.
                        binding.countdownText.hideGone()
                    } else {
                        binding.countdownText.text = it.toString() + StringDecoder.decode("","")
                    }
                },
                onFinish = {
                    val textView = binding.text
                    if (textView.isClickable) {
                        // The clickable check stops a second click when the user has already
                        // tapped.
                        textView.performClick()
                    }
                })
        }
        binding.text.setOnClickListener {
            // Clearing clickable first makes the dismiss and the two posts happen only once.
            it.isClickable = false
            dismissAllowingStateLoss()
            ServiceLocator.get(MessageBus::class.java).post(NoviceTaskUtil::class.java.name, NoviceTaskUtil(), 0L)
            ServiceLocator.get(MessageBus::class.java).post(PlaceholderModel::class.java.name, PlaceholderModel(), 0L)
        }
        setOutsideTouchCancelable(false)
        setCancelable(false)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AdArgsParser {
        return AdArgsParser.inflate(inflater, container, false)
    }
}
