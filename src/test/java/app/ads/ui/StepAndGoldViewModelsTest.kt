package app.ads.ui

import Deeeee3956D.FuncAdapter
import Deeeee3956D.FuncItem
import android.graphics.Color
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.listener.OnFirstChangeListener
import app.network.PreferenceRegistry
import app.reward.task.TaskStore
import backend.LocalBackend
import neo.android.ctscroge.tjb.main.MainActivity
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import androidx.core.app.proto.GetUinfo.GetUserInfoResp
import app.bus.EventBus
import app.bus.EventBusProvider
import app.dayStats.ProgressEvent
import app.legal.UserManager
import app.reward.task.CoinBalance
import app.reward2.CoinAmount
import app.utils.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StepAndGoldViewModelsTest {
    private val app = RuntimeEnvironment.getApplication().also {
        AppContextHolder.attach(it)
        com.tencent.mmkv.MMKV.initialize(it, it.filesDir.absolutePath + "/mmkv")
    }
    private val bus get() = EventBusProvider.get(EventBus::class.java)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun goldFollowsCoinsEarnedAndSpentAndTheStepCount() {
        UserManager.userInfoFlow.value = GetUserInfoResp.newBuilder().setTaskGold(100).build()
        val model = GoldCounterViewModel(app)
        idle()
        bus.post(CoinBalance(30))
        bus.post(CoinAmount(10))
        bus.post(ProgressEvent(1234))
        idle()
        assertEquals(120, UserManager.userInfoFlow.value!!.taskGold)
        assertEquals(1234, model.gold.value)
    }

    @Test
    fun stepProgressIsTheShareOfTheCurrentInterval() {
        val model = ProgressViewModel(app)
        idle()
        // the first interval is 0..6000 steps: 4500 steps leave 1500, 75 %
        bus.post(ProgressEvent(4500))
        idle()
        assertEquals(4500, model.countFlow.value)
        assertEquals(1500, model.offsetFlow.value)
        assertEquals(75, model.percentFlow.value)
        assertFalse(model.exceededFlow.value)
    }

    // The home tab stops at its grid's first hidden colour (Color.parseColor("")): the buttons and
    // the grid adapter are set, no item is in it, and the step service start after it is not reached.
    @Test
    fun theHomeTabStopsAtItsGridsHiddenColour() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val home = HomeFragment()
        val stop = assertThrows(RuntimeException::class.java) {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        }
        val at = stop.stackTrace.indexOfFirst { it.className == "android.graphics.Color" && it.methodName == "parseColor" }
        assertEquals(HomeFragment::class.java.name + ".initView", stop.stackTrace[at + 1].run { "$className.$methodName" })
        assertTrue(home.binding.feeButton2.hasOnClickListeners())
        assertEquals(0, home.binding.recyclerView.adapter!!.itemCount)
    }

    // A grid tap posts its function name; MainActivity switches to the tab of that name
    // (every hidden name is the first tab's, so the screens behind the grid are not reached).
    @Test
    fun aGridTapSwitchesTheMainScreenToItsTab() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.binding.viewPager.setCurrentItem(main.binding.tabs.tabCount - 1, false)
        // the home tab builds its items with hidden colours: one is handed in
        val grid = FuncAdapter(main, HomeFragment())
        grid.appendItems(listOf(FuncItem("", 0, 0, "", "", Color.RED)))
        val row = grid.onCreateViewHolder(FrameLayout(main), 0).also { grid.onBindViewHolder(it, 0) }
        row.itemView.performClick()
        idle()
        assertEquals(0, main.binding.viewPager.currentItem)
    }

    // The home tab's resume fetches the first-task status, which tells the tab (onFirstChanged).
    @Test
    fun theFirstTaskStatusFetchTellsItsListener() {
        System.setProperty(PreferenceRegistry.BASE_URL_PROPERTY, LocalBackend.start())
        try {
            val told = java.util.concurrent.atomic.AtomicReference<Boolean?>()
            TaskStore.refresh(object : OnFirstChangeListener {
                override fun onFirstChanged(isFirst: Boolean) = told.set(isFirst)
            })
            val deadline = System.currentTimeMillis() + 30_000
            while (told.get() == null && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(50) }
            assertEquals(TaskStore.SettingsProvider.hasPendingTask(), told.get())
        } finally {
            LocalBackend.stop()
            System.clearProperty(PreferenceRegistry.BASE_URL_PROPERTY)
        }
    }
}
