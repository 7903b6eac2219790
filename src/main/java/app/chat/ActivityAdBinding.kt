package app.chat

import android.app.Application
import app.res.StringResViewModel
import com.b.w.mobile.ui.gchat.simple.db.MessageDao
import com.b.w.mobile.ui.gchat.simple.db.PrebuiltDbProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The group chat's messages, from the prebuilt message database: the history first, then the
 * following messages one by one (each row names the next one); a red packet opened after its
 * rewarded ad is marked opened (type 6) in the database and in the list.
 */
class ActivityAdBinding(application: Application) : StringResViewModel(application) {
    /** Where the messages come from; the prebuilt database unless set. */
    var dao: MessageDao? = null
    private val messageDao: MessageDao get() = dao ?: PrebuiltDbProvider.database

    private val viewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onCleared() {
        viewModelScope.cancel()
    }

    private val _messages = MutableStateFlow<List<ChatMessage>?>(null)
    val messages: StateFlow<List<ChatMessage>?> get() = _messages

    private val _currentMessage = MutableStateFlow<ChatMessage?>(null)
    val currentMessage: StateFlow<ChatMessage?> get() = _currentMessage

    private val _scrollPosition = MutableStateFlow<Pair<Int, Int>?>(null)
    val scrollPosition: StateFlow<Pair<Int, Int>?> get() = _scrollPosition

    /** Shows the history up to the first message, then posts the next ones every few seconds. */
    fun loadMessages(groupType: Int, title: String) {
        viewModelScope.launch {
            val history = withContext(Dispatchers.IO) { messageDao.findUpToId(FIRST_MESSAGE_ID) }
            _messages.value = history
            var next = history.lastOrNull()?.next
            while (next != null) {
                delay(MESSAGE_INTERVAL_MS)
                val id: Int = next
                val message = withContext(Dispatchers.IO) { messageDao.findById(id) }.firstOrNull() ?: break
                _currentMessage.value = message
                next = message.next
            }
        }
    }

    /** Marks the red packet [messageId] at list [position] opened after its reward. */
    fun reportReward(messageId: Int, position: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { messageDao.markRecalled(messageId) }
            _scrollPosition.value = position to OPENED
        }
    }

    companion object {
        const val FIRST_MESSAGE_ID = 1
        const val OPENED = 6
        const val MESSAGE_INTERVAL_MS = 3000L
    }
}
