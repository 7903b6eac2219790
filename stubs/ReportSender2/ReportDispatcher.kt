// Stand-in for the event-report SDK's dispatcher (not served by any registry): only the member
// the app calls. It sends nothing: each event is recorded in [events].
package ReportSender2

object ReportDispatcher {
    class Event(
        val action: String, val type: String, val takeTime: Long,
        val customParams: Map<String, Any?>?, val needReportPrevious: Boolean,
    )

    /** The events dispatched so far, oldest first. */
    @JvmStatic
    val events = mutableListOf<Event>()

    @JvmStatic
    fun dispatch(action: String, type: String, takeTime: Long, customParams: Map<String, Any?>?, needReportPrevious: Boolean) {
        events += Event(action, type, takeTime, customParams, needReportPrevious)
    }
}
