/*
 * Checks that logger entry points under several names all write to the Android log through
 * LogManager, and write nothing once it is made unprintable. Also checks that ErrorReporter shows
 * a toast only when its host is a Context.
 */
package app.logging

import android.util.Log
import app.bmi.ErrorReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoggerNamesTest {

    @Test
    fun everyLoggerNamePrintsThroughLogManagerOnlyWhenPrintable() {
        LogManager.init(LogManager.LogConfig().apply { printable = true })
        ShadowLog.clear()
        logging.ReportLogger.forTag("slot").info("a")
        app.log.Logger.tag("web").log("b")
        app.utils.LogHub.Logger.log("c")
        AnalyticsTracker2.Logger.sink.forTag("pool").error("d")
        // Keeps only this test's messages, since other code may log as well. It is a lambda so
        // each call reads the log afresh.
        val ours = { ShadowLog.getLogs().filter { it.msg in setOf("a", "b", "c", "d", "e") } }
        assertEquals(listOf("a", "b", "c", "d"), ours().map { it.msg })
        assertEquals(Log.ERROR, ours()[3].type)

        LogManager.setPrintable(false)
        app.logging.Logger.log("e")
        // Still four: the message logged after setPrintable(false) never reached the log.
        assertEquals(4, ours().size)
    }

    @Test
    fun errorReportShowsAToastOnlyForAContextHost() {
        // A plain Any as host shows no toast; the application, a Context, does.
        ErrorReporter.report("failed", "", Any())
        assertNull(ShadowToast.getTextOfLatestToast())

        ErrorReporter.report("failed", "", RuntimeEnvironment.getApplication())
        assertEquals("failed", ShadowToast.getTextOfLatestToast())
    }
}
