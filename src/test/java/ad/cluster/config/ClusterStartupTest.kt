/*
 * Checks the app's start-up under Robolectric: the tracker and five ad providers are registered by
 * id. Then two strategy fetches run against a local backend; the first succeeds and is stored, the
 * second is rejected.
 */
package ad.cluster.config

import ads.anythink.AnythinkAdapter
import ads.baidu.adapter.BaiduAdProvider
import ads.detail.flags.KsAdFactory
import ads.nativeexpress.PangleAdapter
import android.os.Looper
import app.ads.provider.AdProvider
import app.codes.AdStrategyLoader
import app.network.PreferenceRegistry
import app.preferences.AppPreferences
import app.util.RewardAdReporter
import backend.LocalBackend
import com.tencent.bugly.crashreport.CrashReport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClusterStartupTest {
    @Test
    fun startUpRegistersTheFiveProvidersAndTheFetchedStrategyIsApplied() {
        // the app's own start-up (App -> AppInitializer) has run
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        CrashReport.enableBugly(false)
        assertTrue(AppGlobals.config.trackListener is RewardAdReporter)
        // Each id maps to the class of the workshop registered under it, or to null when none is
        // registered, in the order of the id list.
        val providers = listOf(2, 3, 5, 1001, 1002).map { ClusterManager.getAdWorkshop(it)?.javaClass }
        assertEquals(listOf(AdProvider::class.java, BaiduAdProvider::class.java, KsAdFactory::class.java,
            PangleAdapter::class.java, AnythinkAdapter::class.java), providers)

        // the platform list under its (hidden, empty) key: TopOn's app id
        LocalBackend.adStrategyJson = """{"":{"1002":"topon-app"}}"""
        // Points the network layer at the local server, so the fetch reads the JSON set just
        // above.
        System.setProperty(PreferenceRegistry.BASE_URL_PROPERTY, LocalBackend.start())
        var fetched = false
        // The first callback marks success and the second marks failure; the test waits for them
        // by polling.
        AdStrategyLoader.fetchStrategy({ fetched = true }, {})
        // Callbacks arrive through the main looper, so the loop sleeps and idles it until the flag
        // flips or 30 seconds pass.
        val deadline = System.currentTimeMillis() + 30_000
        while (!fetched && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(fetched)
        // the strategy store keeps it (under its hidden key)
        assertEquals(LocalBackend.adStrategyJson, AppPreferences.default.getString("", ""))

        // a strategy whose platform list fails to parse is reported as a failed fetch
        LocalBackend.adStrategyJson = """{"":{"topon":"topon-app"}}"""
        // This JSON keys its platform by a word, where the first used the number 1002.
        var failed = false
        AdStrategyLoader.fetchStrategy({}, { failed = true })
        val until = System.currentTimeMillis() + 30_000
        while (!failed && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(failed)
    }
}
