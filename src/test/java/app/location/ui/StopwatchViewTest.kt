package app.location.ui

import android.os.Looper
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StopwatchViewTest {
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
        assertEquals(5000L, stopwatch.accumulatedTime)
        assertFalse(stopwatch.isRunning)
    }

    @Test
    fun elapsedTimeIsWrittenAsHoursMinutesAndSeconds() {
        assertEquals("01:02:03", TimeUtils.formatElapsedTime(3_723_000L))
        assertEquals("27:00:09", TimeUtils.formatElapsedTime(27 * 3_600_000L + 9_999L))
    }
}
