package app.chat

import android.content.Context

/** Opens a conversation: the chat list's name for [MessageListActivity]'s launcher. */
object AdManager {
    object Launcher {
        fun launch(title: String, titleRes: Int, groupType: Int, context: Context) =
            MessageListActivity.start(title, titleRes, groupType, context)
    }
}
