package app.dialog3

import app.reward2.WalletController
import android.os.Looper
import app.about.AboutActivity
import app.legal.UserManager
import app.login.wechat.WeChatLoginHelper
import app.network.PreferenceRegistry
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import app.reward.ProgressDialog
import app.utils.AppContextHolder
import backend.LocalBackend
import com.tencent.mmkv.MMKV
import neo.android.ctscroge.tjb.wxapi.WXEntryActivity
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
class WalletLoginTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContextHolder.attach(context)
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("wallet-login", MMKV.MULTI_PROCESS_MODE)))
        System.setProperty(PreferenceRegistry.BASE_URL_PROPERTY, LocalBackend.start())
        WeChatLoginHelper.appId = "" // as the start-up sets it
        UserManager.logout()
    }

    @After
    fun tearDown() {
        LocalBackend.stop()
        System.clearProperty(PreferenceRegistry.BASE_URL_PROPERTY)
    }

    // the tab's view made again (its fragment detached and attached, as from the back stack) follows the balance
    // from its new view only
    @Test
    fun aRecreatedTabViewFollowsTheBalanceOnce() {
        val host = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val followers = WalletController.pendingCountFlow.subscriptionCount
        val before = followers.value
        val tab = RewardFragment.newInstance()
        val fm = host.supportFragmentManager
        fm.beginTransaction().add(android.R.id.content, tab).commitNow()
        fm.beginTransaction().detach(tab).commitNow()
        fm.beginTransaction().attach(tab).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 1, followers.value)
    }

    @Test
    fun aLoginTheWalletTabAsksForEndsWithTheUsersNameShown() {
        // the tab needs one of the app's screens as its host (MainActivity stops at its remote config)
        val host = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val tab = RewardFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()

        tab.binding.closeButton.performClick()
        // the WeChat stand-in answers at the app's WXEntryActivity, as WeChat does
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(context).nextStartedActivity).setup()

        val deadline = System.currentTimeMillis() + 30_000
        while (tab.binding.nicknameText.text.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(UserManager.isLoggedIn)
        assertEquals(UserManager.userInfo!!.nickname, tab.binding.nicknameText.text.toString())
        assertTrue(tab.binding.nicknameText.text.isNotEmpty())

        // an unverified user's withdraw is refused with a toast: no confirm dialog opens
        tab.binding.withdrawInput.setText("1")
        tab.binding.closeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tab.childFragmentManager.fragments.none { it is ProgressDialog })
    }
}
