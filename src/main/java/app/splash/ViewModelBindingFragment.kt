/*
 * Base for view-binding dialogs that report confirm and cancel taps to the event tracker and then
 * write a matching state into a view model owned by the hosting activity, so whatever observes
 * that state reacts after the dialog. The window takes a fixed width from a dimension resource and
 * a height that follows its content, and two helpers open the terms and privacy pages.
 */
package app.splash

import androidx.annotation.NonNull
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.viewbinding.ViewBinding
import app.events.EventTracker
import app.res.BaseBindingDialogFragment
import app.util.StringDecoder
import app.webpage.WebPageActivity

abstract class ViewModelBindingFragment<VB : ViewBinding> : BaseBindingDialogFragment<VB>() {

    @NonNull
    override fun getTrackingName(): String = StringDecoder.decode("", "")

    // View model shared with the hosting activity
    @field:NonNull
    @JvmField
    val viewModelLazy: Lazy<SplashViewModel> = createViewModelLazy(SplashViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        extrasProducer = { requireActivity().defaultViewModelCreationExtras },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    private fun requireViewModel() = viewModelLazy.value

    override fun getWindowWidth(): Int {
        // The pixel dimension is a float, and toInt drops any fraction.
        return resources.getDimension(R.dimen.form_dialog_width).toInt()
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }


    /**
     * A subclass override that skips super sends no tracking event and sets no state.
     */
    open fun onConfirmClicked() {
        EventTracker.trackError(StringDecoder.decode("", ""))
        requireViewModel().stateFlow.value = Singletons.Confirmed
    }

    open fun onCancelClicked() {
        EventTracker.trackError(StringDecoder.decode("", ""))
        // Cancel sets Quinary, the counterpart of Confirmed from confirm.
        requireViewModel().stateFlow.value = Singletons.Quinary
    }

    fun openTermsPage() {
        WebPageActivity.open(requireContext(), getString(R.string.url_terms))
    }

    fun openPrivacyPage() {
        WebPageActivity.open(requireContext(), getString(R.string.url_privacy))
    }
}
