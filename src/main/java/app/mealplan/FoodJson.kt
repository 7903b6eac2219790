/*
 * Converts FoodItem and MealPlan to and from org.json objects. Parsers return null when
 * JSONException is thrown. Writers emit one array per meal.
 */
package app.mealplan

import app.util.Strings
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun parseFoodItem(json: String?): FoodItem? = try {
    // Null input becomes "", which JSONObject rejects with JSONException, so the result is null.
    val o = JSONObject(json ?: "")
    // Missing keys fall back to optString's "" and optInt's 0 rather than failing.
    FoodItem(
        name = o.optString(Strings.decode("", "")),
        calorie = o.optInt(Strings.decode("", "")),
        imgUrl = o.optString(Strings.decode("", ""))
    )
} catch (e: JSONException) {
    null
}

// 一日三餐的食谱
fun parseMealPlan(json: String?): MealPlan? = try {
    val obj = JSONObject(json ?: "")
    MealPlan(
        breakfast = obj.optJSONArray(Strings.decode("", ""))?.let { list -> buildList { repeat(list.length()) { add(parseFoodItem(list.optJSONObject(it).toString())) } } },
        lunch = obj.optJSONArray(Strings.decode("", ""))?.let { list -> buildList { repeat(list.length()) { add(parseFoodItem(list.optJSONObject(it).toString())) } } },
        supper = obj.optJSONArray(Strings.decode("", ""))?.let { list -> buildList { repeat(list.length()) { add(parseFoodItem(list.optJSONObject(it).toString())) } } }
    )
} catch (e: JSONException) {
    null
}

fun FoodItem.itemToJson(): JSONObject {
    val o = JSONObject()
    o.put(Strings.decode("", ""), name)
    o.put(Strings.decode("", ""), calorie)
    o.put(Strings.decode("", ""), imgUrl)
    return o
}

fun MealPlan.mealPlanToJson(): JSONObject {
    val obj = JSONObject()
    val breakfastArray = JSONArray()
    // A null meal list still writes an empty array, so a round trip turns a null meal into an
    // empty list.
    breakfast?.forEach {
        breakfastArray.put(it?.itemToJson())
    }
    obj.put(Strings.decode("", ""), breakfastArray)
    val lunchArray = JSONArray()
    lunch?.forEach {
        lunchArray.put(it?.itemToJson())
    }
    obj.put(Strings.decode("", ""), lunchArray)
    val supperArray = JSONArray()
    supper?.forEach {
        supperArray.put(it?.itemToJson())
    }
    obj.put(Strings.decode("", ""), supperArray)
    return obj
}
