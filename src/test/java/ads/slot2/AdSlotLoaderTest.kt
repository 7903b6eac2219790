package ads.slot2

import com.anythink.core.api.ATAdInfo
import ads.anythink.NetworkAdSourceReporter
import ad.cluster.config.ActivityGetter
import ad.cluster.config.ClusterConfig
import ad.cluster.config.ClusterManager
import ad.cluster.config.TrackListener
import ad.config.AdConfig
import ads.flyweight.ActivityTracker
import ads.flyweight.Ad
import ads.flyweight.AdEventListener
import ads.flyweight.AdSlotConfig
import ads.flyweight.ShowCallback
import ads.platform.AdPlatformKey
import ads.flyweight.FlyweightAd
import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.anythink.AnythinkAdapter
import ads.baidu.adapter.BaiduAdProvider
import ads.flyweight.RewardVerifyCallback
import ads.flyweight.RewardVerifyListener
import com.anythink.core.api.ATSDK
import com.b.w.ad.topon.customadapter.TencentFullVideoBidding2RewardVideoAdapter
import org.robolectric.shadows.ShadowLog
import app.network.PreferenceRegistry
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import app.util.RewardAdReporter
import app.utils.AppContextHolder
import backend.LocalBackend
import com.tencent.mmkv.MMKV
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// a plain Application: the app's own start-up would set the channel and the config first
@Config(sdk = [35], application = android.app.Application::class)
class AdSlotLoaderTest {
    companion object {
        // the ad layer is started once per process, as the app does
        val tracked: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
        var current: Activity? = null
    }

    private lateinit var activity: Activity
    private lateinit var container: FrameLayout
    private val shown = mutableListOf<String>()

