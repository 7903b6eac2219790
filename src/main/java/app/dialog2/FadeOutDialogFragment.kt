/*
 * Shows an exit dialog with two animation views. The first hides itself when its animation ends.
 * The second is started here and dismisses the dialog when it ends. Setup also stores 7990 under a
 * preference key, the same number CountdownDialogFragment2 falls back on.
 */
package app.dialog2

import AppPreferences.PreferencesProvider
import android.animation.Animator
import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.BaseBindingDialogFragment
import app.ui.binding.ExitBinding
import app.util.StringDecoder
import app.utils.hideGone

class FadeOutDialogFragment : BaseBindingDialogFragment<ExitBinding>() {

    override fun getTrackingName(): String = StringDecoder.decode("", "")

    override fun setupViews() {
        binding.primaryAnim.apply {
            setAnimation(StringDecoder.decode("", ""))
            setImageAssetsFolder(StringDecoder.decode("", ""))
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    // Gone rather than invisible, so the view gives up its layout space once done.
                    hideGone(binding.primaryAnim)
                }
            })
        }
        binding.secondaryAnim.apply {
            setAnimation(StringDecoder.decode("", ""))
            setImageAssetsFolder(StringDecoder.decode("", ""))
            // Ending this animation is what closes the dialog; nothing else in this class calls
            // dismiss.
            playAnimation()
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    dismiss()
                }
            })
        }
        // Written on every setup, so each time this dialog is set up the stored value is reset to
        // 7990.
        with(PreferencesProvider.get()) { putLong(StringDecoder.decode("", ""), 7990L) }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = ExitBinding.inflate(inflater, container, false)

    override fun onDestroy() {
        super.onDestroy()
        // Stops both animations once the fragment is destroyed, so they do not keep playing.
        binding.primaryAnim.cancelAnimation()
        binding.secondaryAnim.cancelAnimation()
    }

    companion object {
        @JvmStatic
        fun newInstance() = FadeOutDialogFragment()
    }

}
