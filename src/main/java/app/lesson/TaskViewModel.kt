/*
 * Loads the task list from an encrypted asset and publishes it through a state flow.
 */
package app.lesson

import android.app.Application
import app.assets.EncryptedAssetLoader.readEncryptedAsset
import app.res.StringResViewModel
import app.util.Strings
import kotlinx.coroutines.flow.MutableStateFlow

class TaskViewModel(application: Application) : StringResViewModel(application) {

    /**
     * Stays null until loadTasks has run.
     */
    val tasksFlow = MutableStateFlow<List<LessonItem?>?>(null)

    fun loadTasks() {
        val taskListJson = String(readEncryptedAsset(getApplication(), Strings.decode("", "")))
        // A parse failure sets the flow back to null.
        tasksFlow.value = parseTaskList(taskListJson)?.tasks
    }
}
