/*
 * Exposes the app context and config held by AppGlobals, plus a tracker whose track call asks the
 * ad manager to ensure its initialisation.
 */
package ad.cluster.config

import android.content.Context

/** 广告层的全局持有者：上下文、配置与启动前的设备信息准备 */
object AppContextHolder {
    val appContext: Context? get() = AppGlobals.getAppContext()

    /** 广告层是否已启动（ClusterManager.init 写入了配置） */
    val config: AdSwitch = AdSwitch()

    @JvmStatic
    fun getInstance(): AppContextHolder = this

    @JvmStatic
    fun getTracker(): Tracker = Tracker

    class AdSwitch {
        /**
         * True once AppGlobals holds an app config, and read afresh on every call.
         */
        fun isEnabled(): Boolean = AppGlobals.getAppConfig() != null
    }

    object Tracker {
        /** SDK 初始化前先准备设备信息 */
        fun track() {
            AnalyticsHolder.AdManager.getInstance().ensureAdInit()
        }
    }
}
