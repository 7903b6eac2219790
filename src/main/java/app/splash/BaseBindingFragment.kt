/*
 * Base for splash dialog fragments that share the host activity's SplashViewModel. The loading
 * hooks log an event and then write a new value into the view model's splash state. The two open
 * helpers read a URL from string resources and show it in WebPageActivity.
 */
package app.splash

import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.R
import app.events.EventTracker
import app.res.BaseBindingDialogFragment
import app.splash.Singletons as CharCode
import app.util.StringDecoder
import app.webpage.WebPageActivity

abstract class BaseBindingFragment<VB: ViewBinding> : BaseBindingDialogFragment<VB>() {
    /**
     * Activity-scoped, so fragments on the same activity share one instance and one splash state.
     */
    val viewModel by activityViewModels<SplashViewModel>()

    override fun getTrackingName(): String {
        return StringDecoder.decode("", "")
    }

    open fun showLoading() {
        EventTracker.trackEvent(StringDecoder.decode("", ""))
        viewModel.splashState().value = CharCode.Secondary
    }

    open fun hideLoading() {
        EventTracker.trackEvent(StringDecoder.decode("", ""))
        viewModel.splashState().value = CharCode.Tertiary
    }

    fun openPrivacyPolicy() {
        val url = getString(R.string.privacy_url)
        WebPageActivity.open(requireContext(), url)
    }

    fun openTermsOfService() {
        val url = getString(R.string.term_url)
        WebPageActivity.open(requireContext(), url)
    }
}
