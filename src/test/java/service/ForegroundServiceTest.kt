/*
 * Checks that ForegroundService, once created and given a start command, runs in the foreground
 * with its notification attached, as Robolectric's service shadow records it.
 */
package service

import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ForegroundServiceTest {
    @Test
    fun startingTheServiceKeepsAnOngoingNotification() {
        // startCommand(0, 1) passes no flags and start id 1.
        val service = Robolectric.buildService(ForegroundService::class.java).create().startCommand(0, 1).get()
        val shadow = shadowOf(service)
        assertTrue(shadow.isLastForegroundNotificationAttached)
        assertNotNull(shadow.lastForegroundNotification)
    }
}
