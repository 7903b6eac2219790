/*
 * Shows a RewardTaskFragment in a container pushed below the status bar. initViews sets the status
 * bar mode, offsets the container by the bar's height, then adds the fragment only if the
 * container holds none.
 */
package app.flop

import android.widget.FrameLayout
import androidx.activity.viewModels
import app.R
import app.res.BaseScreen
import app.res.StringResViewModel
import app.statusbar.StatusBarHelper
import app.util.Strings

class HostActivity : BaseScreen() {

    override val screenName: String
        get() = Strings.decode("", "")

    private val viewModelLazy = viewModels<StringResViewModel>()
    override val vm: StringResViewModel by viewModelLazy

    /**
     * Inflated once on first access; SYNCHRONIZED keeps concurrent first reads from inflating
     * twice.
     */
    private val bindingLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ContainerBinding.inflate(layoutInflater)
    }
    override val binding: ContainerBinding by bindingLazy

    override fun initViews() {
        StatusBarHelper.setStatusBarMode(this, false)
        // Shift the container down by the status bar height
        (binding.users.layoutParams as FrameLayout.LayoutParams)
            .setMargins(0, StatusBarHelper.getStatusBarHeight(this), 0, 0)
        binding.users.initReceiptImageLoader()

        val fragment = RewardTaskFragment()
        // After recreation the fragment manager restores the earlier fragment, so returning here
        // avoids stacking a second copy.
        if (supportFragmentManager.findFragmentById(binding.users.id) != null) return
        supportFragmentManager.beginTransaction()
            .add(binding.users.id, fragment)
            .commitAllowingStateLoss()
    }
}
