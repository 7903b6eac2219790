package app.events

import app.util.StringDecoder

// Each track method reports the action to the dispatcher and forwards it to the optional listener.
object EventTracker {

    fun trackStart(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.startAction(action, customParams)
    }

    fun trackStop(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.finishAction(action, customParams)
    }

    fun trackRecord(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.recordEvent(action, customParams)
    }

    fun trackResume(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.emitEvent(action, customParams)
    }

    fun trackError(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.reportAction(action, customParams)
    }

    fun trackPageEnter(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.trackAction(action, customParams)
    }

    fun trackPageExit(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.recordAction(action, customParams)
    }

    fun trackLogin(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendEvent(action, customParams)
    }

    fun trackLogout(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.logEvent(action, customParams)
    }

    fun trackFire(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.fireEvent(action, customParams)
    }

    fun trackShare(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.submitAction(action, customParams)
    }

    fun trackCustom(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendAction(action, customParams)
    }

    var listener: ActionTracker? = null
}
