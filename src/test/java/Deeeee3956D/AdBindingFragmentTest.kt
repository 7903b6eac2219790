package Deeeee3956D

import ads.reward.RewardAdDialogFragment
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.binding.FragmentBinding
import app.bus.EventBus
import app.bus.EventBusProvider
import app.databinding.ClusterConfig
import app.dayrecord.dao.NoviceAwardTask
import app.dayrecord.dao.NoviceAwardTaskDao
import app.dayrecord.dao.PrebuiltDatabaseSource
import app.novice.AnimatedRecyclerDialog
import app.novice.NoviceAwardDialog
import app.novice.NoviceAwardDialogFragment
import app.novice.NoviceAwardStore
import app.novice.TaskActivity
import app.prefs.MmkvPreferences
import app.reward.NoviceState
import app.prefs.PreferencesProvider
import app.utils.AppContextHolder
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reward.UpgradePromptEvent
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdBindingFragmentTest {
    /** A page on the ad base: the home tab is the program's one, and it stops at a hidden colour right after this set-up. */
    class Page : AdBindingFragment<FragmentBinding>() {
        override fun getScreenName() = ""
        override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentBinding.inflate(inflater, container, false)
    }

    private lateinit var activity: FragmentActivity

    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(context)
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("ad-page", MMKV.MULTI_PROCESS_MODE)))
        PreferencesProvider.get().clear()
        // the prebuilt task database opens under a hidden name: an empty one is handed in
        PrebuiltDatabaseSource.dao = object : NoviceAwardTaskDao {
            override fun observeTasksByDayMode(dayMode: Int) = flowOf(emptyList<NoviceAwardTask>())
            override fun observeCompletedTaskReward(dayMode: Int) = flowOf<Int?>(0)
            override suspend fun updateTask(task: NoviceAwardTask) {}
            override suspend fun markFirstTypeTasksProgressed(dayMode: Int, day: Int) {}
        }
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, Page()).commitNow()
        idle()
    }

    private fun prompt() {
        EventBusProvider.get(EventBus::class.java).post(UpgradePromptEvent())
        idle()
    }

    private inline fun <reified T> shown() = activity.supportFragmentManager.fragments.filterIsInstance<T>().single()

    // Before a plan is chosen the prompt offers the plans: a card, the award prompt, its confirm,
    // the plan dialog (whose rows stop at their hidden title colour when they are drawn).
    @Test
    fun theUpgradePromptLeadsToThePlanDialog() {
        prompt()
        val cards = shown<AnimatedRecyclerDialog>().binding.recyclerView
        ClusterConfig.bind(cards.getChildAt(0)).clickArea.performClick()
        idle()
        shown<NoviceAwardDialogFragment>().binding.confirmButton.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        shown<NoviceAwardDialog>()
        assertTrue(activity.supportFragmentManager.fragments.none { it is AnimatedRecyclerDialog })
        val stop = assertThrows(RuntimeException::class.java) { idle() }
        val at = stop.stackTrace.indexOfFirst { it.className == "android.graphics.Color" && it.methodName == "parseColor" }
        assertEquals("bindItem", stop.stackTrace[at + 1].methodName)
    }

    // Once a plan is stored, the prompt opens its task list.
    @Test
    fun withAPlanChosenThePromptOpensTheTasks() {
        NoviceAwardStore.awardDay = 7
        prompt()
        assertEquals(TaskActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    // A novice-state change brings the sign-in prompt (the default ad dialog) while today's sign-in is not saved.
    @Test
    fun aNoviceStateBringsTheSignInPrompt() {
        val page = shown<Page>()
        fun prompts() = page.childFragmentManager.fragments.count { it is RewardAdDialogFragment }
        val before = prompts()
        EventBusProvider.get(EventBus::class.java).post(NoviceState(true))
        idle()
        assertEquals(before + 1, prompts())
    }
}
