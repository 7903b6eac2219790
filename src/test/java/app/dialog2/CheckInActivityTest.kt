package app.dialog2

import android.os.Looper
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import app.ui.binding.ActivityCheckInBinding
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
class CheckInActivityTest {
    @Test
    fun theCheckInOpensWithItsSevenDays() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(context)
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("checkin", MMKV.MULTI_PROCESS_MODE)))

        // A returning visit: the first one's opening packet stops at its hidden animation names
        CountdownHelper.startNewCycle()
        val activity = Robolectric.buildActivity(CheckInActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val recycler = (activity.getViewBinding() as ActivityCheckInBinding).recyclerView
        assertEquals(7, recycler.adapter!!.itemCount)
    }
}
