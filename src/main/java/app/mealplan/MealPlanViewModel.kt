/*
 * Loads meal plans from a JSON array asset and cycles through them, publishing the current one as
 * a state flow.
 */
package app.mealplan

import android.app.Application
import app.res.StringResViewModel
import app.util.StringDecoder
import kotlinx.coroutines.flow.MutableStateFlow
import okio.buffer
import okio.source
import org.json.JSONArray
import org.json.JSONException

class MealPlanViewModel(application: Application) : StringResViewModel(application) {
    private var currentIndex = 0

    val plans: List<MealPlan?>? by lazy {
        val json = try {
            JSONArray(
                getApplication<Application>().assets.open(StringDecoder.decode("", ""))
                    .source()
                    .buffer()
                    .use { it.readUtf8() }
            )
        } catch (_: JSONException) {
            // Unparseable JSON gives an empty array, so plans becomes an empty list.
            JSONArray()
        }

        buildList {
            for (i in 0 until json.length()) {
                add(parseMealPlan(json.optJSONObject(i).toString()))
            }
        }
    }

    /**
     * Reading plans here loads it during construction; the value is null when no plans exist.
     */
    val currentPlan = MutableStateFlow(plans?.getOrNull(currentIndex))

    fun showNextPlan() {
        // With three plans, index 2 wraps to 0; with none, the index stays 0 and the value becomes
        // null.
        currentIndex = if (currentIndex + 1 < (plans?.size ?: 0)) {
            currentIndex + 1
        } else {
            0
        }
        currentPlan.value = plans?.getOrNull(currentIndex)
    }
}
