/*
 * A base dialog fragment that takes its view binding from subclasses, styles its window through
 * overridable getters and reports view, pause and resume events to analytics. Lifecycle sets the
 * order: onCreateView stores the binding, then onViewCreated sets up the window, records the view
 * event and finally calls setupViews. The host helpers act only when the activity is an AppHost
 * and otherwise do nothing. The show and dismiss overrides commit even after state is saved, and
 * they skip fragments that are already added or not attached.
 */
package app.res

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.events.Analytics
import app.reward2.WalletItemListener
import app.util.Strings
import app.utils.AppContextHolder2

abstract class BaseBindingDialogFragment<VB : ViewBinding> : DialogFragment() {
    /**
     * Assigned in onCreateView, and reading it earlier throws, so check hasBinding when the timing
     * is uncertain.
     */
    lateinit var binding: VB

    var dismissListener: DismissListener? = null
    var resultListener: WalletItemListener? = null

    open fun setOutsideTouchCancelable(cancelable: Boolean) {
        dialog?.setCanceledOnTouchOutside(cancelable)
    }

    fun setDismissCallback(listener: DismissListener?) {
        dismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is assigned before root is returned, so onViewCreated and setupViews can
        // rely on it.
        binding = createBinding(inflater, container)
        return binding.root
    }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.apply {
            // Size, gravity and dim come from the open getters below, which by default give full
            // width, wrap-content height, centered placement and 0.5 dim.
            setLayout(getWindowWidth(), getWindowHeight())
            setGravity(getGravity())
            setDimAmount(getDimAmount())
            // Blocks screenshots and screen recording when the gate allows it
            if (AppContextHolder2.FeatureGate.isAllowed()) addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            // Zero means no custom animation, so the window's default is kept.
            if (getAnimationStyle() != 0) {
                setWindowAnimations(getAnimationStyle())
            }
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW)
            // The transparent background lets the layout's own shape show instead of the platform
            // dialog frame.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        if (shouldTrackEvents()) {
            // The tracked name is getTrackingName plus the suffix returned by
            // Strings.StringDecoder; pause and resume add the same suffix, so all three events
            // carry one name.
            Analytics.trackView(getTrackingName() + with(Strings.StringDecoder) { "OAACug5y5wE=OMCUEIYEbmHfeNzVn4MD2fzJRYyjpdvO".d() })
        }
        // Called last, after the window setup and view tracking.
        setupViews()
    }

    abstract fun setupViews()

    open fun shouldTrackEvents(): Boolean = true

    abstract fun getTrackingName(): String

    override fun onPause() {
        super.onPause()
        if (shouldTrackEvents()) {
            Analytics.trackPause(getTrackingName() + with(Strings.StringDecoder) { "OAACug5y5wE=OMCUEIYEbmHfeNzVn4MD2fzJRYyjpdvO".d() })
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldTrackEvents()) {
            Analytics.trackResume(getTrackingName() + with(Strings.StringDecoder) { "OAACug5y5wE=OMCUEIYEbmHfeNzVn4MD2fzJRYyjpdvO".d() })
        }
    }

    @CallSuper
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // requireActivity throws if the fragment is already detached when the dismiss arrives.
        dismissListener?.onActivityReady(requireActivity())
    }

    open fun invokeHostPrimary() {
        (activity as? AppHost)?.dismissThemedDialog()
    }

    open fun invokeHostSecondary() {
        (activity as? AppHost)?.dismissHintDialog()
    }

    fun invokeHostTertiary() {
        (activity as? AppHost)?.showThemedDialog()
    }

    fun invokeHostQuaternary() {
        (activity as? AppHost)?.showLoadingDialog()
    }

    fun showHintById(hintTextRes: Int) {
        (activity as? AppHost)?.showHintResource(hintTextRes, requireActivity().supportFragmentManager)
    }

    fun showHint(hintText: String = "") {
        (activity as? AppHost)?.showHintDialog(hintText, requireActivity().supportFragmentManager)
    }

    open fun getWindowWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    open fun getWindowHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getGravity() = android.view.Gravity.CENTER

    open fun getAnimationStyle() = 0

    open fun getDimAmount() = 0.5f

    val hasBinding: Boolean get() = this::binding.isInitialized

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // This guard skips a fragment that is added, visible or being removed, so repeated
            // calls never add it twice; commitAllowingStateLoss lets the add run after
            // onSaveInstanceState.
            if (!isAdded && !isVisible && !isRemoving) {
                val ft = manager.beginTransaction()
                ft.add(this, tag)
                ft.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
        }
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        if (!isAdded && !isVisible && !isRemoving) {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            // Unlike show, this commits at once and has no try/catch, so transaction exceptions
            // reach the caller.
            ft.commitNowAllowingStateLoss()
        }
    }

    override fun dismiss() {
        // A fragment that is not added is left as is instead of being dismissed.
        if (isAdded) super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        if (isAdded) super.dismissAllowingStateLoss()
    }
}
