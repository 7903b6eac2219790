/*
 * Builds a ConfigurableLogger from a LogConfig and adds it to the AnalyticsTracker2 sink. init
 * must run first, because the two setters change flags on the logger it created.
 */
package app.logging

import android.os.Environment
import app.util.StringDecoder

object LogManager {

    private lateinit var logger: ConfigurableLogger

    class LogConfig {
        var printable = false
        var writeable = false

        var rootPath: String = Environment.getDataDirectory().absolutePath + StringDecoder.decode("", "")
        var filePath: String = Environment.getDataDirectory().absolutePath + StringDecoder.decode("", "")
        var tag: String = ""

        var suffix: String = ""
    }

    fun init(builder: LogConfig) {
        logger = ConfigurableLogger(builder.printable, builder.writeable)

        AnalyticsTracker2.Logger.sink.addLogger(logger)
    }

    fun setPrintable(printable: Boolean) {
        // Without this check, a call made before init would throw
        // UninitializedPropertyAccessException on the lateinit field, so the setting is dropped
        // instead.
        if (::logger.isInitialized) {
            logger.printable = printable
        }
    }

    fun setWriteable(writeable: Boolean) {
        if (::logger.isInitialized) {
            logger.writeable = writeable
        }
    }
}
