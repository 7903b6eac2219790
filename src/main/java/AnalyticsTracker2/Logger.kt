package AnalyticsTracker2

import android.util.Log

/**
 * The app's log: every logger name of the code forwards here. Lines go to the loggers added to
 * [sink] (app.logging.LogManager adds a ConfigurableLogger, which prints only when printable).
 */
object Logger : TaggedLog(null) {

    /** A log target; the default prints to logcat. */
    open class BaseLogger {
        open fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            Log.println(priority, tag ?: "", if (t == null) message else message + '\n' + Log.getStackTraceString(t))
        }
    }

    private val loggers = mutableListOf<BaseLogger>()

    val sink: Logger get() = this
    val instance: Logger get() = this

    fun addLogger(logger: BaseLogger) {
        loggers += logger
    }

    fun forTag(tag: String) = TaggedLog(tag)
    fun withTag(tag: String) = forTag(tag)
    fun tag(tag: String) = forTag(tag)
    fun getLogger(tag: String) = forTag(tag)
    fun reporterFor(tag: String) = forTag(tag)
    fun section(tag: String) = forTag(tag)
    fun counter(name: String) = forTag(name)
    fun category(name: String) = forTag(name)

    fun error(tag: String, message: String, t: Throwable?) = dispatch(Log.ERROR, tag, message, t)

    fun dispatch(priority: Int, tag: String?, message: String, t: Throwable?) {
        for (logger in loggers) logger.log(priority, tag, message, t)
    }
}

/** The same log under the name app/util/AppInitializer.kt calls. */
typealias ReportLogger = Logger

/** Writes lines under one tag. */
open class TaggedLog(val tag: String?) {
    fun log(message: String) = Logger.dispatch(Log.DEBUG, tag, message, null)
    fun logd(message: String) = log(message)
    fun debug(message: String) = log(message)
    fun d(message: String) = log(message)
    fun info(message: String) = Logger.dispatch(Log.INFO, tag, message, null)
    fun report(message: String) = info(message)
    fun write(message: String) = info(message)
    fun increment(message: String) = info(message)
    fun warn(message: String) = Logger.dispatch(Log.WARN, tag, message, null)
    fun w(message: String) = warn(message)
    fun error(message: String) = Logger.dispatch(Log.ERROR, tag, message, null)
    fun e(message: String) = error(message)
}
