/*
 * Runs TaskStore and TaskReporter against LocalBackend, a local server whose address is passed
 * under a system property. It checks what completing or finishing a task does to the wallet flows,
 * to event-bus subscribers and to the backend. Before each test, setUp attaches the context,
 * installs an emptied MMKV-backed preferences provider and starts the backend; tearDown stops the
 * backend and clears the property, so each test gets a fresh backend. Results land from background
 * work, so every test polls with waitFor before it asserts.
 */
package app.reward.task

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.core.app.proto.RewardAmount.TaskReportRequest
import androidx.lifecycle.Lifecycle
import app.network.PreferenceRegistry
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import app.reward2.WalletController
import app.task.RemoteTaskConfig
import app.task.TaskRecord
import app.task.TaskReward
import app.utils.AppContextHolder
import backend.LocalBackend
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TaskStoreTest {
    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(context)
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        // Each test gets its own "task" store, emptied by clear(), so values written by an earlier
        // test do not carry over.
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("task", MMKV.MULTI_PROCESS_MODE)))
        PreferencesProvider.get().clear()
        // LocalBackend.start() returns the server's address, which is stored under
        // PreferenceRegistry.BASE_URL_PROPERTY.
        System.setProperty(PreferenceRegistry.BASE_URL_PROPERTY, LocalBackend.start())
    }

    @After
    fun tearDown() {
        LocalBackend.stop()
        System.clearProperty(PreferenceRegistry.BASE_URL_PROPERTY)
    }

    /**
     * Polls for up to 30 s of real time, idling the main looper each round so work sent to the
     * main dispatcher runs. The final assertTrue makes a timeout fail here rather than at a later
     * assertion.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    // After a rewarded ad: the first task's reward is credited to the wallet, the open screen hears
    // TaskRecord(position, reward), and the task is reported to the backend.
    @Test
    fun aCompletedTaskCreditsTheWalletTellsTheScreensAndIsReported() {
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val heard = mutableListOf<TaskRecord>()
        // The subscriber is tied to the activity's lifecycle at STARTED; setup() has already
        // brought the activity past that state, so events are delivered at once on
        // Dispatchers.Main.immediate.
        eventbus.EventBusHolder.get(eventbus.EventBus::class.java)
            .subscribe(screen, TaskRecord::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { r: TaskRecord -> heard += r }
        // Read before the task starts, so the wallet check is relative to whatever balance earlier
        // work left.
        val before = WalletController.coinFlow.value
        TaskStore.startTask("7", null)
        // Read after startTask; the assertions expect it to equal the amount TaskStore credited
        // for the task.
        val reward = RemoteTaskConfig.getRandomReward(0)
        // Waits for both effects, because the event and the backend report arrive independently.
        waitFor { heard.isNotEmpty() && LocalBackend.received.any { it is TaskReportRequest } }
        assertEquals(listOf(TaskRecord("7", reward)), heard)
        assertEquals(before + reward, WalletController.coinFlow.value)
        // The backend keeps every request it receives; the first task report must carry the task
        // number that was started.
        assertEquals("7", (LocalBackend.received.first { it is TaskReportRequest } as TaskReportRequest).taskNo)
    }

    // The report's granted amount reaches the callback and the coin flow; a failed call reaches onError.
    @Test
    fun aTaskReportHandsOnTheGrantedAmountOrTheError() {
        val rewards = mutableListOf<Long>()
        val errors = mutableListOf<Int>()
        val callback = object : RewardCallback {
            override fun onReward(rewardCoinNumber: Long) { rewards += rewardCoinNumber }
            override fun onError(code: Int, message: String) { errors += code }
        }
        // The task-count flow is compared relative to its value before the report, so the granted
        // 40 shows up as a rise of 40.
        val before = WalletController.taskCountFlow.value
        TaskReporter.reportTask(null, "3", 1, 2, "a", 40L, 0L, callback, GlobalScope)
        waitFor { rewards.isNotEmpty() }
        assertEquals(listOf(40L), rewards)
        assertEquals(before + 40, WalletController.taskCountFlow.value)
        // With the backend stopped, the next report cannot connect, so the callback must get
        // onError instead of onReward, with code 99999.
        LocalBackend.stop()
        TaskReporter.reportTaskSimple("3", callback, GlobalScope)
        waitFor { errors.isNotEmpty() }
        assertEquals(listOf(99999), errors)
    }

    // Finishing the first task pays its bonus into the wallet and tells the open screens with TaskReward.
    @Test
    fun finishingATaskPaysTheBonusAndTellsTheScreens() {
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val heard = mutableListOf<TaskReward>()
        eventbus.EventBusHolder.get(eventbus.EventBus::class.java)
            .subscribe(screen, TaskReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { r: TaskReward -> heard += r }
        val before = WalletController.coinFlow.value
        // The same false flag is passed to getBonus below, so the expected bonus matches the one
        // finishTask paid.
        TaskStore.finishTask(false)
        waitFor { heard.isNotEmpty() }
        val bonus = RemoteTaskConfig.getBonus(false)
        assertEquals(listOf(TaskReward(bonus)), heard)
        assertEquals(before + bonus, WalletController.coinFlow.value)
    }
}
