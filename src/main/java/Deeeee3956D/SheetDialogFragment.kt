/*
 * Shows a full-screen info dialog with no background dim. It sets the info view's top margin to
 * clear the status bar, sets its title, body and state, and starts its animation. The dialog
 * closes itself when that animation ends. The base class calls these overrides for window size,
 * dim, binding and view setup. `setupViews` reads `binding`, so it depends on `createBinding`
 * having produced it first.
 */
package Deeeee3956D

import android.animation.Animator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.binding.InfoDialogBinding
import app.res.BaseBindingDialogFragment
import app.res.R
import app.statusbar.StatusBarHelper
import app.util.Strings

class SheetDialogFragment : BaseBindingDialogFragment<InfoDialogBinding>(){

    override fun getTrackingName(): String{
        return Strings.decode("", "")
    }

    override fun getDimAmount(): Float{
        // Zero dim leaves whatever is behind the dialog window undarkened.
        return 0F
    }

    override fun getWindowHeight(): Int{
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowWidth():Int{
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun setupViews(){
        // The cast throws if the info view's parent layout does not supply `FrameLayout` params.
        // The top margin is the dimen plus the status-bar height, both in pixels and truncated by
        // `toInt`; for example, 16.5 + 24 gives 40.
        val paramsFI = binding.infoView.layoutParams as FrameLayout.LayoutParams
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(requireContext())
        paramsFI.setMargins(0,
            (resources.getDimension(R.dimen.dialog_top_margin) + statusBarHeight).toInt(),
            0,
            0
        )
        binding.infoView.setTitleText(Strings.decode("", ""))
        binding.infoView.setBodyText(Strings.decode("", ""))
        binding.infoView.setState(0)
        // Only the end callback acts; start, cancel and repeat are ignored.
        binding.infoView.addAnimationListener(object: Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator){
                // do nothing
            }

            override fun onAnimationEnd(animation: Animator){
                // The state-loss variant still dismisses if the animation finishes after the host
                // has saved its state, where a plain `dismiss` would throw.
                dismissAllowingStateLoss()
            }

            override fun onAnimationCancel(animation: Animator){
                // do nothing
            }

            override fun onAnimationRepeat(animation: Animator){
                // do nothing
            }
        })
        binding.infoView.startAnimation()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): InfoDialogBinding{
        // Passing `false` for attach leaves the dialog machinery to attach the inflated root.
        return InfoDialogBinding.inflate(inflater, container, false)
    }

    override fun onResume(){
        super.onResume()
        // This runs on every resume, so the status-bar setting is reapplied each time the dialog
        // returns to the foreground.
        StatusBarHelper.setLightStatusBar(requireActivity(), true)
    }
}
