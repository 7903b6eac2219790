/*
 * Groups foods into three meals; any list or entry may be null.
 */
package app.mealplan

data class MealPlan(
    val breakfast: List<FoodItem?>?,
    val lunch: List<FoodItem?>?,
    val supper: List<FoodItem?>?,
)
