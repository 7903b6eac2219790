/*
 * Holds an optional list of possibly null lesson items, with custom text.
 */
package app.lesson

import app.util.Strings

data class TaskList(val tasks: List<LessonItem?>?) {
    override fun toString(): String {
        return Strings.decode("", "") + tasks + ")"
    }
}
