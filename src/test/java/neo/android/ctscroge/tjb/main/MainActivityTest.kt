/*
 * Tests MainActivity under Robolectric. It covers switching tabs through an event posted on the
 * app-scoped EventCenter, Back handling, the delayed promo popup, removing the process lifecycle
 * observer on destroy, and starting ForegroundService once notifications are allowed. Time moves
 * only when the paused main looper is idled, so delayed posts run only when a test idles long
 * enough.
 */
package neo.android.ctscroge.tjb.main

import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import app.res.ResourceIds
import app.reward2.RewardActivity
import service.ForegroundService
import app.dialog4.RewardCoinDialog
import app.events.AppScopeProvider
import app.events.EventCenter
import app.res.FunctionCall
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * idleFor runs the main looper tasks due within the given seconds; the default of 0 runs only
     * those already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * setup takes the activity through create, start and resume, and the idle then runs what those
     * steps posted.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    @Test
    fun aFunctionCallPostedElsewhereSwitchesToItsTab() {
        val main = start()
        assertTrue(main.binding.tabs.tabCount > 1)
        // Starts on the last tab so that a switch to tab 0 can be seen.
        main.binding.viewPager.setCurrentItem(main.binding.tabs.tabCount - 1, false)
        // as the check-in dashboard posts it; every hidden function name is the first tab's
        AppScopeProvider.getScopedInstance(EventCenter::class.java)
            .postEvent(FunctionCall::class.java.name, FunctionCall(main.viewModel.tabsState.value[0].tabName), 0L)
        // The posted call switches the tab only once the looper runs it.
        idle()
        assertEquals(0, main.binding.viewPager.currentItem)
    }

    @Test
    fun backGoesToTheFirstTabThenShowsTheExitDialog() {
        val main = start()
        main.binding.viewPager.setCurrentItem(1, false)
        // The first Back, on tab 1, only returns to tab 0 and shows no dialog.
        main.onBackPressed()
        idle()
        assertEquals(0, main.binding.viewPager.currentItem)
        assertTrue(main.supportFragmentManager.fragments.none { it is RewardCoinDialog })
        // The second Back, already on tab 0, adds RewardCoinDialog and leaves the activity
        // running.
        main.onBackPressed()
        idle()
        assertTrue(main.supportFragmentManager.fragments.any { it is RewardCoinDialog })
        assertTrue(!main.isFinishing)
    }

    @Test
    fun fiveSecondsInThePromoPopupShowsAndItsTapOpensTheRewardScreen() {
        val main = start()
        // Six seconds passes the five-second delay before the popup.
        idle(6)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        // The tap goes to the popup's root view, found by its ResourceIds id.
        popup.contentView.findViewById<View>(ResourceIds.ViewIdRes.rootId)!!.performClick()
        assertEquals(RewardActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    @Test
    fun aClosedMainScreenLeavesNoObserverOnTheProcess() {
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Counts observers before the screen exists, so the check after destroy means the screen
        // removed what it added.
        val before = process.observerCount
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        main.pause().stop().destroy()
        assertEquals(before, process.observerCount)
    }

    @Test
    fun grantingTheNotificationPermissionStartsTheForegroundService() {
        val main = start()
        // The permission result is handed in directly with request code 111, so no permission
        // dialog is involved.
        main.onRequestPermissionsResult(111, arrayOf("android.permission.POST_NOTIFICATIONS"), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(ForegroundService::class.java.name, shadowOf(main).nextStartedService?.component?.className)
    }
}
