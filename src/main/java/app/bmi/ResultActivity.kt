/*
 * Shows a result screen by reading a float and a string from the launching intent and passing
 * them, as fragment arguments, to one ResultFragment placed in the container view. The view model
 * and view binding reach the AppHost base through overrides, and the binding is inflated lazily on
 * first access.
 */
package app.bmi

import android.os.Bundle
import androidx.activity.viewModels
import app.bmi.databinding.ResultActivityBinding
import app.res.AppHost
import app.res.StringResViewModel
import app.statusbar.StatusBarHelper
import app.util.Strings

class ResultActivity : AppHost() {

    override fun getScreenName(): String =
        Strings.decode("", "")

    @get:JvmName("viewModelValue")
    private val viewModel by viewModels<StringResViewModel>()
    override fun getViewModel(): StringResViewModel = viewModel

    private val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ResultActivityBinding.inflate(layoutInflater)
    }
    override fun getViewBinding(): ResultActivityBinding = binding

    override fun initViews() {
        StatusBarHelper.setup(this, barTextLight = false)

        // A missing float extra becomes 0f, while a missing string extra stays null and is passed
        // on as is.
        val bmiValue = intent.getFloatExtra(
            Strings.decode("", ""), 0f
        )
        val age = intent.getStringExtra(
            Strings.decode("", "")
        )

        // If a fragment already fills the container, as after the activity is recreated, return so
        // a second ResultFragment is not added on top.
        if (supportFragmentManager.findFragmentById(R.id.container) != null) return
        supportFragmentManager.beginTransaction()
            .add(R.id.container, ResultFragment().apply {
                arguments = Bundle().apply {
                    putFloat(
                        Strings.decode("", ""), bmiValue
                    )
                    putString(
                        Strings.decode("", ""), age
                    )
                }
            })
            .commitAllowingStateLoss()
    }
}
