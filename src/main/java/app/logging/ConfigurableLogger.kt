/*
 * A logger for AnalyticsTracker2's logger chain that passes messages to the base logger only while
 * printable is true.
 */
package app.logging

class ConfigurableLogger(var printable: Boolean, var writeable: Boolean) : AnalyticsTracker2.Logger.BaseLogger() {
    fun writeLog(priority: Int, tag: String?, message: String, t: Throwable?) {
        
    }

    /**
     * printable is a mutable field, so LogManager can switch output on or off after the logger is
     * registered.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (printable) {
            super.log(priority, tag, message, t)
        }
    }
}
