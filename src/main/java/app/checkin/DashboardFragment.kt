/*
 * Shows the day's step statistics and a list of weeks, filling the views from flows on
 * CalendarViewModel. setupViews places the top bar, starts one collector per flow, wires the click
 * handlers, starts StepCounterService and attaches the lazily built WeekAdapter. Taps on a week
 * come back through onResult, which saves that item's type in the view model. The newInstance
 * flag, read back through `gone`, hides both function buttons.
 */
package app.checkin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.DashboardBinding
import app.dayStats.StepCalculator
import app.dayStats.StepCounterService
import app.events.AppScopeProvider
import app.events.EventCenter
import app.res.BaseBindingFragment
import app.res.FunctionCall
import app.res.GridSpacingItemDecoration
import app.res.ResourceIds
import app.res.ResultCallback
import app.statusbar.StatusBarHelper
import app.util.Strings
import app.utils.formatDouble
import app.utils.formatFloat
import app.utils.hideGone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DashboardFragment : BaseBindingFragment<DashboardBinding>(), ResultCallback<WeekItem> {

    /**
     * Read lazily from the arguments that newInstance sets; it falls back to false when there are
     * no arguments or the key is absent.
     */
    private val gone by lazy {
        arguments?.getBoolean(Strings.decode("", "")) ?: false
    }

    override fun getScreenName(): String {
        return Strings.decode("", "")
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DashboardBinding {
        return DashboardBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        // Push the top bar below the status bar
        val params = binding.topBar.layoutParams as ConstraintLayout.LayoutParams
        // The dimension and the status bar height are added as floats and then truncated, so 16.5
        // plus 24 gives a top margin of 40.
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(requireContext())
        params.setMargins(
            0,
            (resources.getDimension(ResourceIds.DimenIds.topBarMargin) + statusBarHeight).toInt(),
            0,
            0
        )

        // repeatOnLifecycle cancels this collection when the fragment drops below STARTED and
        // restarts it on each start, so the views are updated only while visible.
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.eventType.collect {
                    binding.stepCount.text = it.toString()
                    binding.progressRing.animateTo(it)
                    binding.distanceText.text =
                        (StepCalculator.toDistance(it) / 100000.0).formatDouble(2).toString()
                    // The count is halved and then divided by 3600, so 14400 gives 7200 and then
                    // 2.0.
                    binding.hoursText.text = (it / 2 / 3600.0f).formatFloat(1).toString()
                    binding.caloriesText.text =
                        StepCalculator.calculateCalories(it).formatDouble(1).toString()
                }
            }
        }

        // Both buttons are removed from the layout when the fragment was created with the flag
        // set.
        if (gone) {
            binding.firstButton.hideGone()
            binding.secondButton.hideGone()
        }

        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.position.collect {
                    binding.valueText.text = it.toString()
                    binding.progressRing.progress = it
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.mode.collect {
                    // Divided by 100000 like the distance, so 150000 is shown as 1.5.
                    binding.ratioText.text = (it / 100000.0).formatDouble(1).toString()
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.weekStart.collect {

                }
            }
        }

        lifecycleScope.launchWhenCreated {
            // This collector is not wrapped in repeatOnLifecycle, so it keeps its subscription
            // across stop and start. A null list empties the adapter's items; any other list goes
            // to updateItems with true.
            viewModel.weeks.collect {
                if (it == null) {
                    adapter.items.clear()
                } else {
                    adapter.updateItems(it, true)
                }
            }
        }

        binding.text.setOnClickListener {
            val intent = Intent()
            intent.action = requireActivity().packageName + Strings.decode("", "")
            startActivity(intent)
        }

        // Both buttons post a FunctionCall event, keyed by its class name
        binding.firstButton.setOnClickListener {
            val call = FunctionCall(Strings.decode("", ""))
            AppScopeProvider.getScopedInstance(EventCenter::class.java)
                .postEvent(FunctionCall::class.java.name, call, 0L)
        }

        binding.secondButton.setOnClickListener {
            val call = FunctionCall(Strings.decode("", ""))
            AppScopeProvider.getScopedInstance(EventCenter::class.java)
                .postEvent(FunctionCall::class.java.name, call, 0L)
        }

        // The service is started from a coroutine on the IO dispatcher rather than on the main
        // thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val stepC = Intent(requireContext(), StepCounterService::class.java)
            requireContext().startService(stepC)
        }

        val spacing = resources.getDimension(ResourceIds.DimenIds.itemSpacing).toInt()
        binding.recycler.addItemDecoration(
            GridSpacingItemDecoration(
                1,
                spacing,
                spacing,
                false
            )
        )
        // This is the adapter's first use on the main thread, which builds it and registers this
        // fragment as its click listener.
        binding.recycler.adapter = adapter

    }

    private val viewModel: CalendarViewModel by viewModels()

    /**
     * Called by WeekAdapter when a week is tapped, because the fragment registered itself as its
     * listener.
     */
    override fun onResult(item: WeekItem) {
        viewModel.saveSelection(item.type)
    }

    /**
     * Built lazily because it needs a context, which only exists once the fragment is attached.
     */
    private val adapter by lazy {
        WeekAdapter(requireContext()).apply {
            setOnItemClickListener(this@DashboardFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the status bar style is set again each time the screen returns.
        StatusBarHelper.setLightStatusBar(requireActivity(), false)
    }


    companion object {
        val FACTORY get() = this
        /**
         * The flag goes into the arguments Bundle under the same key that `gone` reads.
         */
        fun newInstance(goneFunction: Boolean = false): DashboardFragment {
            return DashboardFragment().apply {
                this.arguments = Bundle().apply {
                    this.putBoolean(Strings.decode("", ""), goneFunction)
                }
            }
        }

    }
}
