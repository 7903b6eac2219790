/*
 * Checks that DeviceIdProvider returns the ANDROID_ID written into Robolectric's Settings.Secure,
 * and that the MAC address and the OAID come back empty.
 */
package app.util

import android.provider.Settings
import app.utils.AppContextHolder2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceIdProviderTest {
    @Test
    fun androidIdIsTheDevicesAndroidId() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        // The context is set before the provider is built and queried.
        AppContextHolder2.setContext(app)

        val provider = DeviceIdProvider()
        assertEquals("a1b2c3", provider.getAndroidId())
        assertEquals("", provider.getMacAddress())
        assertEquals("", provider.getOAID())
    }
}
