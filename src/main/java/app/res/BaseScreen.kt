/*
 * An activity base. onCreate tracks a screen view, sets the subclass's binding root as the content
 * view and only then calls initViews, so the views are attached before setup runs. onResume and
 * onPause track the same screen name with a decoded suffix.
 */
package app.res

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.events.EventTracker
import app.util.Strings

/** AppHost's screen base with its parts as properties: shows [binding], then [initViews]; tracks [screenName]. */
abstract class BaseScreen : AppCompatActivity() {
    abstract val screenName: String
    abstract val vm: StringResViewModel
    abstract val binding: ViewBinding

    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventTracker.trackScreenView("$screenName${Strings.decode("", "")}")
        // The binding must already be usable here, because initViews runs right after.
        setContentView(binding.root)
        initViews()
    }

    override fun onPause() {
        super.onPause()
        EventTracker.trackAppEventOnPause("$screenName${Strings.decode("", "")}")
    }

    override fun onResume() {
        super.onResume()
        EventTracker.trackAppEventOnResume("$screenName${Strings.decode("", "")}")
    }
}
