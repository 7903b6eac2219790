/*
 * Robolectric tests of the check-in and dashboard screens and their view models, each backed by
 * its own MMKV store. The dashboard tab must show a posted ProgressEvent's step count and three
 * habit rows. Its first button must post a FunctionCall, and a habit row's button must turn
 * disabled once clicked. The day list has seven rows: one check-in moves its summary from 0 to 1
 * day and disables it. Seven stored check-ins up to yesterday end a cycle, so today begins a new
 * one. A ticked health task must stay done when the view model is made again for the same day.
 */
package app.checkin

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.bus.EventBus
import app.databinding.ItemChoiceBinding
import app.databinding.WeekItemBinding
import app.dayStats.ProgressEvent
import app.res.FunctionCall
import app.response.ServerTimeSync
import app.utils.truncateToHour
import app.res.ResultCallback
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import app.utils.AppContextHolder
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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
        // Gives PreferencesProvider a store that the fragment and view models read through it.
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("dashboard", MMKV.MULTI_PROCESS_MODE)))

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The fragment is added to the activity's content view with commitNow, so its view and
        // binding exist before the next step.
        val fragment = DashboardFragment.FACTORY.newInstance(false)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // A new EventBus() instance posts the event, and the fragment, which subscribed earlier,
        // must still show 1234.
        EventBus().post(ProgressEvent(1234))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1234", fragment.binding.stepCount.text.toString())
        // three weekly habit rows
        assertEquals(3, fragment.binding.recycler.adapter!!.itemCount)
    }

    /**
     * Each test passes its own MMKV id, so check-ins and ticked tasks saved by one test don't show
     * up in another.
     */
    private fun prefs(id: String) {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(context)
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID(id, MMKV.MULTI_PROCESS_MODE)))
    }

    /**
     * Drains the main looper, then measures and lays the list out at 1080 by 1920, so its rows
     * exist as children for getChildAt and bind.
     */
    private fun RecyclerView.laidOut() = apply {
        shadowOf(Looper.getMainLooper()).idle()
        measure(1080, 1920)
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun aDashboardButtonPostsAFunctionCallAndAHabitIsCheckedForToday() {
        prefs("dashboard_buttons")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = DashboardFragment.FACTORY.newInstance(false)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        var call: FunctionCall? = null
        // Dispatchers.Unconfined runs the launched block at once on this thread, so observe is
        // subscribed before the click at the next step.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { EventBus().observe<FunctionCall>(FunctionCall::class.java.name, false) { call = it } }

        fragment.binding.firstButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Cancelling the scope ends the observation; call keeps whatever was caught before.
        scope.cancel()
        assertNotNull(call)

        val rows = fragment.binding.recycler.laidOut()
        WeekItemBinding.bind(rows.getChildAt(0)).button.performClick()
        // After the click the list is laid out again so the first row is rebound with its new
        // state before isEnabled is read.
        rows.laidOut()
        assertFalse(WeekItemBinding.bind(rows.getChildAt(0)).button.isEnabled)
    }

    @Test
    fun theDayListChecksTodayInOnceAndCountsTheCheckedDays() {
        prefs("day_list")
        // Not shown: a day row's divider colour is hidden, so binding a row stops there
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().start().get()
        val page = DayFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(7, page.binding.recyclerView.adapter!!.itemCount)
        // The summary shows the checked-day count followed by 天: 0 before any check-in.
        assertEquals("0天", page.binding.summaryView.text.toString())

        page.binding.summaryView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1天", page.binding.summaryView.text.toString())
        // After one check-in the summary is disabled, so the same day can't be checked in twice.
        assertFalse(page.binding.summaryView.isEnabled)
    }

    // seven check-ins in a row through yesterday end the cycle: today opens a new one, which its check-in starts
    @Test
    fun theDayAfterASevenDayCycleStartsANewOne() {
        prefs("check_in_cycle")
        // Today is server time truncated to the hour, the same form in which check-ins are stored.
        val today = ServerTimeSync.getTimeSinceRefresh().truncateToHour()
        // the check-in key is hidden (""), as the view model reads it
        PreferencesProvider.get().putStringSet("", (1..7).map { (today - it * 86_400_000L).toString() }.toSet())
        val days = CheckInViewModel(RuntimeEnvironment.getApplication())
        // Just after the full cycle, no day in the new list is enabled before today's check-in.
        assertTrue(days.days.value!!.none { it.enabled })
        days.checkIn()
        // After checkIn the new cycle's first day is enabled and its second is not.
        assertEquals(listOf(true, false), days.days.value!!.take(2).map { it.enabled })
    }

    @Test
    fun aHealthTaskTickedInItsListStaysDoneForTheDay() {
        prefs("health_tasks")
        val context = RuntimeEnvironment.getApplication()
        val tasks = DayHealthyClockViewModel(context)
        // Before any tick, the view model offers four health tasks.
        assertEquals(4, tasks.type2Flow.value!!.size)
        // The item's JSON keys are hidden (one key): a stored item comes back without its type,
        // which deselect goes by; the test hands in the list as the defaults give it.
        tasks.type2Flow.value = tasks.defaultType1Items()

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = ChoiceAdapter(activity)
        adapter.setItemClickListener(object : ResultCallback<ChoiceItem?> {
            // Each click on a row hands its ChoiceItem to deselect, which changes type2Flow.
            override fun onResult(result: ChoiceItem?) = tasks.deselect(result)
        })
        val list = RecyclerView(activity).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(list)
        adapter.updateItems(tasks.type2Flow.value!!, true)
        ItemChoiceBinding.bind(list.laidOut().getChildAt(0)).clickTextView.performClick()
        // The adapter shows the list it was handed, so after the click it is handed type2Flow's
        // new value to show the ticked task.
        adapter.updateItems(tasks.type2Flow.value!!, true)
        list.laidOut()
        assertFalse(ItemChoiceBinding.bind(list.getChildAt(0)).clickTextView.isEnabled)
        assertTrue(ItemChoiceBinding.bind(list.getChildAt(1)).clickTextView.isEnabled)

        // read back for the day
        assertEquals(listOf(false, true, true, true), DayHealthyClockViewModel(context).type2Flow.value!!.map { it.enabled })
    }
}
