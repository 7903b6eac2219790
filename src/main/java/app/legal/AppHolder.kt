package app.legal

import android.app.Application
import app.R
import app.res.StringResViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The profile screen's model: its function list (code 2 opens a web page, 3 the action screen,
 * 4 the terms and account-cancellation dialog) and the logout event, non-null once the account is
 * cancelled (the screen then signs out and restarts the app).
 */
class AppHolder(application: Application) : StringResViewModel(application) {

    private val _functionItems = MutableStateFlow(loadFunctionItems())
    val functionItems: StateFlow<List<FunctionItem>> get() = _functionItems

    val logoutEvent = MutableStateFlow<Any?>(null)

    /**
     * The account cancellation, confirmed in the terms dialog (whose cancel listener is the
     * screen's refresh): the account is gone, so the logout event turns non-null.
     */
    fun refresh() {
        logoutEvent.value = Unit
    }

    private fun loadFunctionItems(): List<FunctionItem> {
        val resources = getApplication<Application>().resources
        return listOf(
            FunctionItem(R.drawable.profile_function_icon, resources.getString(R.string.profile_function_web), 2),
            FunctionItem(R.drawable.profile_function_icon, resources.getString(R.string.profile_function_action), 3),
            FunctionItem(R.drawable.profile_function_icon, resources.getString(R.string.profile_function_account), 4),
        )
    }
}
