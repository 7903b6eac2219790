package app.dayStats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.DayStatsBinding
import app.res.BaseBindingFragment
import app.response.ServerTimeSync
import app.utils.formatTime
import app.utils.roundFloat
import app.utils.truncateToHour
import Jzzzz843J7z.A5bAbbb849b_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DayStatsFragment : BaseBindingFragment<DayStatsBinding>() {

    /**
     * ClusterConfig comes from the viewModels() delegate, which creates it lazily on first access
     * and keeps it scoped to this fragment, so every collector below reads the same instance.
     */
    private val viewModel: ClusterConfig by viewModels()

    override fun getScreenName(): String = ""

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DayStatsBinding {
        // Passing false leaves attaching the inflated view to the fragment machinery instead of
        // adding it to container here.
        return DayStatsBinding.inflate(inflater, container, false)
    }


    override fun setupViews() {


        // When no arguments are set, day defaults to 7; newInstance stores the value under the
        // same key read here.
        val day: Int = arguments?.getInt("") ?: 7

        // Created here, on the main thread: created first on the IO thread, the collectors below could get another instance.
        val model = viewModel
        // loadDay runs off the main thread, and its results reach the UI only through the flows
        // collected below.
        lifecycleScope.launch(Dispatchers.IO) {
            model.loadDay(day)
        }

        lifecycleScope.launch {
            // Collection starts each time the lifecycle reaches CREATED and is cancelled when it
            // drops below that state.
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Empty lists are ignored, so the chart keeps whatever it last showed.
                viewModel.chartSeries.collect { list: List<AdManager> ->
                    if (list.isNotEmpty()) {

                        // Values are shown as whole numbers by truncation, so 12.7 gives "12".
                        val startFormatter = JJ675nnnn3n.A148vvAvvv2_2<JJ3xxxxx465.A3rr742rrAr_2.A2333wwwAww_2.A2333wwwAww_3> { value, _ ->
                            value.toInt().toString()
                        }
                        // If building the lambda throws, the fallback from
                        // JJ675nnnn3n.A2k201kAkkk_2() is used instead.
                        val bottomFormatter: JJ675nnnn3n.A148vvAvvv2_2<JJ3xxxxx465.A3rr742rrAr_2.A148vvAvvv2_2.A148vvAvvv2_3> = try {
                            // The value is truncated to an index into the first group of
                            // chartValues, so 3.9 reads entry 3; a missing group, an out-of-range
                            // index or a non-AdManager entry gives an empty label.
                            JJ675nnnn3n.A148vvAvvv2_2 { value, chartValues ->
                                // Entries from the current period get the fixed label, older ones their formatted time
                                val entry = chartValues.A5bAbbb849b().A960yyAyy2y().getOrNull(0)?.getOrNull(value.toInt()) as? AdManager
                                entry?.let {
                                    val time = it.time
                                    if (truncateToHour(time) == truncateToHour(ServerTimeSync.getTimeSinceRefresh())) "" else time.formatTime("")
                                } ?: ""
                            }
                        } catch (e: Exception) {
                            JJ675nnnn3n.A2k201kAkkk_2()
                        }

                        // maxOf throws on an empty list, but the emptiness check above guarantees
                        // at least one element.
                        val max = list.maxOf { count: AdManager -> count.count }
                        // The upper bound is 12% above the largest count, so a maximum of 500
                        // gives 560.
                        Jh490hJh5hh.A148vvAvvv2_2.A3rr742rrAr(null, null, 0f, max * 1.12f)

                        val datasets = A5bAbbb849b_2(list)
                        (binding.chart.Aii561iAii6() as JJll2lll219.A148vvAvvv2_2<JJ3xxxxx465.A3rr742rrAr_2.A2333wwwAww_2.A2333wwwAww_3>).B6B776aaaaa(startFormatter)
                        (binding.chart.Aaa948A7aaa() as JJbbb7b987b.A148vvAvvv2_2<JJ3xxxxx465.A3rr742rrAr_2.A148vvAvvv2_2.A148vvAvvv2_3>).B6B776aaaaa(bottomFormatter)

                        // Both formatters are set before the datasets are handed over.
                        binding.chart.B5yyy642yyB(datasets)

                    }
                }
            }
        }



        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.trendSeries.collect { list: List<LogUtil> ->
                    if (list.isNotEmpty()) {

                        // Unlike the first chart, no upper bound is computed here, and values go
                        // through roundFloat(2) instead of being truncated to integers.
                        val startFormatter = JJ675nnnn3n.A148vvAvvv2_2<JJ3xxxxx465.A3rr742rrAr_2.A2333wwwAww_2.A2333wwwAww_3> { value, _ ->
                            value.roundFloat(2).toString()
                        }
                        val bottomFormatter: JJ675nnnn3n.A148vvAvvv2_2<JJ3xxxxx465.A3rr742rrAr_2.A148vvAvvv2_2.A148vvAvvv2_3> = try {
                            JJ675nnnn3n.A148vvAvvv2_2 { value, chartValues ->
                                // Entries from the current period get the fixed label, older ones their formatted time
                                val entry = chartValues.A5bAbbb849b().A960yyAyy2y().getOrNull(0)?.getOrNull(value.toInt()) as? LogUtil
                                entry?.let {
                                    val time = it.time
                                    if (truncateToHour(time) == truncateToHour(ServerTimeSync.getTimeSinceRefresh())) "" else time.formatTime("")
                                } ?: ""
                            }
                        } catch (e: Exception) {
                            JJ675nnnn3n.A2k201kAkkk_2()
                        }

                        // The list is wrapped the same way as in the first chart, then both
                        // formatters are set on trendChart before the datasets are passed in.
                        val datasets = A5bAbbb849b_2(list)
                        (binding.trendChart.Aii561iAii6() as JJll2lll219.A148vvAvvv2_2<JJ3xxxxx465.A3rr742rrAr_2.A2333wwwAww_2.A2333wwwAww_3>).B6B776aaaaa(startFormatter)
                        (binding.trendChart.Aaa948A7aaa() as JJbbb7b987b.A148vvAvvv2_2<JJ3xxxxx465.A3rr742rrAr_2.A148vvAvvv2_2.A148vvAvvv2_3>).B6B776aaaaa(bottomFormatter)

                        binding.trendChart.B5yyy642yyB(datasets)

                    }
                }
            }
        }

        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.dayValues.collect { n: Int ->
                    binding.steps.text = n.toString()
                    // This is integer division, so n = 10 with day = 7 shows "1".
                    binding.ratio.text = (n / day).toString()
                    // The ActivityLookup result for n is scaled down by 100000 before rounding.
                    binding.calories.text = (AccelerometerSensor.ActivityLookup(n) / 100000.0f).roundFloat(2).toString()
                    // n / day is divided as integers before the float division, so n = 7000 and
                    // day = 7 gives 1000 * 60 = 60000, and 60000 / 100000 shows 0.6.
                    binding.text.text = (n / day * 60 / 100000.0f).roundFloat(2).toString()
                }
            }
        }

    }

    companion object {

        /**
         * Storing day in the arguments Bundle lets setupViews read it back whenever the fragment's
         * views are set up.
         */
        fun newInstance(day: Int): DayStatsFragment = DayStatsFragment().apply {
            arguments = Bundle().apply { putInt("", day) }
        }
    }
}
