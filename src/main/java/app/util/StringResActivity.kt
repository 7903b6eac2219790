/*
 * Hosts StringResFragment: it styles the status bar, moves the close button below the status bar,
 * then adds the fragment into the container, and closing finishes the activity.
 */
package app.util

import android.graphics.Color
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import app.R
import app.dialog4.StringResFragment
import app.res.AppHost
import app.res.StringResViewModel
import app.statusbar.StatusBarHelper
import app.ui.binding.StringResBinding

class StringResActivity : AppHost() {
    private val viewModel by viewModels<StringResViewModel>()
    override fun getViewModel(): StringResViewModel = viewModel
    override fun getScreenName(): String = StringDecoder.decode("", "")
    /**
     * Built once on first access, so initViews and getViewBinding get the same binding.
     */
    private val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { StringResBinding.inflate(layoutInflater) }

    override fun initViews() {
        StatusBarHelper.setStatusBarStyle(this, Color.WHITE, true)
        val layoutParams = binding.closeButton.layoutParams as ConstraintLayout.LayoutParams
        // The top margin is the status bar height plus margin_16; for example, 72 px plus 48 px
        // gives 120 px.
        layoutParams.setMargins(
            resources.getDimension(R.dimen.margin_16).toInt(),
            StatusBarHelper.getStatusBarHeight(this) + resources.getDimension(R.dimen.margin_16).toInt(),
            0, 0
        )
        binding.closeButton.setOnClickListener { onCloseClick(it) }
        // commitAllowingStateLoss does not throw after state is saved, but this add may then be
        // lost on restore.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, StringResFragment(), StringDecoder.decode("", ""))
            .commitAllowingStateLoss()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    override fun getViewBinding(): StringResBinding {
        return binding
    }

}
