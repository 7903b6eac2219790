package app.checkin

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.bus.EventBus
import app.dayStats.ProgressEvent
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import app.utils.AppContextHolder
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardFragmentTest {
    @Test
    fun theDashboardTabShowsTheStepsAProgressEventCarries() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(context)
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("dashboard", MMKV.MULTI_PROCESS_MODE)))

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = DashboardFragment.FACTORY.newInstance(false)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        EventBus().post(ProgressEvent(1234))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1234", fragment.binding.stepCount.text.toString())
        // three weekly habit rows
        assertEquals(3, fragment.binding.recycler.adapter!!.itemCount)
    }
}
