package app.chat

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {
    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
    }

    @Test
    fun aConversationClickOpensTheGroupChat() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = SearchResultAdapter(activity)
        val item = ChatItem(0, "group", "")
        adapter.updateItems(listOf(item), true)

        SearchResultAdapter.openItem(item, adapter, View(activity))

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MessageListActivity::class.java.name, started.component?.className)
    }
}
