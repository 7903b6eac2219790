/*
 * Shows an about screen backed by AboutBinding. setupViews registers the fragment as click
 * listener for three buttons and fills in the version text. onClick then sends each button to one
 * action: opening AboutActivity, showing a toast with the installed version name, or calling
 * AppInfoHelper.showMessage.
 */
package app.dialog4

import app.about.AboutActivity
import app.binding.AboutBinding
import app.res.BaseBindingFragment
import app.util.Strings
import app.utils.ToastUtils
import app.webview.AppInfoHelper
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class AboutFragment : BaseBindingFragment<AboutBinding>(), View.OnClickListener {
    override fun getScreenName(): String = Strings.decode("", "")

    override fun setupViews() = with(binding) {
        aboutButton.setOnClickListener(this@AboutFragment)
        feedbackButton.setOnClickListener(this@AboutFragment)
        webViewButton.setOnClickListener(this@AboutFragment)

        // The label is a decoded prefix followed by versionName, which the package manager reads
        // for this app's own package.
        versionText.text = buildString {
            append(Strings.decode("", ""))
            append(
                requireContext().packageManager
                    .getPackageInfo(requireContext().packageName, 0).versionName
            )
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AboutBinding =
        AboutBinding.inflate(inflater, container, false)

    override fun onClick(v: View?) {
        // Matches the clicked view by identity against the bound buttons; a click from any other
        // view does nothing.
        when (v) {
            binding.aboutButton -> startActivity(Intent(requireContext(), AboutActivity::class.java))
            // Reads versionName from the package manager again instead of reusing versionText.
            binding.feedbackButton -> ToastUtils.show(
                Strings.decode("", "") + requireContext().packageManager
                    .getPackageInfo(requireContext().packageName, 0).versionName
            )
            binding.webViewButton -> {
                AppInfoHelper.showMessage(requireContext())
            }
        }
    }
}
