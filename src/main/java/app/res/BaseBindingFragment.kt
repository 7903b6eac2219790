/*
 * Base fragment that gets its view binding from the subclass, stores it in binding, and on view
 * creation logs a screen start, may mark the window secure, then calls setupViews. Resume and
 * pause are logged too unless shouldTrackScreen returns false. Dialog and hint helpers act only
 * when the host activity is an AppHost.
 */
package app.res

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.events.EventTracker
import app.util.StringDecoder
import app.utils.FeatureGate

abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {

    /**
     * Assigned in onCreateView, so reading it earlier throws, which is why hideKeyboard checks
     * isInitialized first.
     */
    lateinit var binding: VB

    /**
     * Asks an AppHost to dismiss its themed dialog; a detached fragment has a null activity, which
     * fails the is-check, so nothing happens.
     */
    fun showHostProgress() {
        val act = activity
        if (act is AppHost) act.dismissThemedDialog()
    }

    fun hideHostProgress() {
        // Unlike the helpers that read activity, requireActivity throws when the fragment is not
        // attached.
        val act = requireActivity()
        if (act is AppHost) act.dismissHintDialog()
    }

    fun hideKeyboard(){
        // Returns before onCreateView or after detach, because the window token comes from
        // binding.root.
        if (!this::binding.isInitialized || this.context == null)
            return
        val d = this.context!!.getSystemService(StringDecoder.decode("",""))
        val imm = d as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    abstract fun getScreenName(): String

    open fun shouldTrackScreen(): Boolean = true

    abstract fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): VB

    fun notifyHostDialog() {
        val act = activity
        if (act is AppHost) act.showThemedDialog()
    }

    fun showHintRes(hintTextRes: Int) {
        val act = requireActivity()
        if (act is AppHost)
            act.showHintResource(hintTextRes,requireActivity().supportFragmentManager)
    }

    fun showHintText(hintText: String = "") {
        val act = requireActivity()
        if (act is AppHost)
            act.showHintDialog(hintText,requireActivity().supportFragmentManager)
    }

    abstract fun setupViews()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (shouldTrackScreen()) EventTracker.instance
            .trackStart(getScreenName() + StringDecoder.decode("",""))

        // The secure flag goes on the whole activity window, so it covers every view in it.
        if (FeatureGate.instance.isAllowed()) {
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // Runs last, so subclasses find the binding set and the window flags applied.
        setupViews()
    }

    override fun onPause() {
        super.onPause()
        if (shouldTrackScreen()) EventTracker.instance
            .trackPause(getScreenName() + StringDecoder.decode("",""))
    }

    override fun onResume() {
        super.onResume()
        if (shouldTrackScreen()) EventTracker.instance
            .trackResume(getScreenName() + StringDecoder.decode("",""))
    }
}
