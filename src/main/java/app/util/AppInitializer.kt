/*
 * Sets up the app's shared services, and only in the main process. onAppCreate configures logging
 * and stores the application context. onAppTerminate opens MMKV and routes PreferencesProvider
 * through it, starts analytics and lifecycle tracking, and initializes AdManager with an
 * InitCallback. It then initializes ClusterManager, registers five ad workshops and, depending on
 * the channel, starts crash reporting. When InitCallback.onInitFinished runs, it compares build
 * times, may clear preferences and sets the companion's agreedFlow to true.
 */
package app.util

import ads.anythink.AnythinkAdapter
import ads.baidu.adapter.BaiduAdProvider
import ads.detail.flags.KsAdFactory
import ads.nativeexpress.PangleAdapter
import ads.splash.SplashTrigger
import app.ads.provider.AdProvider
import app.login.wechat.WeChatLoginHelper
import app.assets.readEncryptedAsset
import app.utils.AppContextHolder2
import app.utils.isMainProcess
import app.fetcher.NetworkFetcher
import app.analytics.Analytics
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import ImageLoaderConfig.ImageLoader
import ImageLoaderConfig.LoaderConfig
import app.startup.Startup
import app.response.LifecycleHelper
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.ApplicationLifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject

class AppInitializer : AppHost.AppDelegate {
    @JvmField
    val appChannel = decode("","")

    override fun onAppCreate(application: Application) {
        // Only the main process sets up logging and the context holder; other processes do nothing
        // here.
        if (application.isMainProcess()) {
            PrivacyConfig.LogManager.init(PrivacyConfig.LogManager.LogConfig().apply {
                printable = false
            })
            // Later code reads AppContextHolder2.context with !!, in the gromore config and
            // DeviceInfoProvider.getOaid, so those reads throw if this has not run first.
            AppContextHolder2.setContext(application)
        }
    }

