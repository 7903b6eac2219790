/*
 * Robolectric tests of an event bus that delivers events by key, here each event class's name, to
 * observers tied to a lifecycle owner. Each test builds a ComponentActivity as that owner and
 * subscribes with a minimum state of STARTED on the immediate main dispatcher. It then posts
 * through one of the bus entry points and drains the main looper before asserting. Across the
 * three tests this covers delivery between different entry points, holding events while the owner
 * is stopped, ending the subscription on destroy, and replaying the last event only to observers
 * that ask for it.
 */
package app.bus

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import app.reward.task.CoinBalance
import app.task.TaskRecord
import app.task.TaskReward
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventBusTest {
    /**
     * Main.immediate runs an observer's block at once when the caller is already on the main
     * thread, rather than queueing a further dispatch that the idle() calls would also have to
     * drain.
     */
    private val immediate = Dispatchers.Main.immediate

    /**
     * Runs everything queued on the main looper; each assertion follows it so that delivered
     * events have reached the lists.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun taskPostedByTheReporterReachesAnotherScreensObserver() {
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val received = mutableListOf<TaskRecord>()
        // as SplashAdDialog listens, and TaskReporterImpl posts
        eventbus.EventBusHolder.get(eventbus.EventBus::class.java)
            .subscribe(screen, TaskRecord::class.java.name, Lifecycle.State.STARTED, immediate, false) { r: TaskRecord -> received += r }
        // Posts under the same class-name key that the subscriber used; the assertion expects this
        // post through bus.ServiceLocator's MessageBus to reach the observer registered through
        // eventbus.EventBusHolder.
        bus.ServiceLocator.get(bus.MessageBus::class.java).post(TaskRecord::class.java.name, TaskRecord("1", 5), 0L)
        idle()
        assertEquals(listOf(TaskRecord("1", 5)), received)
    }

    @Test
    fun observerWaitsWhileItsOwnerIsStoppedAndEndsWhenDestroyed() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val received = mutableListOf<Any>()
        app.messagebus.EventBusHolder.get(app.messagebus.EventBus::class.java).subscribe(
            lifecycleOwner = controller.get(), eventKey = TaskReward::class.java.name,
            minActiveState = Lifecycle.State.STARTED, dispatcher = immediate, replayEvent = false
        ) { r: TaskReward -> received += r }
        // Pausing and stopping drops the owner below STARTED, so the post just after must be held
        // back rather than dropped; start() at the next step lets it through.
        controller.pause().stop()
        app.eventbus.postEvent(TaskReward(1))
        idle()
        assertEquals(emptyList<Any>(), received)
        controller.start()
        idle()
        assertEquals(listOf<Any>(TaskReward(1)), received)
        // After destroy the subscription must end: TaskReward(2) never arrives, and the list keeps
        // only TaskReward(1).
        controller.pause().stop().destroy()
        app.eventbus.postEvent(TaskReward(2))
        idle()
        assertEquals(listOf<Any>(TaskReward(1)), received)
    }

    @Test
    fun onlyStickyObserversGetTheLastEventPostedBeforeThem() {
        // Both posts come before any observer exists; only the later one, CoinBalance(2), may be
        // replayed.
        EventBusHolder.get(EventBus::class.java).post(CoinBalance(1))
        EventBusHolder.get(EventBus::class.java).post(CoinBalance(2))
        idle()
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val plain = mutableListOf<CoinBalance>()
        val sticky = mutableListOf<CoinBalance>()
        val name = CoinBalance::class.java.name
        // The last argument is false, so this observer sees only events posted after it
        // subscribes; with none posted, it stays empty.
        EventBusProvider.get(EventBus::class.java).observe(screen, name, Lifecycle.State.STARTED, immediate, false) { c: CoinBalance -> plain += c }
        EventBusProvider.get(EventBus::class.java).observe(screen, name, Lifecycle.State.STARTED, immediate, true) { c: CoinBalance -> sticky += c }
        idle()
        assertEquals(emptyList<CoinBalance>(), plain)
        assertEquals(listOf(CoinBalance(2)), sticky)
    }
}
