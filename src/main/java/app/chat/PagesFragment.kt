/*
 * Shows a titled list of conversations fed by a view model. setupViews offsets the title by the
 * status bar height, attaches the adapter, starts collecting the view model's conversation flow
 * into it, and passes the start and end integers from the arguments to the view model. onResume
 * calls the status bar helper with the activity each time the fragment resumes.
 */
package app.chat

import app.R
import app.databinding.AdSourceCodes
import app.res.BaseBindingFragment
import app.statusbar.StatusBarHelper
import app.util.StringDecoder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

class PagesFragment : BaseBindingFragment<AdSourceCodes>() {
    companion object {
        @JvmField
        val ARG_START = StringDecoder.decode(
            "", ""
        )
        @JvmField
        val ARG_END = StringDecoder.decode(
            "", ""
        )
    }

    override fun getScreenName(): String {
        return StringDecoder.decode(
            "", ""
        )
    }

    private val viewModel: ChatListViewModel by viewModels()

    /**
     * Lazy, because requireContext() throws if the fragment is not attached, and the first access
     * happens in setupViews.
     */
    private val pageAdapter: SearchResultAdapter by lazy { SearchResultAdapter(requireContext()) }

    override fun setupViews() {
        // The cast requires the title's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        val lp = binding.text.layoutParams as LinearLayout.LayoutParams
        // 设置 topMargin 为状态栏高度
        lp.setMargins(0, StatusBarHelper.getStatusBarHeight(requireContext()), 0, 0)
        lifecycleScope.launchWhenCreated {
            // Collection is cancelled when the fragment drops below STARTED and restarts when it
            // returns, so the adapter is updated only while the fragment is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.conversations.collect { pageAdapter.updateItems(it, true) }
            }
        }

        binding.text.text = getString(R.string.page_title, 2)

        binding.recyclerView.adapter = pageAdapter


        // With no arguments, addConversation is skipped; a missing key reads as 0 from getInt.
        arguments?.let {
            viewModel.addConversation(it.getInt(ARG_START), it.getInt(ARG_END))
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AdSourceCodes {
        return AdSourceCodes.inflate(inflater, container, false)
    }

    override fun onResume() {
        super.onResume()
        StatusBarHelper.setStatusBarLight(requireActivity(), true)
    }
}
