/*
 * Checks that values written through the MMKV-backed preferences provider survive reopening the
 * store and can be read through each of the app's preference accessors. setUp initialises MMKV in
 * the app's files directory and installs a provider over the multi-process "prefs" instance.
 * openStore repeats that install, so in a test that writes, reopens and then reads, the value must
 * come from the stored data, not from the object that wrote it.
 */
package app.prefs

import AppPreferences.PreferencesProvider as RootPreferencesProvider
import android.os.SystemClock
import app.ads.splash.StyleSettings
import app.location.ui.StopwatchView
import app.settings.SettingsStore
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesStoreTest {
    private val context = RuntimeEnvironment.getApplication()

    // As AppInitializer does at start-up.
    private fun openStore() {
        // Uses the same ID each time, so a reopened provider reads what the earlier one wrote.
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("prefs", MMKV.MULTI_PROCESS_MODE)))
    }

    @Before
    fun setUp() {
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        openStore()
    }

    @Test
    fun aSettingIsReadBackAfterTheStoreIsReopened() {
        assertTrue(SettingsStore.getVibrate())
        SettingsStore.setVibrate(false)
        openStore()
        assertFalse(SettingsStore.getVibrate())
    }

    @Test
    fun aValueWrittenUnderOneNameIsReadUnderTheOthers() {
        StyleSettings.style = 3
        val key = StyleSettings.styleKey
        assertEquals(3, AppPreferences.PreferencesProvider.getInstance().getInt(key, 1))
        assertEquals(3, RootPreferencesProvider.getInstance().getInt(key, 1))
        assertEquals(3, prefs.Preferences.instance().getInt(key, 1))
        assertEquals(3, prefs.getInstance().getInt(key, 1))
        assertEquals(3, app.storage.KvStore.getInstance().getInt(key, 1))
        assertEquals(3, app.util.AppPreferences.preferencesProvider().getInt(key, 1))
        assertEquals(3, app.preferences.AppPreferences.default.getInt(key, 1))
        assertEquals(3, appPreferences().getInt(key, 1))
    }

    @Test
    fun aToggleStaysClearedAfterTheStoreIsReopened() {
        // Reads the style and the toggle before any write in this test, so these values are the
        // ones a fresh store gives.
        assertEquals(1, StyleSettings.style)
        assertTrue(StyleSettings.isToggleOne)
        StyleSettings.clearToggleOne()
        openStore()
        assertFalse(StyleSettings.isToggleOne)
    }

    @Test
    fun aStopwatchRestoresItsTimeFromTheStore() {
        val stopwatch = StopwatchView(context)
        stopwatch.start()
        // Under Robolectric, SystemClock.sleep advances the virtual clock instead of blocking, so
        // exactly 5000 ms pass between start and stop.
        SystemClock.sleep(5000)
        stopwatch.stop()
        openStore()
        // A new StopwatchView has only the store to get its time from, so 5000 shows the stopped
        // time was saved.
        assertEquals(5000L, StopwatchView(context).accumulatedTime)
    }
}
