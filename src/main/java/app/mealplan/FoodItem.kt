package app.mealplan

// 单个食物项
data class FoodItem(
    val name: String,
    val calorie: Int,
    val imgUrl: String
)
