package app.login.wechat

import android.os.Looper
import app.bus.EventBus
import app.legal.LegalNavigator
import app.legal.UserManager
import app.network.PreferenceRegistry
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import app.utils.AppContextHolder
import app.wxlogin.WxLoginActivity
import backend.LocalBackend
import com.tencent.mmkv.MMKV
import neo.android.ctscroge.tjb.wxapi.WXEntryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import android.view.LayoutInflater
import org.junit.Assert.assertTrue

@RunWith(RobolectricTestRunner::class)
class WeChatLoginTest {
    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(context)
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("login", MMKV.MULTI_PROCESS_MODE)))
        System.setProperty(PreferenceRegistry.BASE_URL_PROPERTY, LocalBackend.start())
        WeChatLoginHelper.appId = "" // as the start-up sets it
        UserManager.logout()
    }

    /** The login screens built; destroyed after each test so that they leave the bus (it outlives a test). */
    private val screens = ArrayList<ActivityController<WxLoginActivity>>()

    private fun loginScreen() = Robolectric.buildActivity(WxLoginActivity::class.java).also { screens += it }

    @After
    fun tearDown() {
        screens.forEach { it.destroy() }
        LocalBackend.stop()
        System.clearProperty(PreferenceRegistry.BASE_URL_PROPERTY)
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aCancelledLoginReachesTheScreenAsRetryAndSignsNobodyIn() {
        val activity = loginScreen().setup().get()
        val results = ArrayList<String>()
        val navigator = object : LegalNavigator {
            override fun onOpenTerms() { results += "ok" }
            override fun onOpenPrivacy() { results += "failed" }
            override fun onRetry() { results += "cancelled" }
            override fun onDismiss2() { results += "denied" }
        }
        WeChatLoginHelper.handleAuthResponse(activity, ErrorInfo(-2, null, WeChatLoginHelper.authState), navigator)
        WeChatLoginHelper.handleAuthResponse(activity, ErrorInfo(0, "c", "other state"), navigator)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("cancelled", "failed"), results)
        assertFalse(UserManager.isLoggedIn)
        assertEquals(null, LocalBackend.currentUser)
    }

    @Test
    fun aLoginFromTheLoginScreenSignsTheUserInAndFetchesTheirInfo() {
        val context = RuntimeEnvironment.getApplication()
        val controller = loginScreen()
        // the hint dialog inflates through a system service asked for by a hidden name (""): hand it in there
        Shadow.extract<ShadowContextImpl>(controller.get().baseContext).setSystemService("", LayoutInflater.from(context))
        val activity = controller.setup().get()
        activity.getViewBinding().loginButton.performClick()
        val answer = shadowOf(context).nextStartedActivity
        // signed in and the user's info fetched; the screen then stops: its loading dialog asks for the window
        // service under the same hidden name (it gets the inflater), and its permission names are hidden (empty)
        runCatching {
            // the WeChat stand-in answers at the app's WXEntryActivity, as WeChat does
            Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup()
            waitFor { UserManager.userInfo != null }
        }
        assertTrue(UserManager.isLoggedIn)
        assertEquals(LocalBackend.currentUser!!.openid, UserManager.userInfo?.openid)
    }
}
