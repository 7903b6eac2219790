/*
 * Displays a meal plan as three three-column grids for breakfast, lunch and supper, each with a
 * calorie total. setupViews wires the lists and then collects the view model's currentPlan flow,
 * so every emitted plan refills the adapters and rewrites the totals. The done button only asks
 * the view model for the next plan, and the screen changes when that plan arrives through the same
 * flow.
 */
package app.mealplan

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.FragmentStatsBinding
import app.res.BaseBindingFragment
import app.res.GridSpacingItemDecoration
import app.res.ResourceIds
import app.statusbar.StatusBarHelper
import app.util.StringDecoder

class StatsFragment : BaseBindingFragment<FragmentStatsBinding>() {
    override fun getScreenName(): String =
        StringDecoder.decode("", "")

    /**
     * ownerProducer returning this scopes the view model to this fragment, so it is not shared
     * with the activity.
     */
    private val statsViewModel: MealPlanViewModel by viewModels(
        ownerProducer = { this }
    )

    /**
     * Lazy creation is needed because requireContext() throws before the fragment is attached;
     * each adapter is built on first use in setupViews.
     */
    private val firstListAdapter: StatsAdapter by lazy { StatsAdapter(requireContext()) }
    private val secondListAdapter: StatsAdapter by lazy { StatsAdapter(requireContext()) }
    private val thirdListAdapter: StatsAdapter by lazy { StatsAdapter(requireContext()) }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentStatsBinding {
        return FragmentStatsBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        with(binding) {
            // The cast requires topBar's parent to be a ConstraintLayout; the top margin equal to
            // the status bar height keeps the bar below it.
            val layoutParams = binding.topBar.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(0, StatusBarHelper.getStatusBarHeight(requireContext()), 0, 0)

            val spanCount = 3
            val spacing = resources.getDimension(ResourceIds.DimenIds.gridSpacing).toInt()
            firstList.addItemDecoration(
                GridSpacingItemDecoration(spanCount, spacing, spacing, false)
            )
            firstList.adapter = firstListAdapter

            secondList.addItemDecoration(
                GridSpacingItemDecoration(spanCount, spacing, spacing, false)
            )
            secondList.adapter = secondListAdapter

            thirdList.addItemDecoration(
                GridSpacingItemDecoration(spanCount, spacing, spacing, false)
            )
            thirdList.adapter = thirdListAdapter

            doneButton.setOnClickListener {
                statsViewModel.showNextPlan()
            }

            lifecycleScope.launchWhenCreated {
                statsViewModel.currentPlan.collect { plans ->
                    if (plans != null) {
                        plans.breakfast?.let { firstListAdapter.updateItems(it, true) }
                        plans.lunch?.let { secondListAdapter.updateItems(it, true) }
                        plans.supper?.let { thirdListAdapter.updateItems(it, true) }

                        // A missing meal list shows as "null"; missing items count as 0
                        binding.breakfastTotal.text = "${plans.breakfast?.sumOf { it?.calorie ?: 0 }}" + StringDecoder.decode("", "")
                        // For example, lunch items with 400, null and 250 calories give "650"
                        // followed by the decoded suffix.
                        binding.lunchTotal.text = "${plans.lunch?.sumOf { it?.calorie ?: 0 }}" + StringDecoder.decode("", "")
                        binding.supperTotal.text = "${plans.supper?.sumOf { it?.calorie ?: 0 }}" + StringDecoder.decode("", "")
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the color is applied again each time the fragment returns to the
        // foreground.
        StatusBarHelper.setStatusBarColor(requireActivity(), Color.parseColor(StringDecoder.decode("", "")), isLightStatusBar = false)
    }
}
