package provider

/** Another name of app.provider.AppContext and its ContextHolder: the application context. */
object AppContext {
    @JvmStatic
    fun getInstance(): app.provider.AppContext = app.provider.AppContext.instance

    @get:JvmName("instanceValue")
    val instance: app.provider.AppContext get() = app.provider.AppContext.instance

    object ContextHolder {
        @JvmStatic
        fun getLazyInstance(): app.provider.ContextHolder = app.provider.ContextHolder.instance
    }
}
