package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.events.EventTracker
import app.res.StringResViewModel
import app.util.Strings

/**
 * Activity base with its view binding and view model as properties (the property form of
 * app.res.AppHost): sets the binding's root as content, then [initViews]; reports the screen's
 * views, pauses and resumes unless [isAnalyticsEnabled] is off.
 */
abstract class BaseBindingActivity<VB : ViewBinding> : AppCompatActivity() {

    abstract val binding: VB

    abstract val viewModel: StringResViewModel

    abstract fun getScreenName(): String

    abstract fun initViews()

    open fun isAnalyticsEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isAnalyticsEnabled()) {
            EventTracker.trackScreenView("${getScreenName()}${Strings.decode("", "")}")
        }
        setContentView(binding.root)
        initViews()
    }

    override fun onPause() {
        super.onPause()
        if (isAnalyticsEnabled()) {
            EventTracker.trackAppEventOnPause("${getScreenName()}${Strings.decode("", "")}")
        }
    }

    override fun onResume() {
        super.onResume()
        if (isAnalyticsEnabled()) {
            EventTracker.trackAppEventOnResume("${getScreenName()}${Strings.decode("", "")}")
        }
    }
}
