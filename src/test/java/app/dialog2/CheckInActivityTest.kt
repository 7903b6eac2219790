package app.dialog2

import android.os.Looper
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import app.ui.binding.ActivityCheckInBinding
import app.ui.binding.ItemDayBinding
import app.utils.AppContextHolder
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CheckInActivityTest {
    @Test
    fun theCheckInOpensWithItsSevenDaysAndTodayOpensTheVideoPrompt() {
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
        val days = recycler.adapter as DayAdapter
        val deadline = System.currentTimeMillis() + 30_000
        while (days.items.none { it.state == 1 } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(1, 0, 0, 0, 0, 0, 0), days.items.map { it.state })

        recycler.measure(1080, 1920)
        recycler.layout(0, 0, 1080, 1920)
        // The prompt's description format is hidden (empty): highlighting the count in it stops there.
        val stop = runCatching {
            ItemDayBinding.bind(recycler.getChildAt(0)).dayView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }.exceptionOrNull()
        assertTrue(stop is IndexOutOfBoundsException)
        val prompt = activity.supportFragmentManager.fragments.single() as VideoPromptDialogFragment
        // Its confirm (handed in: the stop comes before its button gets it) asks for the reward ad; no strategy gives
        // one, and the check-in goes on after the failed ad: the countdown dialog opens (and stops at its hidden
        // animation name).
        prompt.onConfirm()
        val opened = { activity.supportFragmentManager.fragments.any { it is CountdownDialog } }
        val adDeadline = System.currentTimeMillis() + 30_000
        while (!opened() && System.currentTimeMillis() < adDeadline) {
            Thread.sleep(20)
            runCatching { shadowOf(Looper.getMainLooper()).idle() }
        }
        assertTrue(opened())
    }
}
