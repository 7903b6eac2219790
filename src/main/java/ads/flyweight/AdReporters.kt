package ads.flyweight

// The ad show listener and the ad event log under the names their callers use.

typealias EventReporter = AdEventListener

object AdReporter {
    @JvmStatic
    fun report(
        uuidLabel: String, uuidKey: String, uuid: String,
        adIdLabel: String, adIdKey: String, adId: String,
        requestIdLabel: String, requestIdKey: String, requestId: String,
    ) = AdEventLogger.log(uuidLabel, uuidKey, uuid, adIdLabel, adIdKey, adId, requestIdLabel, requestIdKey, requestId)
}

typealias AdReport = AdReporter
typealias AdEventLog = AdEventLogger
