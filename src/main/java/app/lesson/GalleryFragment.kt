/*
 * Builds a lesson gallery screen with a banner set below the status bar and a list of lesson items
 * spaced as a two-column grid. setupViews styles the banner, then launches collection of the view
 * model's task flow into the adapter. After that it attaches the adapter and spacing to the
 * recycler and calls loadTasks.
 */
package app.lesson

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.lesson.ScaleType
import app.res.BaseBindingFragment
import app.res.GridSpacingItemDecoration
import app.base.R
import app.databinding.GalleryBinding
import app.util.StringDecoder
import app.statusbar.StatusBarHelper
import kotlinx.coroutines.launch

class GalleryFragment : BaseBindingFragment<GalleryBinding>() {

    private val viewModel: TaskViewModel by viewModels()
    /**
     * Lazy because requireContext only works once the fragment is attached; it is first touched in
     * setupViews.
     */
    private val adapter by lazy { LessonAdapter(requireContext()) }

    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): GalleryBinding = GalleryBinding.inflate(inflater, container, false)

    override fun setupViews() {
        // Push the banner below the status bar.
        (binding.banner.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(0, StatusBarHelper.statusBarHeight(requireContext()), 0, 0)
        }
        binding.banner.apply {
            setScaleType(ScaleType.FILL)
            load()
            setBackgroundColor(Color.WHITE)
            setOverlayColor(Color.parseColor(StringDecoder.decode("", "")))
        }
        lifecycleScope.launch {
            // Null emissions are skipped, and null entries are dropped before the list reaches the
            // adapter.
            viewModel.tasksFlow.collect { contents ->
                contents?.let {
                    adapter.updateItems(it.filterNotNull(), true)
                }
            }
        }
        binding.recycler.apply {
            // The qualified name picks the fragment's adapter, not the RecyclerView's own adapter
            // property inside apply.
            adapter = this@GalleryFragment.adapter
            // getDimension returns pixels as a float, and toInt truncates them.
            addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount = 2,
                    spacing = resources.getDimension(R.dimen.grid_spacing).toInt(),
                )
            )
        }
        viewModel.loadTasks()
    }
}
