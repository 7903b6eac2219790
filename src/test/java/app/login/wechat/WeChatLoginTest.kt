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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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

    @After
    fun tearDown() {
        LocalBackend.stop()
        System.clearProperty(PreferenceRegistry.BASE_URL_PROPERTY)
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aCancelledLoginReachesTheScreenAsRetryAndSignsNobodyIn() {
        val activity = Robolectric.buildActivity(WxLoginActivity::class.java).setup().get()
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
}
