package app.bmi

import AnalyticsTracker2.Logger
import android.content.Context
import android.widget.Toast

/**
 * Reports an error: the message and its stack trace go to the app's log, and the message is
 * shown as a toast when the host is a Context (other hosts only get the log line).
 */
object ErrorReporter {
    @JvmStatic
    fun report(message: String, stackTrace: String, host: Any?) {
        Logger.forTag(javaClass.simpleName).error(if (stackTrace.isEmpty()) message else message + '\n' + stackTrace)
        if (host is Context) Toast.makeText(host, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun report(message: String, host: Any?) = report(message, "", host)

    @JvmStatic
    fun showTip(message: String, stackTrace: String, host: Any?) = report(message, stackTrace, host)

    @JvmStatic
    fun reportServerAd(message: String, stackTrace: String, level: Any?) = report(message, stackTrace, level)

    @JvmStatic
    fun reportToolsAsync(message: String, stackTrace: String, type: Any?) = report(message, stackTrace, type)
}

/** ErrorReporter.report with the message as receiver. */
fun String.reportGoogle(stackTrace: String, host: Any?) = ErrorReporter.report(this, stackTrace, host)
