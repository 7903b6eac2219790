/*
 * Robolectric test that the step counter service starts from today's stored count and posts it as
 * a ProgressEvent when a step-counter sensor event comes in. Today's count of 500 is saved under
 * hour-truncated server time before the service is created. A sticky observer of ProgressEvent
 * keeps the last posted event. The test then feeds the service a sensor event with value 1 every
 * 20 ms until an event carrying 500 arrives or 5 seconds pass.
 */
package app.dayStats

import android.hardware.Sensor
import app.bus.EventBus
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import app.response.ServerTimeSync
import app.storage.StepStore
import app.utils.truncateToHour
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class StepCounterServiceTest {
    @Test
    fun theServiceGoesOnFromTodaysStoredCountAndPostsIt() {
        val context = RuntimeEnvironment.getApplication()
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("steps", MMKV.MULTI_PROCESS_MODE)))
        // The key must match the one the service reads for today: server time truncated to the
        // hour.
        StepStore.getInstance().save(ServerTimeSync.getTimeSinceRefresh().truncateToHour(), 500)

        var last: ProgressEvent? = null
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // The true argument makes the observer sticky, so it also gets an event posted before it
        // subscribed; Unconfined starts the observation at once.
        scope.launch { EventBus().observe<ProgressEvent>(ProgressEvent::class.java.name, true) { last = it } }

        // The sensor service's name is hidden: the service gets no sensor manager and registers
        // no listener, but it has taken today's count; a sensor event posts it.
        val service = Robolectric.buildService(StepCounterService::class.java).create().get()
        val event = SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
            .setValues(floatArrayOf(1f)).setTimestamp(0L).build()
        val deadline = System.currentTimeMillis() + 5_000
        // The event is sent again until 500 is posted, so the test doesn't rest on when the
        // service has finished reading today's stored count.
        while (last?.stepCount != 500 && System.currentTimeMillis() < deadline) {
            service.onSensorChanged(event)
            Thread.sleep(20)
        }
        scope.cancel()
        assertEquals(500, last?.stepCount)
    }
}
