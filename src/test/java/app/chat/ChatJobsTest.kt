/*
 * Robolectric tests of the group chat screens. The first checks that opening a search result for a
 * group starts MessageListActivity. The second hands MessageListActivity a message table of two
 * rows, waits for the list to fill and lays it out. It then clicks the red packet's icon, which
 * must open a rewarded-ad dialog, and fires that dialog's reward by hand. The reward must mark the
 * packet opened both in the table, through markRecalled, and in the adapter's items. MMKV is
 * initialised before each test under the app's files directory.
 */
package app.chat

import com.b.w.mobile.ui.gchat.simple.db.MessageDao
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.reward.RewardBindingBase
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {
    /** The message table's rows: a text, then a red packet not yet opened (type 2). */
    private class Messages : MessageDao {
        val rows = listOf(
            GroupMessage(1, null, 1, "a", null, "hello", null),
            GroupMessage(2, null, 2, "b", null, null, null),
        )
        /**
         * Ids passed to markRecalled, in call order; the reward must add exactly the red packet's
         * id, 2.
         */
        val recalled = mutableListOf<Int>()
        override fun markRecalled(id: Int) { recalled += id }
        /**
         * Returns both rows whatever the id, so the first load always sees the text and the red
         * packet.
         */
        override fun findUpToId(id: Int): List<ChatMessage> = rows
        override fun findById(id: Int): List<ChatMessage> = rows.filter { it.id == id }
    }

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        // MMKV must be initialised before any code under test opens an MMKV store.
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
    }

    /**
     * Drains the main looper up to 200 times with 10 ms sleeps between rounds, about 2 s in all,
     * so work finishing on other threads can post its result. It returns quietly on timeout, and
     * the assertion that follows then fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /**
     * An EXACTLY MeasureSpec, so the RecyclerView takes the full given size when measured.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    @Test
    fun aConversationClickOpensTheGroupChat() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = SearchResultAdapter(activity)
        val item = ChatItem(0, "group", "")
        adapter.updateItems(listOf(item), true)

        // The view passed is a new, unattached View; the only effect checked is the activity
        // started from the item.
        SearchResultAdapter.openItem(item, adapter, View(activity))

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MessageListActivity::class.java.name, started.component?.className)
    }

    @Test
    fun aRedPacketOpensThroughTheRewardedAdAndIsMarkedOpened() {
        val dao = Messages()
        // the title, the title id and the group type all go under one hidden key (""): hand the title in there
        val intent = Intent(RuntimeEnvironment.getApplication(), MessageListActivity::class.java).putExtra("", "group")
        val controller = Robolectric.buildActivity(MessageListActivity::class.java, intent)
        // Sets the table on the ViewModel before setup(), so the activity's first load reads these
        // two rows. ViewModelProvider on the same activity returns the instance the activity later
        // gets.
        ViewModelProvider(controller.get())[ActivityAdBinding::class.java].dao = dao
        val activity = controller.setup().get()
        val list = activity.findViewById<RecyclerView>(app.R.id.recycler_view)!!
        val adapter = list.adapter as RpOptionAdapter
        // Waits until both rows have reached the adapter, which happens off the main thread.
        idleUntil { adapter.itemCount == 2 }
        // Without measure and layout no view holders are made, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(exactly(1080), exactly(1920)); list.layout(0, 0, 1080, 1920)

        // the red packet's icon opens the rewarded ad
        val packet = list.findViewHolderForAdapterPosition(1)!!.itemView
        packet.findViewById<View>(app.R.id.action_icon)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The first fragment of type RewardBindingBase is taken as the ad dialog the click opened.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<RewardBindingBase<*>>().firstOrNull()
        assertNotNull(dialog)

        // the reward marks the packet opened in the table and in the list
        dialog!!.rewardListener!!.onReward()
        // The update to opened lands asynchronously, so the test waits for it before checking the
        // table and the item.
        idleUntil { adapter.items[1].type == ActivityAdBinding.OPENED }
        assertEquals(listOf(2), dao.recalled)
        assertEquals(ActivityAdBinding.OPENED, adapter.items[1].type)
    }
}
