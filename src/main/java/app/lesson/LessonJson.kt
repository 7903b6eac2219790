/*
 * Converts lesson items and task lists between JSON text or objects and the lesson data classes.
 * Parsing a list reads one array from the root object and sends each element back through
 * parseTask as text. The two extension functions go the other way, nesting each item's object in
 * an array under one key. Malformed text yields null instead of throwing.
 */
package app.lesson

import app.util.Strings
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun parseTask(json: String?): LessonItem? {
    return try {
        // A null argument becomes empty text, which JSONObject rejects with a JSONException, so
        // the result is null. Missing fields come back from optString as empty strings, not null.
        val jsonObject = JSONObject(json ?: "")
        LessonItem(
            title = jsonObject.optString(Strings.decode("", "")),
            time = jsonObject.optString(Strings.decode("", "")),
            img1 = jsonObject.optString(Strings.decode("", "")),
            img2 = jsonObject.optString(Strings.decode("", "")),
            mp3Url = jsonObject.optString(Strings.decode("", "")),
            level = jsonObject.optString(Strings.decode("", ""))
        )
    } catch (e: JSONException) {
        null // 解析失败返回空
    }
}

// 解析自定义 TaskList
fun parseTaskList(json: String?): TaskList? {
    return try {
        val jsonObject = JSONObject(json ?: "")
        // optJSONArray gives null when the key is absent or not an array, so tasks stays null
        // rather than an empty list.
        val tasksArray = jsonObject.optJSONArray(Strings.decode("", ""))
        val tasks = tasksArray?.let {
            (0 until it.length()).map { index ->
                val taskJson = it.optJSONObject(index)
                // An element that fails to parse becomes a null entry, so the list keeps the
                // array's length.
                parseTask(taskJson.toString())
            }
        }
        TaskList(tasks = tasks)
    } catch (e: JSONException) {
        null // 解析失败返回空
    }
}

fun LessonItem.taskToJson(): JSONObject {
    val jsonObject = JSONObject()
    jsonObject.put(Strings.decode("", ""), title)
    jsonObject.put(Strings.decode("", ""), time)
    jsonObject.put(Strings.decode("", ""), thumbnail)
    jsonObject.put(Strings.decode("", ""), cover)
    jsonObject.put(Strings.decode("", ""), audioUrl)
    jsonObject.put(Strings.decode("", ""), level)
    return jsonObject
}

// 将 TaskList 转换为 JSONObject
fun TaskList.taskListToJson(): JSONObject {
    val jsonObject = JSONObject()
    val tasksArray = JSONArray()
    // A null tasks list still produces an empty array under the key.
    tasks?.forEach { tasksArray.put(it?.taskToJson()) }
    jsonObject.put(Strings.decode("", ""), tasksArray)
    return jsonObject
}