    private val caller = object : AdEventListener {
        override fun onAdShow() { shown += "show" }
        override fun reportAdEvent(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
            shown += "close $slotId"
        }
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app, app.filesDir.absolutePath + "/mmkv")
        AppContextHolder.attach(app)
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("prefs", MMKV.MULTI_PROCESS_MODE)))
        System.setProperty(PreferenceRegistry.BASE_URL_PROPERTY, LocalBackend.start())
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        // the app's tracker, RewardAdReporter, with the calls it gets noted
        val reporter = RewardAdReporter()
        val track = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TrackListener::class.java)) { _, m, args ->
            tracked += m.name; m.invoke(reporter, *(args ?: emptyArray()))
        } as TrackListener
        val config = ClusterConfig.Builder().withTrackListener(track)
            .withActivityGetter(object : ActivityGetter { override fun getCurrentActivity() = current })
        ClusterManager.init(app, config.build())
        ClusterManager.addAdWorkshop(3, BaiduAdProvider())
        ClusterManager.addAdWorkshop(1002, AnythinkAdapter())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        current = activity
        container = FrameLayout(activity).also { activity.setContentView(it) }
        tracked.clear()
    }

    private fun load(slotId: Int, model: String, platformId: Int = 3, adId: String = "bd$slotId"): Ad? {
        var loaded: Ad? = null
        AdSlotLoader.instance.loadAds(slotId, 0, listOf(AdConfig(platformId, adId, model, 0, 1)),
            object : ads.flyweight.AdLoadCallback {
                override fun onAdLoaded(adFlyweight: Ad?) { loaded = adFlyweight }
            }, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        return loaded
    }

    @Test
    fun rewardedSlotIsShownAndItsCloseReachesTheTrackerAndTheCaller() {
        val ad = load(2000, "400")
        assertTrue(ad is FlyweightAd)
        ad!!.show(activity, container, caller)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("show", "close 2000"), shown)
        // exposure, then the close of the rewarded video
        assertTrue(tracked.containsAll(listOf("onAdClosed", "onAdPlayComplete")))
        // RewardAdReporter reported both: show (3) and close (5) of slot 2000
        val reported = AnalyticsHolder.AdManager.events.filter { it.startsWith("track") && it.split(" ")[3] == "2000" }
        assertTrue(reported.map { it.split(" ")[1] }.containsAll(listOf("3", "5")))
    }

    @Test
    fun bannerSlotIsShownInItsContainer() {
        val ad = load(1040, "300")
        ad!!.show(activity, container, caller)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, container.childCount)
        assertEquals(listOf("show"), shown)
        // its exposure and a tap on it reach the tracker (under the names it gives them: closed, exposure)
        container.getChildAt(0).performClick()
        assertTrue(tracked.containsAll(listOf("onAdClosed", "onAdExposure")))
    }

    // model 600 (createSplashAd): TopOn's banner, made while no screen is current, loads and shows
    @Test
    fun topOnBannerMadeWithNoCurrentScreenLoadsAndShows() {
        current = null
        val ad = load(1041, "600", 1002, "tp")
        assertTrue(ad is FlyweightAd)
        ad!!.show(activity, container, caller)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("show"), shown)
    }

    // the completion of a TopOn ad from one of the listed firms, with no extra info, is still reported
    @Test
    fun aListedFirmsCompletionWithoutExtraInfoIsReported() {
        val ad = load(1041, "600", 1002, "tp") as NetworkAdSourceReporter
        tracked.clear()
        ad.reportCompleted(object : ATAdInfo() {
            override fun getNetworkFirmId() = ad.firmIds[0]
            override fun getExtInfoMap(): Map<String, Any>? = null
        }, "request")
        assertTrue("onAdClosed" in tracked)
    }

    @Test
    fun theCurrentScreenStaysWhenTheScreenBeforeItIsDestroyedAfterItStarted() {
        val tracker = ActivityTracker()
        val next = Robolectric.buildActivity(Activity::class.java).get()
        tracker.onActivityStarted(activity)
        tracker.onActivityStarted(next)
        tracker.onActivityDestroyed(activity)
        assertSame(next, tracker.currentActivity)
        tracker.onActivityDestroyed(next)
        assertNull(tracker.currentActivity)
    }

    // one screen opens another before it stops: each adds its own started time to the foreground total
    @Test
    fun eachScreenAddsItsOwnStartedTimeToTheForegroundTotal() {
        val tracker = ActivityTracker()
        val next = Robolectric.buildActivity(Activity::class.java).get()
        tracker.onActivityStarted(activity)
        Thread.sleep(200)
        tracker.onActivityStarted(next)
        Thread.sleep(50)
        tracker.onActivityStopped(activity)
        Thread.sleep(100)
        tracker.onActivityStopped(next)
        assertTrue(tracker.totalForegroundMillis >= 400)
    }

    // a bidding platform's slot with no ad id of its own: its click still reaches the tracker
    @Test
    fun aClickOnABiddingSlotWithoutAnAdIdIsReported() {
        val ad = object : FlyweightAd(AdSlotConfig(1041, AdPlatformKey(1002, null), null, 600, "", 0, 0)) {
            override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: ShowCallback?) {}
        }
        ad.reportClick()
        assertTrue(tracked.contains("onAdExposure"))
    }

    @Test
    fun slotWithoutStrategyFails() {
        var failed = false
        AdSlotLoader.instance.requestAd(2000, listener = object : AdListener {
            override fun onAdReady(adFlyweight: Ad) {}
            override fun onAdFailed() { failed = true }
        })
        // the strategy is read on the IO dispatcher
        repeat(100) { if (!failed) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(failed)
    }

    @Test
    fun topOnCreatesTheCustomAdapterItsStrategyNamesWhichShowsAndRewards() {
        // the placement's network as TopOn's strategy gives it; the adapter's extras keys are hidden (all "")
        ATSDK.setPlacementNetwork("tp1", TencentFullVideoBidding2RewardVideoAdapter::class.java.name, mapOf("" to "gdt"))
        val ad = load(2000, "400", 1002, "tp1")
        assertTrue(ad is FlyweightAd)
        var rewarded = false
        (ad as RewardVerifyListener).setRewardVerifyCallback(object : RewardVerifyCallback {
            override fun onRewardVerified() { rewarded = true }
        })
        ad.show(activity, container, caller)
        shadowOf(Looper.getMainLooper()).idle()
        // the adapter showed its GDT ad, which granted the reward and closed
        assertTrue(ShadowLog.getLogsForTag("GDTATInterstitialAdapter").isNotEmpty())
        assertTrue(rewarded)
        assertEquals(listOf("close 2000"), shown.filter { it.startsWith("close") })
        assertTrue(tracked.containsAll(listOf("onAdClosed", "onAdPlayComplete")))
    }

    @Test
    fun topOnAdapterErrorReachesTheTrackerAndTheCallerGetsNoAd() {
        // no app id or unit in the extras: the adapter refuses the load
        ATSDK.setPlacementNetwork("tp2", TencentFullVideoBidding2RewardVideoAdapter::class.java.name, emptyMap())
        val ad = load(2000, "400", 1002, "tp2")
        assertTrue(ad != null && ad !is FlyweightAd)
        assertTrue(tracked.contains("onAdResult"))
    }
}
