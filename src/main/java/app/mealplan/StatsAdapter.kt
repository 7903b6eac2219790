package app.mealplan

/** The meal page's grids show foods: another name of [FoodAdapter]. */
typealias StatsAdapter = FoodAdapter
