package app.startup

/**
 * The start of the app's tracking session, made once by AppInitializer after Analytics.init:
 * whether it runs in debug, whether it logs, and its report interval (-1: the default).
 */
object Startup {
    var started = false
        private set
    var debug = false
        private set
    var logEnabled = false
        private set
    var interval = -1
        private set

    fun start(debug: Boolean, logEnabled: Boolean, interval: Int) {
        if (started) return
        started = true
        this.debug = debug
        this.logEnabled = logEnabled
        this.interval = interval
    }
}
