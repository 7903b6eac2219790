/*
 * Checks that StepStore keeps steps per day. MMKV is started under the test app's files folder and
 * given to PreferencesProvider before StepStore is used. Then one day's count is read back, and
 * the next day reads zero.
 */
package app.storage

import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StepStoreTest {
    @Test
    fun stepsAreKeptPerDay() {
        val context = RuntimeEnvironment.getApplication()
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("steps", MMKV.MULTI_PROCESS_MODE)))

        StepStore.getInstance().save(86_400_000L, 1234)
        assertEquals(1234, StepStore.getInstance().get(86_400_000L))
        // 86_400_000 ms is one day, so this key is a different day with nothing saved.
        assertEquals(0, StepStore.getInstance().get(2 * 86_400_000L))
    }
}
