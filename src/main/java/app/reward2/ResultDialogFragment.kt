/*
 * Shows a full-screen, non-cancelable result dialog with an amount taken from its arguments
 * bundle. The content pops in with an overshoot scale and fade, then three loops pulse the action
 * button, the light and the pointer. newInstance stores the amount under a key that setupViews
 * reads back, so the fragment must be built through newInstance for the amount to appear. The
 * close button appears only after a two-second delay. The action button opens a dialog from
 * AdManager and dismisses this one.
 */
package app.reward2

import ads.slot2.AdManager2.AdSlotLoader
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.lifecycle.lifecycleScope
import app.animation.cancelOnDestroy
import app.statusbar.StatusBarHelper
import app.res.AdManager
import app.res.BaseBindingDialogFragment
import app.ui.binding.DialogResultBinding
import app.util.Strings.StringDecoder
import app.utils.showView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ResultDialogFragment : BaseBindingDialogFragment<DialogResultBinding>() {

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * A zero dim amount leaves whatever is behind the window undimmed.
     */
    override fun getDimAmount(): Float = 0f

    override fun getTrackingName(): String = StringDecoder.decode("", "")

    @JvmField
    var amount: String = StringDecoder.decode("", "")

    override fun setupViews() {
        AdSlotLoader.getInstance().preloadAd(2000)

        // 获取传递的参数
        amount = arguments?.getString(StringDecoder.decode("", "")) ?: StringDecoder.decode("", "")

        // 设置对话框不可取消
        setOutsideTouchCancelable(false)
        // Together with the outside-touch flag, this also stops the back button from dismissing
        // the dialog, so only the two buttons below can close it.
        isCancelable = false

        // 创建各种动画
        val scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.9f).apply {
            addUpdateListener { animation ->
                val scaleValue = animation.animatedValue as Float
                binding.btnAction.scaleX = scaleValue
                binding.btnAction.scaleY = scaleValue
            }
            // REVERSE with INFINITE makes the button swing 1.0 to 0.9 and back forever, one full
            // pulse every 700 ms.
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350
        }

        // The light shrinks all the way to 0 and grows back, so it vanishes at the end of every
        // 350 ms half cycle.
        val shrinkAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            addUpdateListener { animation ->
                val scaleValue = animation.animatedValue as Float
                binding.ivLight.scaleX = scaleValue
                binding.ivLight.scaleY = scaleValue
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350
        }

        // With a single value, ofFloat starts at 0, so the pointer slides diagonally from 0 to 50
        // px and back.
        val translationAnimator = ValueAnimator.ofFloat(50f).apply {
            addUpdateListener { animation ->
                val transValue = animation.animatedValue as Float
                binding.ivPointer.translationX = transValue
                binding.ivPointer.translationY = transValue
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350
        }

        // 初始显示动画
        ValueAnimator.ofFloat(0.3f, 1.0f).apply {
            duration = 300
            interpolator = OvershootInterpolator()

            addUpdateListener { animation ->
                val scale = animation.animatedValue as Float
                binding.layoutContent.scaleX = scale
                binding.layoutContent.scaleY = scale
                binding.layoutContent.alpha = scale
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // The three loops start only after the entrance animation has finished.
                override fun onAnimationEnd(animation: Animator) {
                    scaleAnimator.start()
                    shrinkAnimator.start()
                    translationAnimator.start()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })

            // Inside apply, this is the entrance animator, passed together with the three looping
            // animators.
            cancelOnDestroy(this, scaleAnimator, shrinkAnimator, translationAnimator)
            start()
        }

        // 延迟显示关闭按钮
        lifecycleScope.launch {
            // lifecycleScope cancels this coroutine when the fragment is destroyed, so binding is
            // not touched after that.
            delay(2000)
            binding.ivClose.showView()
        }

        // 设置金额
        binding.tvAmount.text = amount

        // 设置点击事件
        binding.btnAction.setOnClickListener {
            // The next dialog goes on the activity's fragment manager, so it stays up after this
            // fragment is dismissed.
            val nextDialog = AdManager.createDialog(StringDecoder.decode("", ""))
            nextDialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
            // dismissAllowingStateLoss does not throw if the activity state has already been
            // saved.
            dismissAllowingStateLoss()
        }
        binding.ivClose.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onResume() {
        // Runs on every resume, so the status bar style is applied again when the user comes back
        // to the screen.
        super.onResume()
        // 可以安全使用 requireActivity()
        StatusBarHelper.applyStatusBar(requireActivity(), true)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogResultBinding {
        // Passing false leaves attaching the inflated root to the caller.
        return DialogResultBinding.inflate(inflater, container, false)
    }

    companion object {
        fun newInstance(cashNum: String?): ResultDialogFragment {
            return ResultDialogFragment().apply {
                // cashNum may be null, and then setupViews falls back to its default amount.
                arguments = Bundle().apply { putString(StringDecoder.decode("", ""), cashNum) }
            }
        }
    }
}
