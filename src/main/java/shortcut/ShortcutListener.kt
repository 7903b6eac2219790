package shortcut

/** Receives the id of the launcher shortcut the app was opened from. */
interface ShortcutListener {
    fun onShortcutId(id: String?)
}
