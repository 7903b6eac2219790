package app.ui

/** Another name of the status-bar helper: [app.statusbar.StatusBarHelper]. */
object StatusBarUtils {
    @JvmField
    val StatusBarHelper = app.statusbar.StatusBarHelper
}
