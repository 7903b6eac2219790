/*
 * Each named analytics call is turned into a call to ReportSender2.ReportDispatcher.dispatch, then
 * a call on whatever ActionTracker sits in listener. Twelve primary track methods share one
 * parameter list and differ only in which listener method they call. The one-line aliases below
 * them route to those twelve, most of them to trackCustom. The only state is listener, which is
 * read on every call. Dispatch runs before the listener is touched, so if dispatch throws, the
 * listener hears nothing for that event.
 */
package app.events

import app.util.StringDecoder

// Each track method reports the action to the dispatcher and forwards it to the optional listener.
object EventTracker {

    /**
     * The second dispatch argument comes from StringDecoder.decode with fixed arguments, the same
     * in every track method. The defaults send takeTime 0, no params and needReportPrevious false.
     * The listener receives only action and customParams.
     */
    fun trackStart(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.startAction(action, customParams)
    }

    /**
     * trackPause and trackAppEventOnPause also end here, so all three reach the listener as
     * finishAction.
     */
    fun trackStop(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.finishAction(action, customParams)
    }

    /**
     * No alias calls trackRecord. Its listener call is recordEvent, while recordAction belongs to
     * trackPageExit.
     */
    fun trackRecord(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.recordEvent(action, customParams)
    }

    /**
     * trackAppEventOnResume forwards here, so a resume reaches the listener as emitEvent.
     */
    fun trackResume(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.emitEvent(action, customParams)
    }

    /**
     * trackAdError forwards here with a null map, so ad errors reach reportAction with no params.
     */
    fun trackError(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.reportAction(action, customParams)
    }

    /**
     * trackScreenView, trackPageView and trackEnter all end here, so the listener cannot tell them
     * apart.
     */
    fun trackPageEnter(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.trackAction(action, customParams)
    }

    /**
     * trackAppEvent and trackBack both land here as recordAction.
     */
    fun trackPageExit(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.recordAction(action, customParams)
    }

    /**
     * trackLogin, trackLogout, trackFire and trackShare have no aliases and are reached only by
     * direct calls.
     */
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

    /**
     * Only trackEvent, track and trackClick pass a map through to here. Every other alias sends
     * null customParams.
     */
    fun trackCustom(action: String, takeTime: Long = 0L, customParams: Map<String, Any?>? = null, needReportPrevious: Boolean = false) {
        ReportSender2.ReportDispatcher.dispatch(action, StringDecoder.decode("", ""), takeTime, customParams, needReportPrevious)
        listener?.sendAction(action, customParams)
    }

    // The names callers use: screen and lifecycle calls go to the matching track method above,
    // errors to trackError, and every other event to trackCustom.
    val instance: EventTracker get() = this
    /**
     * The instance property compiles to a JVM getter named getInstance, which would clash with
     * this function, so JvmName renames it to tracker() for Java callers.
     */
    @JvmName("tracker") fun getInstance(): EventTracker = this
    /**
     * A String plus a Map binds here, because the Map cannot fill the Long takeTime slot. The
     * named customParams argument then routes to the four-parameter version.
     */
    fun trackStart(action: String, data: Map<String, Any?>?) = trackStart(action, customParams = data)
    fun trackPause(action: String) = trackStop(action)
    fun trackScreenView(action: String) = trackPageEnter(action)
    fun trackPageView(action: String) = trackPageEnter(action)
    fun trackEnter(action: String) = trackPageEnter(action)
    fun trackAppEvent(action: String) = trackPageExit(action)
    fun trackBack(action: String) = trackPageExit(action)
    /**
     * This is two hops, to trackPause and then trackStop, so it dispatches exactly as a plain
     * stop.
     */
    fun trackAppEventOnPause(action: String) = trackPause(action)
    fun trackAppEventOnResume(action: String) = trackResume(action)
    fun trackAdError(action: String) = trackError(action)
    /**
     * For example, trackEvent("x", mapOf("k" to 1)) dispatches "x" with takeTime 0 and that map,
     * then calls listener?.sendAction("x", map).
     */
    fun trackEvent(action: String, params: Map<String, Any?>? = null) = trackCustom(action, customParams = params)
    fun track(action: String, args: Map<String, Any?>? = null) = trackCustom(action, customParams = args)
    fun logEvent(action: String) = trackCustom(action)
    fun reportEvent(action: String) = trackCustom(action)
    fun trackClick(action: String, params: Map<String, Any?>? = null) = trackCustom(action, customParams = params)
    fun trackClickEvent(action: String) = trackCustom(action)
    fun trackShowEvent(action: String) = trackCustom(action)
    fun trackShow(action: String) = trackCustom(action)
    fun trackExpose(action: String) = trackCustom(action)
    fun trackImpression(action: String) = trackCustom(action)
    fun trackLoad(action: String) = trackCustom(action)
    fun trackRequest(action: String) = trackCustom(action)
    fun trackReady(action: String) = trackCustom(action)
    fun trackReward(action: String) = trackCustom(action)
    fun trackClose(action: String) = trackCustom(action)
    fun trackDismiss(action: String) = trackCustom(action)
    fun trackOpen(action: String) = trackCustom(action)
    fun trackFinish(action: String) = trackCustom(action)
    fun trackComplete(action: String) = trackCustom(action)
    fun trackSkip(action: String) = trackCustom(action)
    fun trackReport(action: String) = trackCustom(action)
    fun trackEmpower(action: String) = trackCustom(action)
    fun trackWithdraw(action: String) = trackCustom(action)
    fun trackAdLoad(action: String) = trackCustom(action)
    fun trackAdRequest(action: String) = trackCustom(action)
    fun trackAdReady(action: String) = trackCustom(action)
    fun trackAdEvent(action: String) = trackCustom(action)
    fun trackAdShow(action: String) = trackCustom(action)
    fun trackAdShown(action: String) = trackCustom(action)
    fun trackAdClick(action: String) = trackCustom(action)
    fun trackAdClose(action: String) = trackCustom(action)
    fun trackAdReport(action: String) = trackCustom(action)

    /**
     * While this is null, track methods only dispatch. Setting it later affects only later events.
     */
    var listener: ActionTracker? = null
}
