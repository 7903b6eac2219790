/*
 * Shows a dialog pinned to the top of the screen with no dimming behind it, displaying a title and
 * a body text. newInstance puts both strings into the fragment's argument Bundle, and setupViews
 * later reads them back into the bound title and content views.
 */
package app.reward

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.BaseBindingDialogFragment
import app.ui.binding.HintDialogBinding
import app.util.DisplayUtils
import app.util.Strings
import app.utils.dpToPx

/**
 * 顶部提示弹窗，显示标题和内容
 */
class HintDialog : BaseBindingDialogFragment<HintDialogBinding>() {

    companion object {
        fun newInstance(hintTitle:String, hintContent:String): HintDialog {
            val fragment = HintDialog()
            val args = Bundle()
            args.putString(Strings.decode("", ""), hintTitle)
            args.putString(Strings.decode("", ""), hintContent)
            fragment.arguments = args
            return fragment
        }
    }


    override fun getTrackingName() = Strings.decode("", "")

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HintDialogBinding {
        return HintDialogBinding.inflate(inflater, container, false)
    }

    /**
     * A dim amount of zero leaves the content behind the dialog fully visible.
     */
    override fun getDimAmount() = 0f

    // 屏幕宽度减去 70dp
    override fun getWindowWidth() = (DisplayUtils.screenWidth(requireContext()) - 70f.dpToPx(requireContext())).toInt()

    /**
     * Combining the flags anchors the window to the top edge and centres it horizontally.
     */
    override fun getGravity() = Gravity.CENTER_HORIZONTAL or Gravity.TOP

    override fun setupViews() {
        // If the arguments or this entry are missing, the view keeps its layout text.
        arguments?.getString(Strings.decode("", ""))?.let {
            binding.titleView.text = it
        }
        arguments?.getString(Strings.decode("", ""))?.let {
            binding.contentView.text = it
        }
    }

}
