package feed

import ad.express.feed.AdEvent
import ad.express.feed.FeedAdapter
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.utils.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedAdFragmentTest {
    // a feed of one page, added to a screen
    private fun addedFeed(): FeedAdFragment {
        AppContextHolder.attach(RuntimeEnvironment.getApplication())
        ad.cluster.config.AppGlobals.setAppContext(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val feed = FeedAdFragment.newInstance(false, 1, 1, AdEvent(0, "", "", 0, 1, 0))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, feed).commitNow()
        return feed
    }

    @Test
    fun eachPageIsAddedAfterTheLast() {
        val feed = addedFeed()
        shadowOf(Looper.getMainLooper()).idle()
        val adapter = feed.binding.recyclerView.adapter as FeedAdapter
        // page 1: one item (of the hidden type: 1002); the ad interval's argument key is hidden, so no placeholders
        assertEquals(listOf(1002), adapter.items.map { it.feedItemType })
        // the retry view asks for the next page
        feed.binding.errorView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1002, 1002), adapter.items.map { it.feedItemType })
    }

    // a scroll that jumps past the fifth item from the end still asks for the next page
    @Test
    fun aScrollPastTheNextPagesMarkLoadsIt() {
        val feed = addedFeed()
        shadowOf(Looper.getMainLooper()).idle()
        val adapter = feed.binding.recyclerView.adapter as FeedAdapter
        repeat(19) {
            feed.binding.errorView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val loaded = adapter.items.size
        feed.binding.recyclerView.scrollBy(0, 100_000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(loaded + 1, adapter.items.size)
    }

    // the feed's view made again (its fragment detached and attached, as from the back stack) sets up its new list
    @Test
    fun aRecreatedViewSetsUpItsNewList() {
        val feed = addedFeed()
        val fm = feed.parentFragmentManager
        fm.beginTransaction().detach(feed).commitNow()
        fm.beginTransaction().attach(feed).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(feed.binding.recyclerView.layoutManager != null && feed.binding.recyclerView.adapter is FeedAdapter)
    }
}
