/*
 * Shows a web page screen that also reports step activity to that page. On setup it starts
 * StepCounterService, then, while the fragment is at least STARTED, collects step counts from the
 * view model's eventType. It turns each nonzero count into distance, calories, hours and minutes,
 * and passes them as strings to a bridge function after a short delay.
 */
package app.dialog4

import android.content.Intent
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.checkin.CalendarViewModel
import app.dayStats.StepCalculator
import app.dayStats.StepCounterService
import app.util.StringDecoder
import app.utils.formatDouble
import app.webpage.WebPageFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SportFragment : WebPageFragment() {

    private val sportViewModel: CalendarViewModel by viewModels()

    override fun setupViews() {
        super.setupViews()
        // The service start is launched on the IO dispatcher, so it runs off the setup path.
        lifecycleScope.launch(Dispatchers.IO) {
            requireContext().startService(
                Intent(
                    requireContext(),
                    StepCounterService::class.java
                )
            )
        }
        lifecycleScope.launchWhenCreated {
            // Collection stops when the fragment drops below STARTED and starts again when it
            // returns to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                getViewModel().eventType.collect {
                    // A count of zero is skipped, so the page gets no call for zero steps.
                    if (it != 0) {
                        val step: String = it.toString()
                        val kmValue = (StepCalculator.getDistance(it) / 100000.0).formatDouble(2)
                        val calorie = StepCalculator.getCalorie(it).formatDouble(1).toString()
                        // Activity time in minutes, split into hours and remaining minutes
                        val sportMinutes = step.toInt() / 100
                        // The step count is divided by 100 to get minutes. For example, 7530 steps
                        // gives 75 minutes, which becomes hours "1" and minutes "15".
                        val sportTimeH = Math.floor((sportMinutes / 60).toDouble()).toInt().toString()
                        val sportTimeM = (sportMinutes % 60).toString()
                        lifecycleScope.launch(Dispatchers.Main) {
                            delay(500)
                            // The arguments go in this order: steps, distance, calories, hours,
                            // minutes.
                            getReporter().getBridge().callFunction(
                                StringDecoder.decode(
                                    "",
                                    ""
                                ),  step,  kmValue.toString(),  calorie,  sportTimeH,  sportTimeM
                            )
                        }
                    }
                }
            }
        }
    }

    override fun getInitialUrl(): String {
        return StringDecoder.decode(
            "",
            ""
        )
    }

    override fun getScreenName(): String {
        return StringDecoder.decode(
            "",
            ""
        )
    }

    fun getViewModel(): CalendarViewModel {
        return sportViewModel
    }
}
