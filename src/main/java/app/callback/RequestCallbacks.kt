package app.callback

/** The callbacks a backend call is given (ApiClient passes Default(null)); kept on the call. */
open class RequestCallbacks {
    class Default(val delegate: RequestCallbacks?) : RequestCallbacks()
}
