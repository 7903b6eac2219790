/*
 * Shows a small, undimmed, wrap-width dialog with one hint text, using a default string resource
 * when no text or an empty one is given. The text is kept in a field so setupViews can apply it
 * once the binding exists. setHintText also sends it to the view through a coroutine that waits
 * until the fragment is resumed. show first removes this fragment from the manager and ignores any
 * exception thrown while showing.
 */
package app.dialog

import app.res.BaseBindingDialogFragment
import app.res.ResourceIds
import app.ui.binding.HintBinding
import app.util.Strings
import app.utils.AppContextHolder2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

class HintDialog(private val cancelable: Boolean = true) :
    BaseBindingDialogFragment<HintBinding>() {

    override fun getTrackingName(): String = Strings.decode("", "")
    override fun shouldTrackEvents(): Boolean = false

    // Inflates with the context's own LayoutInflater instead of the one passed in
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HintBinding = HintBinding
        .inflate(requireContext().getSystemService(Strings.decode("", "")) as LayoutInflater, container, false)

    override fun getDimAmount(): Float = .0f
    override fun getWindowWidth(): Int = WindowManager.LayoutParams.WRAP_CONTENT
    override fun getWindowHeight(): Int = resources.getDimension(ResourceIds.DimenIds.hintDialogHeight).toInt()

    /**
     * This is read from the app-wide context when the dialog is constructed, so that context must
     * already be set or the !! throws.
     */
    private var defaultHint = AppContextHolder2.AppContextHolder.context!!
        .getString(ResourceIds.HintIds.defaultHint)
    private var hintText: String = defaultHint

    /**
     * Outside touches never dismiss the dialog; the back or cancel behaviour follows the
     * constructor flag.
     */
    override fun setupViews() {
        setOutsideTouchCancelable(false)
        isCancelable = cancelable
        binding.hintView.setText(hintText)
    }

    /**
     * The view update waits in launchWhenResumed, so calling this before the view is inflated only
     * stores the text until the fragment resumes.
     */
    fun setHintText(hintText: String) {
        this.hintText = if (hintText.isEmpty()) defaultHint else hintText

        lifecycleScope.launchWhenResumed {
            binding.hintView.setText(this@HintDialog.hintText)
        }
    }

    /**
     * Removing first keeps a repeated show from adding the same fragment twice; any exception is
     * discarded and the dialog is simply not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (ex: Exception) {
        }
    }
}
