/*
 * Covers three location-screen pieces: StopwatchView, which sums its running time over start and
 * stop pairs; TimeUtils.formatElapsedTime; and SwatchAdapter, whose swatch heights follow the
 * selected position and whose taps come back through a ResultCallback. Time moves only through the
 * main looper's clock, so the stopwatch's totals come out exact.
 */
package app.location.ui

import android.os.Looper
import app.binding.SwatchItemBinding
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ResultCallback
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LocationUiTest {
    @Test
    fun theStopwatchAddsUpItsRunningTimeAcrossStops() {
        val context = RuntimeEnvironment.getApplication()
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("stopwatch", MMKV.MULTI_PROCESS_MODE)))

        val stopwatch = StopwatchView(context)
        stopwatch.start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        stopwatch.stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        stopwatch.start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        stopwatch.stop()
        // Only the running periods count, not the ten seconds stopped: 3000 + 2000 = 5000 ms.
        assertEquals(5000L, stopwatch.accumulatedTime)
        assertFalse(stopwatch.isRunning)
    }

    @Test
    fun elapsedTimeIsWrittenAsHoursMinutesAndSeconds() {
        assertEquals("01:02:03", TimeUtils.formatElapsedTime(3_723_000L))
        // Hours don't wrap at 24, and leftover milliseconds are dropped: 27 hours plus 9,999 ms
        // shows as 27:00:09.
        assertEquals("27:00:09", TimeUtils.formatElapsedTime(27 * 3_600_000L + 9_999L))
    }

    @Test
    fun theSwatchesBeforeTheSelectedOneKeepARandomHeightAndATapReportsItsPosition() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val swatches = SwatchAdapter(activity)
        val tapped = ArrayList<Int>()
        swatches.setOnItemClickListener(object : ResultCallback<Int> {
            override fun onResult(result: Int) {
                tapped += result
            }
        })
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = swatches
        }
        activity.setContentView(list)
        // Runs pending posts, then measures and lays the list out at 1080 by 1920 so that every
        // child exists, and reads each swatch's height.
        fun heights(): List<Int> {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(1080, 1920)
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { SwatchItemBinding.bind(list.getChildAt(it)).swatch.layoutParams.height }
        }
        val unselected = heights()[0]
        swatches.selectPosition(3)
        val first = heights()
        assertEquals(7, first.size)
        // Swatches before position 3 get a height from 60 to 99, and setWhite must not change
        // them.
        assertTrue(first.take(3).all { it in 60..99 })
        swatches.setWhite(true)
        assertEquals(first.take(3), heights().take(3))

        // All seven rows fit on screen, so child index 5 is also adapter position 5.
        list.getChildAt(5).performClick()
        assertEquals(listOf(5), tapped)

        // a selection moved back to the start: every swatch shows as unselected again
        swatches.selectPosition(6)
        heights()
        swatches.selectPosition(0)
        assertEquals(List(7) { unselected }, heights())
    }
}
