/*
 * Holds one process-wide Android Context and cluster configuration, plus small display and date
 * helpers built on them. Reads of the configuration go through getConfig, which falls back to a
 * lazily built default until setAppConfig or the config setter stores one. The convenience
 * properties re-read getConfig on every access, so they follow later config changes. Every display
 * helper calls requireContext, so setAppContext must be given a non-null context before they are
 * used.
 */
package ad.cluster.config

import android.annotation.SuppressLint
import android.content.Context
import java.util.Calendar
import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
object AppGlobals {
    /**
     * JvmName renames the generated accessors so they don't clash on the JVM with the explicit
     * getAppContext and setAppContext functions below.
     */
    @get:JvmName("appContextValue") @set:JvmName("appContextValue")
    var appContext: Context? = null
    /**
     * Null means no configuration was set, and getConfig then returns the shared default.
     */
    private var clusterConfig: ClusterConfig? = null

    @get:JvmName("configValue") @set:JvmName("configValue")
    var config: ClusterConfig
        get() = getConfig()
        set(value) = setAppConfig(value)

    @get:JvmName("instanceValue")
    val instance: AppGlobals get() = this

    fun getInstance(): AppGlobals = this

    @get:JvmName("appConfigValue")
    val appConfig: PrivacyConfig get() = getConfig().privacyConfig

    val activityProvider: ActivityGetter? get() = getConfig().activityProvider

    val debug: Boolean get() = getConfig().debug

    val appName: String get() = getConfig().appName

    val customLocalConfig: JSONObject? get() = getConfig().customLocalConfig

    @get:JvmName("screenWidthValue")
    val screenWidth: Int get() = getScreenWidth()

    @get:JvmName("screenHeightValue")
    val screenHeight: Int get() = getScreenHeight()

    // 未设置配置时使用的默认配置，首次使用时创建
    private val defaultConfigLazy = lazy { ClusterConfig(ClusterConfig.Builder()) }

    fun setAppContext(context: Context?) {
        appContext = context
    }

    /**
     * The !! throws NullPointerException when no context is set or null was stored.
     */
    fun requireContext(): Context {
        return appContext!!
    }
    fun getAppContext(): Context? {
        return appContext
    }

    fun setAppConfig(config: ClusterConfig?) {
        clusterConfig = config
    }

    fun getConfig(): ClusterConfig {
        return clusterConfig ?: getDefaultConfig()
    }

    /**
     * Unlike getConfig, this returns null when nothing was set, with no default.
     */
    fun getAppConfig(): ClusterConfig? {
        return clusterConfig
    }

    fun getDefaultConfig(): ClusterConfig {
        return defaultConfigLazy.value
    }

    fun dpToPx(dp: Float): Float {
        val context = requireContext()
        // For example, 10 dp at density 2.0 gives 10 * 2.0 + 0.5 = 20.5.
        return dp * context.getResources().getDisplayMetrics().density + 0.5f
    }

    fun pxToDp(px: Float): Float {
        val context = requireContext()
        return px / context.getResources().getDisplayMetrics().density + 0.5f
    }

    fun getScreenWidth(): Int {
        val context = requireContext()
        return context.getResources().getDisplayMetrics().widthPixels
    }

    fun getScreenHeight(): Int {
        val context = requireContext()
        return context.getResources().getDisplayMetrics().heightPixels
    }

    /**
     * Calendar.getInstance uses the default time zone, so a timestamp at 15:30 local time becomes
     * 00:00:00.000 of that same local day.
     */
    fun startOfDay(timestamp: Long): Long {
        val cal = Calendar.getInstance()
        cal.setTimeInMillis(timestamp)
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.getTimeInMillis()
    }
}
