/*
 * Checks that several tracking entry points, under different class and method names, all end in
 * ReportDispatcher's event list in call order, with the name as the action and any caller map as
 * customParams. Each test clears the list first, because it belongs to an object and so outlives a
 * single test.
 */
package app.events

import ReportSender2.ReportDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventTrackerTest {

    @Test
    fun screenCallsUnderEveryNameReachTheReporter() {
        ReportDispatcher.events.clear()
        EventTracker.trackScreenView("home+opaque")
        Analytics.trackView("dialog+opaque")
        app.reward2.AnalyticsTracker.instance.trackPause("page")

        assertEquals(listOf("home+opaque", "dialog+opaque", "page"), ReportDispatcher.events.map { it.action })
        // A screen call given no params leaves customParams null rather than an empty map.
        assertNull(ReportDispatcher.events[0].customParams)
    }

    @Test
    fun paramsGivenUnderCallerNamesAreReported() {
        ReportDispatcher.events.clear()
        EventTracker.instance.trackStart("task", data = mapOf("id" to "7"))
        Analytics.logEvent("quiz", params = mapOf("attempts" to 2))

        assertEquals(mapOf("id" to "7"), ReportDispatcher.events[0].customParams)
        assertEquals(mapOf("attempts" to 2), ReportDispatcher.events[1].customParams)
    }
}
