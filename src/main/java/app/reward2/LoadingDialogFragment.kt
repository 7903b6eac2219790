/*
 * Shows a full-screen, non-cancellable loading dialog with no dim. setupViews first scales the
 * center view in, and only when that animation ends does a chain listener start the endless ring
 * rotation and dot pulse. In parallel, a ticker advances the progress view and dismisses the
 * dialog when its flow completes. All three animators go to cancelOnDestroy so they stop with the
 * dialog.
 */
package app.reward2

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import androidx.lifecycle.lifecycleScope
import app.animation.cancelOnDestroy
import app.flow.FlowTicker
import app.res.BaseBindingDialogFragment
import app.ui.binding.LoadingDialogBinding
import app.util.StringDecoder
import app.statusbar.StatusBarHelper
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * 加载对话框
 */
class LoadingDialogFragment : BaseBindingDialogFragment<LoadingDialogBinding>() {
    companion object Factory {
        fun newInstance(): LoadingDialogFragment = LoadingDialogFragment()
    }

    /**
     * Starts both given animators together when the observed animation ends, so the looping
     * animations begin only after the entry scale finishes.
     */
    class ChainAnimatorListener(
        private val first: ValueAnimator,
        private val second: ValueAnimator
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            first.start()
            second.start()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    override fun getTrackingName(): String = StringDecoder.decode("", "")

    /**
     * Zero dim leaves the content behind the dialog undimmed.
     */
    override fun getDimAmount(): Float = 0f

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun setupViews() {
        // Outside touches and back presses are both blocked, so the dialog closes only through the
        // dismiss in the ticker's completion.
        setOutsideTouchCancelable(false)
        isCancelable = false
        // A linear, restarting 3000 ms run gives one full turn at constant speed, with no visible
        // pause when it wraps from 360 back to 0.
        val rotateAnimator = ValueAnimator.ofFloat(360f)
        rotateAnimator.addUpdateListener {
            updateRotation(it)
        }
        rotateAnimator.interpolator = LinearInterpolator()
        rotateAnimator.duration = 3000
        rotateAnimator.repeatMode = ValueAnimator.RESTART
        rotateAnimator.repeatCount = ValueAnimator.INFINITE

        // With REVERSE and 800 ms, the dots fade from 0.2 to 1 and back, one full pulse every 1600
        // ms.
        val alphaAnimator = ValueAnimator.ofFloat(0.2f, 1f)
        alphaAnimator.addUpdateListener {
            updateAlpha(it)
        }
        alphaAnimator.duration = 800
        alphaAnimator.repeatMode = ValueAnimator.REVERSE
        alphaAnimator.repeatCount = ValueAnimator.INFINITE

        val scaleAnimator = ValueAnimator.ofFloat(0.3f, 1f)
        scaleAnimator.addUpdateListener {
            updateScale(it)
        }
        // The overshoot pushes the value briefly past 1 before it settles, so the center view
        // bounces as it appears.
        scaleAnimator.interpolator = OvershootInterpolator()
        scaleAnimator.duration = 300
        // The two infinite animators are never started directly; only this listener starts them.
        scaleAnimator.addListener(ChainAnimatorListener(rotateAnimator, alphaAnimator))
        scaleAnimator.start()
        cancelOnDestroy(scaleAnimator, rotateAnimator, alphaAnimator)

        // The tick count is read from pro once, at 100; after that pro counts down inside onEach.
        var pro = 100
        lifecycleScope.launch(Dispatchers.IO) {
            // 每 30ms 推进一次进度，结束后关闭对话框
            FlowTicker.interval(30.toDuration(DurationUnit.MILLISECONDS), count = pro).onEach {
                // Progress is written before the decrement, so the first tick shows 0, the second
                // 1, and so on upward.
                binding.progressView.setProgress(100 - pro)
                pro--
            }.onCompletion {
                // Allowing state loss lets this dismiss run even if the fragment state was already
                // saved when the ticks end.
                dismissAllowingStateLoss()
            }.launchIn(lifecycleScope)
        }
    }

    // 更新旋转角度（入参为0-360f）
    private fun updateRotation(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        binding.ringView.rotation = value
    }

    // 更新透明度（入参为0.2-1f）
    private fun updateAlpha(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        // All three dots share one value, so they pulse in unison.
        binding.dotOne.alpha = value
        binding.dotTwo.alpha = value
        binding.dotThree.alpha = value
    }

    // 更新中心圆的缩放
    private fun updateScale(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        // Scale and alpha share one value, so the center view grows from 30% size while it fades
        // in.
        binding.centerView.scaleX = value
        binding.centerView.scaleY = value
        binding.centerView.alpha = value
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LoadingDialogBinding {
        return LoadingDialogBinding.inflate(inflater, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The status bar is set up again on every resume, not only the first.
        StatusBarHelper.applyStatusBar(requireActivity(), true)
    }
}
