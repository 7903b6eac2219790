package app.settings2

import android.content.Intent
import app.util.StringDecoder
import shortcut.ShortcutListener

/**
 * Holds the launcher shortcut the app was opened from until the main screen handles it: the
 * splash screen keeps it ([setPendingIntent]), MainActivity registers as the listener and hands it
 * on in onResume ([handlePendingIntent]).
 */
class ShortcutHelper private constructor() {
    private var listener: ShortcutListener? = null
    private var pendingId: String? = null

    fun setListener(listener: ShortcutListener?) {
        this.listener = listener
    }

    /** Keeps the shortcut id carried by [intent], if any. */
    fun setPendingIntent(intent: Intent?) {
        val id = intent?.getStringExtra(EXTRA_SHORTCUT_ID)
        if (!id.isNullOrEmpty()) pendingId = id
    }

    fun hasPendingShortcut(): Boolean = pendingId != null

    /** Hands the pending shortcut id to the listener, once. */
    fun handlePendingIntent() {
        val id = pendingId ?: return
        val target = listener ?: return
        pendingId = null
        target.onShortcutId(id)
    }

    companion object {
        @JvmField
        val EXTRA_SHORTCUT_ID = StringDecoder.decode("", "")

        private val shared by lazy { ShortcutHelper() }

        @JvmStatic
        fun getInstance(): ShortcutHelper = shared
    }
}