    override fun onAppTerminate(application: Application) {
        if (application.isMainProcess()) {

            val channelManager = ChannelConfig.ChannelManager
            // ChannelManager is initialized before any getChannel() call below; the filter,
            // report, cluster and crash settings all read the channel from it.
            channelManager.init(application, appChannel)

            // MMKV has to be initialized with a root directory under filesDir before mmkvWithID
            // opens a store. The store uses MULTI_PROCESS_MODE so that other processes can share
            // it.
            MMKV.initialize(
                application,
                application.filesDir.absolutePath + decode("","")
            )
            val mmkv = MMKV.mmkvWithID(decode("",""), MMKV.MULTI_PROCESS_MODE)
            // 让存储层改走 MMKV
            PreferencesProvider.setProvider(MmkvPreferences(mmkv))
            // init Analytics
            Analytics.init(application)
            Startup.start(false, false, -1)

            // Registering the tracker for activity callbacks is what lets
            // ActivityProvider.getCurrentActivity report an activity once activities start.
            application.registerActivityLifecycleCallbacks(AppHost.AppLifecycleTracker.getInstanceLazy())

            //add lifecycle observer
            ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationLifecycleObserver.SINGLETON)
            LifecycleHelper.ServerTimeSync.refreshIfStale()
            AnalyticsTracker2.ReportLogger.log(decode("","") + Build.MANUFACTURER)
            AnalyticsHolder.AdManager.getInstance().ensureStarted()
            // The build time is captured before AdManager init and handed to InitCallback, which
            // compares it with the value at init-finished time.
            val buildTime =  DeviceInfo.BuildInfo.getBuildTime()
            val adConfigBuilder = AnalyticsHolder.AdConfig.Builder()
                .setAppId(decode("",""))
                .apply {
                    debug = false
                    // Filtering is on when the channel equals appChannel or any of three other
                    // decode results; reporting is off only for one decoded channel.
                    filterEnabled = appChannel == channelManager.getChannel()||decode("","") == channelManager.getChannel()||decode("","") == channelManager.getChannel()||decode("","") == channelManager.getChannel()
                }
                .setDefaultStrategy(AppHost.StringLoader.loadString(R.string.default_consent))
                .setChannel(channelManager.getChannel())
                .apply {
                    reportEnabled = decode("","") != channelManager.getChannel()
                }
            // MapProvider supplies empty parameter and header maps, and InitCallback receives the
            // captured build time and the application.
            AnalyticsHolder.AdManager.init(application, AnalyticsHolder.AdConfig(adConfigBuilder), MapProvider(), InitCallback(buildTime, application))

            val config = ad.cluster.config.ClusterConfig.Builder()
                .withAppName(application.getString(R.string.app_name))
                .withChannel(channelManager.getChannel())
                .apply {
                    debug = false
                    defaultStrategy = true
                }
                .withPrivacyConfig(DeviceInfoProvider())
                .withActivityGetter(ActivityProvider())
                .withTrackListener(RewardAdReporter())
                .apply {
                    // An unreadable asset, invalid JSON or a missing context (the !! throws) is
                    // caught here. In each case this block leaves gromoreConfig unset.
                    try {
                        gromoreConfig = JSONObject(AppContextHolder2.context!!
                            .readEncryptedAsset(decode("","")).toString(
                                Charsets.UTF_8))
                    } catch (e: Exception) {}
                }

            AppContextHolder.ClusterManager.init(application, AppContextHolder.ClusterConfig(config))

            // Providers are added only after ClusterManager.init, each under its own numeric key.
            AppContextHolder.ClusterManager.apply {
                addAdWorkshop(2, AdProvider())
                addAdWorkshop(3, BaiduAdProvider())
                addAdWorkshop(5, KsAdFactory())
                addAdWorkshop(1002, AnythinkAdapter())
                addAdWorkshop(1001, PangleAdapter())
            }

            // Crash reporting starts whenever the channel differs from one decoded value. For that
            // one channel, the run block (reached only then, because of ||) first ensures
            // AdManager init and then enables crash reporting only on a debug build.
            if (decode("","") != channelManager.getChannel() || run {
                    AnalyticsHolder.AdManager.getInstance().ensureInit()
                    DeviceInfo.DeviceInfoHolder.isDebugBuild()
                }) {
                CrashReport.UserStrategy(application).apply {
                    setDeviceModel(Build.MODEL.lowercase(Locale.getDefault()))
                    setAppChannel(channelManager.getChannel())
                    setAppVersion(decode("",""))
                    setAppPackageName(decode("",""))
                }.also { userStrategy ->
                    CrashReport.setIsDevelopmentDevice(application, false)
                    // The device is marked as not a development device, then crash reporting
                    // starts with the id from R.string.bugly_id, debug output off and the strategy
                    // built above.
                    CrashReport.initCrashReport(
                        application,
                        AppHost.StringLoader.loadString(R.string.bugly_id),
                        false,
                        userStrategy
                    )
                }
            }
            // Set last, after crash setup, so the WeChat login helper has its app id for later
            // logins.
            WeChatLoginHelper.appId = decode("","")
        }
    }

    /**
     * StartTime is the build time captured before AdManager init. If the current build time
     * differs, e.g. 100 captured versus 200 now, all stored preferences are cleared.
     */
    private class InitCallback(private val StartTime: Long, private val application: Application) : AnalyticsHolder.InitListener{
        override fun onInitFinished() {
            AnalyticsHolder.AdManager.getInstance().ensureStarted()
            if (StartTime != DeviceInfo.BuildInfo.getBuildTime()){
                PreferencesProvider.get().clear()
            }
            // The flag is set only after the possible clear, so collectors of agreedFlow react
            // after preferences are settled.
            AppInitializer.agreedFlow.value = true
            SplashTrigger.register(application)
            // ensureInit is called before each device-id read that feeds the crash report's device
            // id and user id.
            AnalyticsHolder.AdManager.getInstance().ensureInit()
            CrashReport.setDeviceId(
                application,
                DeviceInfo.DeviceInfoHolder.getDeviceId()
            )
            AnalyticsHolder.AdManager.getInstance().ensureInit()
            CrashReport.setUserId(
                application,
                DeviceInfo.DeviceInfoHolder.getDeviceId()
            )
        }
    }

    /**
     * Memory caching is disabled, and all downloads go through a NetworkFetcher factory set on the
     * loader config.
     */
    override fun createComponent(context: Context): ImageLoader {
        val builder = ImageLoader.Builder(context).withMemoryCache(false)
        builder.config = LoaderConfig.Builder().run {
            setDownloader(NetworkFetcher.Factory())
            build()
        }
        return builder.build()
    }
    companion object StateAccess {
        /**
         * Starts false and is set to true only in InitCallback.onInitFinished. Because it is a
         * var, the flow object itself can also be replaced.
         */
        var agreedFlow = MutableStateFlow(false)
    }
}
