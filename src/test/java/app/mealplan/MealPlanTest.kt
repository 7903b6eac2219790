package app.mealplan

import android.os.Looper
import app.binding.FoodItemBinding
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MealPlanTest {
    @Test
    fun aMealGridShowsItsFoodsByName() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val meal = StatsAdapter(activity)
        val grid = RecyclerView(activity).apply {
            layoutManager = GridLayoutManager(activity, 3)
            adapter = meal
        }
        activity.setContentView(grid)
        meal.updateItems(listOf(FoodItem("rice", 116, ""), FoodItem("egg", 78, "")), true)
        shadowOf(Looper.getMainLooper()).idle()
        grid.measure(1080, 1920)
        grid.layout(0, 0, 1080, 1920)

        val names = (0 until grid.childCount).map { FoodItemBinding.bind(grid.getChildAt(it)).nameText.text.toString() }
        assertEquals(listOf("rice", "egg"), names)
    }

    // The keys are hidden strings (all the empty key): the three meals read the one list, and each
    // food's fields the one value. The plans' asset name is hidden too: StatsFragment's view model
    // stops at opening it.
    @Test
    fun aMealPlanParsesItsMealsOfFoods() {
        val plan = parseMealPlan("{\"\":[{\"\":116},{\"\":78}]}")!!
        assertEquals(listOf(FoodItem("116", 116, "116"), FoodItem("78", 78, "78")), plan.breakfast)
        assertEquals(plan.breakfast, plan.supper)
        assertNull(parseMealPlan("not json"))
    }
}
