/*
 * Holds chat entries in a state flow, seeded with one default entry named from string resources;
 * addConversation appends entries built from an app's name and icon resource IDs.
 */
package app.chat

import android.app.Application
import app.R
import app.res.StringResViewModel
import app.stats.StatsAdapter as SignBuilderHelper
import app.util.StringDecoder
import kotlinx.coroutines.flow.MutableStateFlow

class ChatListViewModel(application: Application): StringResViewModel(application) {
    private val _conversations = MutableStateFlow<MutableList<ChatItem>>(
        // Initial list with one default conversation
        mutableListOf(
            ChatItem(
                R.drawable.default_chat_image,
                getApplication<Application>().resources.getString(R.string.default_chat_name),
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        )
    )

    /**
     * Returns the backing flow itself, so outside callers can both read and set its value.
     */
    val conversations: MutableStateFlow<MutableList<ChatItem>> get() = _conversations

    // Function to add a new conversation
    fun addConversation(appNameResId: Int, appIconResId: Int) {
        // Resolves the name resource once, so the item stores text rather than an ID.
        val string = getApplication<Application>().resources.getString(appNameResId)
        // The last message starts with the resolved app name, followed by the decoded text.
        _conversations.value.add(
            ChatItem(
                appIconResId,
                string,
                SignBuilderHelper.builderOf(string)
                    .append(
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                    .toString()
            )
        )
    }
}
