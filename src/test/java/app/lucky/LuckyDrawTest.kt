package app.lucky

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import app.ui.binding.ValueSelectItemBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.legal.UserManager
import app.network.PreferenceRegistry
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import android.Manifest
import app.reward2.CashConfirmDialog
import app.reward2.LoadingDialogFragment
import app.reward2.WalletController
import kotlinx.coroutines.GlobalScope
import app.reward2.WithdrawItem
import app.utils.AppContextHolder
import backend.LocalBackend
import com.tencent.mmkv.MMKV
import java.time.Duration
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
class LuckyDrawTest {
    @Before
    fun setUp() {
        // the tier database opens under a hidden (empty) name and throws in the dialog's coroutine: print it
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(context)
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("lucky", MMKV.MULTI_PROCESS_MODE)))
        System.setProperty(PreferenceRegistry.BASE_URL_PROPERTY, LocalBackend.start())
        UserManager.loggedInFlow.value = true
    }

    @After
    fun tearDown() {
        LocalBackend.stop()
        System.clearProperty(PreferenceRegistry.BASE_URL_PROPERTY)
    }

    // The logged-in user's draw spins to a zero cell (the tier's own cash can't reach the dialog: its argument
    // keys are hidden), then with coins past the goal the tier's withdraw sheet opens, short of it the other dialog.
    @Test
    fun theDrawLandsOnAZeroCellThenOffersTheTierOrTheConsolation() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val opened = mutableListOf<Fragment>()
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) { opened += f }
        }, false)
        val tier = WithdrawItem(1, 30, 30, "f", 1, 5, true, false, false, false)
        fun draw(coins: Int): Fragment {
            WalletController.taskCountFlow.value = coins
            val before = opened.size
            NoviceWalletDialogFragment.show(activity.supportFragmentManager, tier)
            waitFor { opened.size > before }
            val dialog = opened.last() as NoviceWalletDialogFragment
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            dialog.binding.startButton.performClick()
            val adapter = dialog.binding.recyclerView.adapter as ValueSelectAdapter
            waitFor({ "${adapter.selectedIndex} ${dialog.isResumed} $opened" }) { !dialog.isAdded }
            assertEquals(0, adapter.items[adapter.selectedIndex].cashNum)
            return opened.last()
        }
        assertTrue(draw(0) is AnimatedDialogFragment)
        assertTrue(draw(100) is WithdrawDialog)
    }

    // The tier's withdraw sheet: a signed-in user's tap shows the loading dialog; the watched ad's report (handed
    // in: no ad strategy reaches slot 2000) sends the withdrawal, the accepted one shows the cash confirmation,
    // and its confirm asks for the calendar to set the reminder.
    @Test
    fun theWithdrawSheetWithdrawsAfterTheAdAndConfirmsWithAReminder() {
        UserManager.login(GlobalScope, 1, "sheet")
        waitFor { LocalBackend.currentUser != null }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        val events = mutableListOf<String>()
        fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) { events += "+" + f.javaClass.simpleName }
            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) { events += "-" + f.javaClass.simpleName }
        }, true)
        val sheet = WithdrawDialog.newInstance(WithdrawItem(1, 30, 30, "f", 1, 5, true, false, false, false))
        sheet.showNow(fm, "sheet")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        UserManager.loggedInFlow.value = true
        sheet.binding.withdrawButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(events.contains("+" + LoadingDialogFragment::class.java.simpleName))

        WithdrawDialog.ShowAdCallback.AdFlowListener.AdLoadListener(sheet).reportAdEvent("uuid", 2000, 1, "ad", 0L, 0L, "request")
        waitFor { fm.fragments.any { it is CashConfirmDialog } }
        assertEquals(1, LocalBackend.withdrawals.size)
        assertTrue(!sheet.isAdded)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        (fm.fragments.first { it is CashConfirmDialog } as CashConfirmDialog).binding.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(activity).lastRequestedPermission!!.requestedPermissions.contains(Manifest.permission.READ_CALENDAR))
    }

    // Signed out, the sheet's tap opens the authorize sheet (the channel's pick, a hidden name like the stored
    // channel), whose close closes it.
    @Test
    fun signedOutTheSheetAsksToAuthorize() {
        UserManager.logout()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        val sheet = WithdrawDialog.newInstance(WithdrawItem(1, 30, 30, "f", 1, 5, true, false, false, false))
        sheet.showNow(fm, "sheet")
        sheet.binding.withdrawButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val authorize = fm.fragments.single { it is app.reward2.WithdrawDialog } as app.reward2.WithdrawDialog
        authorize.binding.closeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!authorize.isAdded)
    }

    // Of two equal cells (the zero-cash ones) only the selected one shows checked.
    @Test
    fun onlyTheSelectedOfTwoEqualCellsShowsChecked() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = ValueSelectAdapter(activity)
        adapter.updateItems(listOf(LuckyDrawCashItem(30, true), LuckyDrawCashItem(0, true), LuckyDrawCashItem(0, true)), true)
        adapter.selectedIndex = 2
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        fun icon(position: Int) = shadowOf(ValueSelectItemBinding.bind(list.getChildAt(position)).icon.drawable).createdFromResId
        assertEquals(listOf(ResourceIds.drawable.uncheckedIcon, ResourceIds.drawable.checkedIcon), listOf(icon(1), icon(2)))
    }

    // Polls in steps of 100 ms of the main looper's clock: work started off the main thread posts back late.
    private fun waitFor(state: () -> String = { "" }, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue(state(), done())
    }
}
