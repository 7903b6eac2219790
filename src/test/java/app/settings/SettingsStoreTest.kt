/*
 * Checks SettingsStore's notification switch through an MMKV-backed provider. It reads true while
 * nothing is stored and afterwards returns whichever value was set last.
 */
package app.settings

import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {
    @Test
    fun aSwitchIsOnUntilTurnedOffAndStaysAsSet() {
        val context = RuntimeEnvironment.getApplication()
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("settings", MMKV.MULTI_PROCESS_MODE)))

        // The default true holds only while the "settings" store has no value saved from an
        // earlier run.
        assertTrue(SettingsStore.getNotification())
        SettingsStore.setNotification(false)
        assertFalse(SettingsStore.getNotification())
        SettingsStore.setNotification(true)
        assertTrue(SettingsStore.getNotification())
    }
}
