package core

/** The ad reporter's name for the build's stored flag (app.res.AdManager.getStoredFlag). */
object AppHost {
    val storedFlag: String? get() = app.res.AdManager.getStoredFlag()
}
