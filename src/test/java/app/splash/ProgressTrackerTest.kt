/*
 * Checks how ProgressTracker reports progress to its callback over virtual main-looper time. With
 * begin(true), the values stay below maxProgress until refreshState marks the work done, and
 * maxProgress arrives within 30 seconds after that. With begin(false), there are no intermediate
 * values: maxProgress is reported once within 11 seconds and again on refreshState.
 */
package app.splash

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProgressTrackerTest {
    /**
     * JUnit makes a new instance for each test, so seen starts empty in both tests.
     */
    private val seen = ArrayList<Int>()
    private val recorder = object : ProgressCallback {
        override fun onProgress(progress: Int) {
            seen.add(progress)
        }
    }

    @Test
    fun progressStopsBelowTheCapUntilTheWorkIsDoneThenReachesTheMaximum() {
        val tracker = ProgressTracker(RuntimeEnvironment.getApplication(), recorder)
        tracker.begin(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Five seconds of virtual time is enough to produce values, yet the last one is still
        // under the cap because refreshState has not been called.
        assertTrue(seen.last() < tracker.maxProgress)

        tracker.refreshState()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals(tracker.maxProgress, seen.last())
        tracker.cancel()
    }

    @Test
    fun withoutProgressTheWorkIsReportedDoneAfterTheTimeoutOrOnRefresh() {
        val tracker = ProgressTracker(RuntimeEnvironment.getApplication(), recorder)
        tracker.begin(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(listOf(tracker.maxProgress), seen)

        tracker.refreshState()
        shadowOf(Looper.getMainLooper()).idle()
        // The list holds exactly two entries, so refreshState reports the maximum once more and
        // nothing in between.
        assertEquals(listOf(tracker.maxProgress, tracker.maxProgress), seen)
    }
}
