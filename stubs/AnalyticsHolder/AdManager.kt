// Stand-in for the analytics/ad-report SDK's manager (not served by any registry): only the
// members the app calls. It sends nothing: it records each call in [AdManager.events] and
// calls InitListener.onInitFinished at once on init.
package AnalyticsHolder

import android.app.Application

class AdManager private constructor() {
    val version: String = ""

    fun init() = record("init")
    fun start() = record("start")
    fun getAdBaseInfo() = record("getAdBaseInfo")
    fun ensureInit() = record("ensureInit")
    fun ensureStarted() = record("ensureStarted")
    fun ensureAdInit() = record("ensureAdInit")
    fun prepare() = record("prepare")
    fun preload() = record("preload")
    fun initialize() = record("initialize")
    fun refresh() = record("refresh")
    fun checkInit() = record("checkInit")
    fun reportUsage() = record("reportUsage")

    companion object {
        private val manager = AdManager()

        /** What the app handed to the SDK, oldest first (reports come from worker threads too). */
        @JvmStatic
        val events: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

        @JvmStatic
        fun getInstance(): AdManager = manager

        @JvmStatic
        fun instance(): AdManager = manager

        @get:JvmName("instanceValue")
        val instance: AdManager get() = manager

        @JvmStatic
        fun init(application: Application, config: AdConfig, source: MapSource, listener: InitListener) {
            record("init " + config.appId + " " + config.channel)
            listener.onInitFinished()
        }

        @JvmStatic
        fun record(event: String) {
            events += event
        }
    }
}
