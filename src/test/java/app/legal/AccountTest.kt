/*
 * Exercises the VIP, account and profile logic against LocalBackend, an in-process server whose
 * URL reaches the request code through a system property. Each test starts from a cleared MMKV
 * preference store and a null VIP info. The server is stopped and the property cleared afterwards.
 * Results come back on the main looper, so the helpers poll it against a wall-clock deadline.
 */
package app.legal

import android.content.Intent
import android.os.Looper
import androidx.core.app.proto.Common
import androidx.core.app.proto.Response.CommonResponse
import androidx.core.app.proto.UserLogin.UserLoginReq
import app.api.client.ApiClient
import app.network.PreferenceRegistry
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import app.res.createFlow
import app.utils.AppContextHolder
import backend.LocalBackend
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import android.widget.FrameLayout
import app.webpage.WebPageActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(context)
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        // Preferences live in their own MMKV instance and are cleared, so a VIP cache written by
        // one test can't carry into another.
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("vip", MMKV.MULTI_PROCESS_MODE)))
        PreferencesProvider.get().clear()
        System.setProperty(PreferenceRegistry.BASE_URL_PROPERTY, LocalBackend.start())
        // VipManager is an object, so its info survives between tests unless it is reset here.
        VipManager.vipInfoFlow.value = null
    }

    @After
    fun tearDown() {
        LocalBackend.stop()
        System.clearProperty(PreferenceRegistry.BASE_URL_PROPERTY)
    }

    /**
     * Starts a fetch and pumps the main looper until its callback runs, failing after ten seconds;
     * the sleep gives the request's thread time between idles.
     */
    private fun fetch() {
        var done = false
        VipManager.fetchVipInfo { done = true }
        val deadline = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done)
    }

    @Test
    fun vipIsFetchedFromTheServerAndCached() {
        runBlocking {
            // The login request creates the server-side user, whose record the test then edits
            // directly.
            ApiClient.sendRequest("", UserLoginReq.newBuilder().setCommon(Common.CommonParams.getDefaultInstance())
                .setPlatform(1).setCode("c").build()).createFlow<CommonResponse>().first()
        }
        // A yearly VIP that expires an hour from now, in seconds since the epoch.
        LocalBackend.currentUser!!.apply { vipType = VipManager.VIP_TYPE_YEAR; vipExpire = System.currentTimeMillis() / 1000 + 3600 }
        assertFalse(VipManager.isVip())
        fetch()
        assertTrue(VipManager.isVip())
        assertTrue(PreferencesProvider.get().contains(VipManager.VIP_INFO_CACHE_KEY))
    }

    @Test
    fun aWeekIsSevenDaysAndALocalGrantOutlastsAFetchWithinFiveMinutes() {
        val now = System.currentTimeMillis()
        val expire = VipManager.saveVipInfo(VipManager.VIP_TYPE_WEEK)
        // The extra minute absorbs the milliseconds between reading now and saving: seven days is
        // 604,800,000 ms, and a few ms either side of that still divides to 7.
        assertEquals(7L, (expire - now + 60_000) / 86_400_000L)
        // the server knows no VIP, but the local grant is newer than the refresh interval
        fetch()
        assertTrue(VipManager.isVip())
        assertEquals(VipManager.VIP_TYPE_WEEK, VipManager.userType)
    }

    @Test
    fun cancellingTheAccountInTheProfileLogsOutAndRestartsTheApp() {
        UserManager.loggedInFlow.value = true
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // The terms dialog's cancel button calls this; the dialog itself stops at its hidden link colour
        activity.dialog.cancellationListener!!.onCancel()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(UserManager.isLoggedIn)
        val restart = shadowOf(activity).nextStartedActivity
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    // a screen restored with the terms dialog up makes the dialog again by its class, with no arguments
    @Test
    fun theTermsDialogIsMadeAgainWhenTheProfileIsRestored() {
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        // The default fragment factory builds by class name through a no-argument constructor, so
        // this fails if the dialog needs constructor arguments.
        assertTrue(fm.fragmentFactory.instantiate(activity.classLoader, TermsDialogFragment::class.java.name) is TermsDialogFragment)
    }

    @Test
    fun theProfileFunctionsOpenTheWebPageAndTheScreenOfTheirAction() {
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        val started = (0..1).map { position -> // item 2 (the terms dialog) stops at its hidden link colour
            val holder = activity.adapter.onCreateViewHolder(FrameLayout(activity), 0)
            activity.adapter.onBindViewHolder(holder, position)
            holder.binding.container.performClick()
            shadowOf(activity).nextStartedActivity
        }
        assertEquals(WebPageActivity::class.java.name, started[0].component?.className)
        // the action item opens the screen its action names (it used to relaunch the profile itself)
        assertEquals(null, started[1].component)
        // The intent is implicit: it has no component, only an action beginning with the package
        // name.
        assertTrue(started[1].action!!.startsWith(activity.packageName))
    }

    @Test
    fun theEcpmLevelComesFromThePriceLocallyOrFromTheServer() {
        // Synchronized because the server path may deliver its level from another thread while the
        // loop reads the size.
        val levels = java.util.Collections.synchronizedList(ArrayList<Int>())
        // Resolved locally, 9,000,000 gives level 3; from the server, 20,000,000 gives 4. The
        // level resolved last is the one kept in ecpmLevel.
        UserManager.resolveEcpmLevel(9_000_000, local = true) { levels += it }
        UserManager.resolveEcpmLevel(20_000_000) { levels += it }
        val deadline = System.currentTimeMillis() + 30_000
        while (levels.size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf(3, 4), levels.toList())
        assertEquals(4, UserManager.ecpmLevel)
    }
}
