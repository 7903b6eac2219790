package app.lesson

import org.json.JSONObject

/** The lesson JSON forms (LessonJson.kt) under the object name some callers use. */
object LessonJson {
    @JvmStatic
    fun taskToJson(item: LessonItem): JSONObject = item.taskToJson()
}

/** The lesson player: [AudioPlayerActivity] plays a lesson's audio. */
typealias LessonPlayerActivity = AudioPlayerActivity

/** The lesson parser (LessonJson.kt) under the object name the player uses. */
object LessonParser {
    @JvmStatic
    fun parseTask(json: String?): LessonItem? = app.lesson.parseTask(json)
}
