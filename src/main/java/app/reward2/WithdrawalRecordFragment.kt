/*
 * Shows a screen that lists withdrawal records. initViews styles the status bar and toolbar and
 * attaches the adapter. It then starts collecting the view model's records into the adapter, and
 * only after that asks the view model for the first page.
 */
package app.reward2

import android.graphics.Color
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.reward2.BaseBindingScreen
import app.ui.binding.PromoDialogFragment
import app.statusbar.StatusBarHelper
import app.util.StringDecoder.decode

class WithdrawalRecordFragment : BaseBindingScreen<PromoDialogFragment>() {
    @get:JvmName("viewModelValue")
    private val viewModel: WithdrawalViewModel by viewModels()
    @get:JvmName("viewBindingValue")
    val viewBinding by lazy { PromoDialogFragment.inflate(layoutInflater) }
    override fun getViewModel() = viewModel
    override fun getViewBinding() = viewBinding
    private val adapter by lazy { WithdrawalRecordAdapter(this) }

    private var currentPage = 1

    override fun getScreenName(): String = decode("", "")

    override fun initViews() {
        // The toolbar gets a top margin equal to the status bar height so that it sits below the
        // white bar, and the cast requires its parent to be a LinearLayout.
        StatusBarHelper.setStatusBar(this, Color.WHITE, true)
        (viewBinding.toolbar.layoutParams as LinearLayout.LayoutParams)
            .setMargins(0, StatusBarHelper.getStatusBarHeight(this), 0, 0)
        // 启用返回按钮
        viewBinding.toolbar.enableBack()

        viewBinding.toolbar.setTitle(decode("", ""))
        viewBinding.recyclerView.adapter = adapter
        lifecycleScope.launchWhenCreated {
            // Collection runs only while the screen is resumed and restarts on each resume, and
            // null emissions are skipped.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.records.collect { list ->
                    list?.let { adapter.updateItems(it, true) }
                }
            }
        }
        viewModel.fetchPage(currentPage)
    }
}
