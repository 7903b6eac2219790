/*
 * Drives TaskActivity under Robolectric with an in-memory NoviceAwardTaskDao, put into
 * PrebuiltDatabaseSource.dao before the activity is built, and checks what the screen shows and
 * what it writes back. Each test first attaches the application context, initialises MMKV and sets
 * NoviceAwardStore.awardDay to 3, because the activity reads these when it is created. The DAO's
 * flows let a test push new rows or a new claimed total. Its saved and marked lists record the
 * writes. Because the writes land from coroutines, the tests pump the main looper and poll those
 * lists until they fill or 30 s of real time pass.
 */
package app.novice

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dayrecord.dao.NoviceAwardTask
import app.dayrecord.dao.NoviceAwardTaskDao
import app.dayrecord.dao.PrebuiltDatabaseSource
import app.utils.AppContextHolder
import kotlinx.coroutines.flow.MutableStateFlow
import app.databinding.NoviceAwardDayBinding
import app.databinding.TaskItemBinding
import app.legal.UserManager
import novice.RewardCountdownDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TaskActivityTest {
    /** The day-task table as the prebuilt database would give it (its SQL is hidden). */
    private class Tasks(tasks: List<NoviceAwardTask>) : NoviceAwardTaskDao {
        /**
         * observeTasksByDayMode ignores its argument and returns this one flow, so every day mode
         * sees the same rows.
         */
        val rows = MutableStateFlow(tasks)
        /**
         * Starts at 0; assigning value pushes a new claimed total to the activity, as the first
         * test does with 40 and then 100.
         */
        val claimed = MutableStateFlow<Int?>(0)
        /**
         * updateTask appends a copy of the task it is given, so later changes to the activity's
         * object leave the recorded row as it was saved.
         */
        val saved = mutableListOf<NoviceAwardTask>()
        override fun observeTasksByDayMode(dayMode: Int) = rows
        override fun observeCompletedTaskReward(dayMode: Int) = claimed
        override suspend fun updateTask(task: NoviceAwardTask) { saved += task.copy() }
        /**
         * The test thread polls this list while the suspend call may append to it from another
         * thread; a copy-on-write list lets both touch it without locking.
         */
        val marked = java.util.concurrent.CopyOnWriteArrayList<Pair<Int, Int>>()
        override suspend fun markFirstTypeTasksProgressed(dayMode: Int, day: Int) { marked += dayMode to day }
    }

    /**
     * Runs posted main-looper tasks while advancing Robolectric's clock by one second, so delayed
     * posts such as a count-up run to their end.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * RecyclerView creates no children until it is measured and laid out: the width is fixed at
     * 1080 and the height allowed up to 4000, so every row fits and getChildAt(0) returns a view.
     */
    private fun layout(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
    }

    @Test
    fun dayRowsShowAndTheClaimedTotalCountsUpTwice() {
        AppContextHolder.attach(RuntimeEnvironment.getApplication())
        com.tencent.mmkv.MMKV.initialize(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().filesDir.absolutePath + "/mmkv")
        val done = NoviceAwardTask(1, 1, 3, false, 2, "watch", 5, 5, false, 40)
        // The second row is a different task id on the same day value 3, so the day list must show
        // two rows.
        val tasks = Tasks(listOf(done, NoviceAwardTask(2, 2, 3, true, 1, "login", 1, 1, false, 60)))
        // the prebuilt database's name is hidden: its tasks are handed in
        PrebuiltDatabaseSource.dao = tasks
        NoviceAwardStore.awardDay = 3
        val activity = Robolectric.buildActivity(TaskActivity::class.java).setup().get()
        idle()
        val days = activity.findViewById<RecyclerView>(neo.android.ctscroge.tjb.R.id.recycler)!!
        layout(days)
        assertEquals(2, days.adapter!!.itemCount)
        // the claimed total is counted up twice: the text it wrote is read back
        tasks.claimed.value = 40
        // Each new total gets its own idle so the first count-up finishes before the second value
        // arrives.
        idle()
        tasks.claimed.value = 100
        idle()
        assertEquals(10, activity.findViewById<android.widget.ProgressBar>(neo.android.ctscroge.tjb.R.id.progress)!!.progress)
    }

    /**
     * Repeats the setup of the first test in the order it needs: context, MMKV, DAO and award day
     * must all be in place before the activity is built.
     */
    private fun start(tasks: Tasks): TaskActivity {
        AppContextHolder.attach(RuntimeEnvironment.getApplication())
        com.tencent.mmkv.MMKV.initialize(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().filesDir.absolutePath + "/mmkv")
        PrebuiltDatabaseSource.dao = tasks
        NoviceAwardStore.awardDay = 3
        return Robolectric.buildActivity(TaskActivity::class.java).setup().get().also { idle() }
    }

    // A finished, unclaimed task of today is claimed: it is saved as received and its reward shows.
    @Test
    fun aFinishedTaskIsClaimed() {
        val tasks = Tasks(listOf(NoviceAwardTask(1, 1, 3, false, 2, "watch", 5, 5, false, 40)))
        val activity = start(tasks)
        val days = activity.findViewById<RecyclerView>(neo.android.ctscroge.tjb.R.id.recycler)!!
        layout(days)
        val row = NoviceAwardDayBinding.bind(days.getChildAt(0)).taskList
        // The day row's inner task list is a RecyclerView of its own and needs its own layout pass
        // before its first child exists.
        layout(row)
        TaskItemBinding.bind(row.getChildAt(0)).actionButton.performClick()
        idle()
        val deadline = System.currentTimeMillis() + 30_000
        // The claim runs off the main thread, so idling alone cannot wait for it; the short sleeps
        // give that work time, bounded by 30 s of real time.
        while (tasks.saved.isEmpty() && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(50) }
        assertTrue(tasks.saved.single().taskReceive)
        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<RewardCountdownDialog>().size)
    }

    // A signed-in user's sign-in tasks (type 1) of the plan are marked done up to today.
    @Test
    fun signedInTheSignInTasksAreMarkedDone() {
        // Set before the activity starts, so it sees a signed-in user from creation.
        UserManager.loggedInFlow.value = true
        val tasks = Tasks(emptyList())
        start(tasks)
        val deadline = System.currentTimeMillis() + 30_000
        while (tasks.marked.isEmpty() && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(50) }
        // The expected pair is read from NoviceAwardStore when the assertion runs, and exactly one
        // mark call may have been made.
        assertEquals(listOf(NoviceAwardStore.awardDay to NoviceAwardStore.daysSinceStart), tasks.marked.toList())
    }
}
