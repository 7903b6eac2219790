/*
 * Shows a list of days with a summary line; setupViews starts two collectors on the view model's
 * days and loading flows, and tapping the summary calls refresh.
 */
package app.checkin

import app.binding.PhotosBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.res.BaseBindingFragment
import app.util.Strings

class DayFragment : BaseBindingFragment<PhotosBinding>() {

    override fun getScreenName(): String = Strings.decode("", "")
    private val viewModel by viewModels<DayViewModel>()
    /**
     * Lazy, so requireContext runs only when setupViews first uses the adapter, after the fragment
     * is attached.
     */
    private val adapter by lazy { DayAdapter2(requireContext()) }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = PhotosBinding.inflate(inflater, container, false)

    override fun setupViews() {
        binding.recyclerView.adapter = adapter
        // This collector is tied to the fragment's lifecycle and ends when it is destroyed.
        lifecycleScope.launchWhenCreated {
            viewModel.days.collect {
                if (it == null) {
                    adapter.items.clear()
                } else {
                    adapter.updateItems(it, true)
                }

                // Count of enabled days, or "null" when there is no list
                binding.summaryView.text = "${Strings.decode("", "")}${it?.count { it.enabled }}天"
            }
        }
        lifecycleScope.launchWhenCreated {
            viewModel.loading.collect {
                // While loading is true the summary is disabled, so taps on it don't reach the
                // click listener.
                binding.summaryView.isEnabled = !it
            }
        }
        binding.summaryView.setOnClickListener {
            viewModel.refresh()
        }
    }
}
