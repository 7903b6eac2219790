package app.reward

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.api.error.ApiError
import app.reward.task.CoinBalance
import app.reward2.WalletController
import app.task.TaskRecord
import app.utils.AppContextHolder
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RewardDialogsTest {
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        AppContextHolder.attach(context)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    // bus events are emitted off the main thread: the clock goes on in 100 ms steps with a short real wait
    // each, up to 30 s of real time
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(20); idle(100) }
    }

    private inline fun <reified T : Any> observe(): MutableList<T> {
        val seen = mutableListOf<T>()
        app.bus.EventBus().observe(activity, T::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { e: T -> seen += e }
        return seen
    }

    // The task's reward ad failing while shown closes the (invisible) ad dialog.
    @Test
    fun rewardAdDialogClosesWhenItsAdFailsWhileShown() {
        val dialog = RewardAdDialog.newInstance("task")
        dialog.showNow(activity.supportFragmentManager, "reward")
        dialog.onAdError(ApiError(0, "shown"))
        assertFalse(dialog.dialog!!.isShowing)
    }

    // The rewarded ad's report credits a task through TaskStore; the dialog takes the task's record, and
    // its close posts the coins.
    @Test
    fun coinDialogCreditsTheWatchedAdAndPostsTheCoinsOnClose() {
        val balances = observe<CoinBalance>()
        val records = observe<TaskRecord>()
        val before = WalletController.balanceFlow.value
        val dialog = CoinRewardDialog.newInstance(0, "wheel")
        dialog.showNow(activity.supportFragmentManager, "coin")
        idle(500)

        dialog.reportAdEvent("uuid", 2000, 1, "ad", 0L, 0L, "request")
        waitFor { records.isNotEmpty() }
        assertEquals("wheel", records.single().position)
        assertEquals(before + records.single().reward, WalletController.balanceFlow.value)

        dialog.binding.closeButton.performClick()
        waitFor { balances.isNotEmpty() }
        assertFalse(dialog.isAdded)
        assertEquals(1, balances.size)
    }

    // The factories' coin dialog for a named mode: it takes the coins of the watched ad's task record and
    // posts them on close.
    @Test
    fun simpleCoinDialogPostsTheCoinsOfTheWatchedAdsTask() {
        val balances = observe<CoinBalance>()
        val records = observe<TaskRecord>()
        val dialog = SimpleCoinRewardDialog.newInstance(0, "wheel")
        dialog.showNow(activity.supportFragmentManager, "coin")
        idle(500)
        dialog.reportAdEvent("uuid", 2000, 1, "ad", 0L, 0L, "request")
        waitFor { records.isNotEmpty() }
        idle(500)
        dialog.binding.closeButton.performClick()
        waitFor { balances.isNotEmpty() }
        assertEquals(records.single().reward, balances.single().coinNum)
    }

    // The factories' novice dialog for a named mode stops as it opens: it colours a text by a hidden colour
    // (Color.parseColor of "").
    @Test
    fun simpleNoviceDialogStopsAtItsHiddenColour() {
        val error = runCatching { RewardDialogFragment.newInstance("novice", true).showNow(activity.supportFragmentManager, "novice") }.exceptionOrNull()
        val first = error!!.stackTrace.first { it.className.startsWith("app.") }
        assertEquals(RewardDialogFragment::class.java.name + ".setupViews", first.className + "." + first.methodName)
    }

    // The wallet's coin dialog (WithdrawActivity opens it after a rewarded ad): its close posts its coins.
    @Test
    fun walletCoinDialogPostsItsCoinsOnClose() {
        val balances = observe<CoinBalance>()
        val dialog = CoinRewardDialog2.newInstance(500)
        dialog.showNow(activity.supportFragmentManager, "coin2")
        idle(500)
        dialog.binding.closeButton.performClick()
        waitFor { balances.isNotEmpty() }
        assertFalse(dialog.isAdded)
        assertEquals(500, balances.single().coinNum)
    }

    // The novice claim: after the ad's task record for its position, a coin dialog follows.
    @Test
    fun noviceDialogOpensTheCoinDialogOnItsTaskRecord() {
        val dialog = NoviceRewardDialog.newInstance("novice", true)
        dialog.showNow(activity.supportFragmentManager, "novice")
        idle(500)
        val before = activity.supportFragmentManager.fragments.size

        dialog.reportAdEvent("uuid", 2000, 1, "ad", 0L, 0L, "request")
        waitFor { activity.supportFragmentManager.fragments.size > before }
        assertEquals(before + 1, activity.supportFragmentManager.fragments.size)
        assertTrue(activity.supportFragmentManager.fragments.last() is RewardBindingBase<*>)
    }

    // create() hands the action to the confirm button; cancel only closes.
    @Test
    fun confirmDialogRunsItsActionOnConfirmOnly() {
        var confirmed = 0
        val cancelled = ConfirmDialog.create("title", "message") { confirmed++ }
        cancelled.showNow(activity.supportFragmentManager, "cancel")
        cancelled.binding.cancelView.performClick()
        idle()
        assertEquals(0, confirmed)

        val accepted = ConfirmDialog.create("title", "message") { confirmed++ }
        accepted.showNow(activity.supportFragmentManager, "confirm")
        accepted.binding.confirmView.performClick()
        idle()
        assertEquals(1, confirmed)
        assertFalse(accepted.isAdded)
    }

    @Test
    fun noviceDialogOpensThisAppsDetailsPage() {
        val dialog = NoviceDialogFragment()
        dialog.showNow(activity.supportFragmentManager, "details")
        dialog.binding.detailsButton.performClick()
        idle()
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(activity.packageName, started.data?.schemeSpecificPart)
    }

    // The home tab's prompt, the text input and app.dialog3's ProgressDialog.create(): confirm runs the
    // action, cancel or close only closes.
    @Test
    fun promptInputAndProgressDialogsRunTheirActionOnConfirmOnly() {
        val done = mutableListOf<String>()
        val fm = activity.supportFragmentManager
        val prompt = PromptDialog.newInstance("hint").apply { onConfirm = { done += "prompt" } }
        prompt.showNow(fm, "prompt")
        assertEquals("hint", prompt.binding.messageText.text.toString())
        prompt.binding.confirmButton.performClick()
        prompt.binding.cancelButton.performClick()
        val input = TextInputDialog().apply { onConfirm = { done += "input" }; onCancel = { done += "cancel" } }
        input.showNow(fm, "input")
        input.binding.cancelButton.performClick()
        val progress = ProgressDialog.create().apply { onConfirm = { done += "progress" } }
        progress.showNow(fm, "progress")
        progress.binding.closeButton.performClick()
        val confirmed = ProgressDialog.create().apply { onConfirm = { done += "progress" } }
        confirmed.showNow(fm, "confirmed")
        confirmed.binding.confirmButton.performClick()
        idle()
        assertEquals(listOf("prompt", "cancel", "progress"), done)
        assertTrue(listOf(prompt, input, progress, confirmed).none { it.isAdded })
    }
}
