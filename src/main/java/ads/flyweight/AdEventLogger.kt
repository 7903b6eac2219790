package ads.flyweight

import AnalyticsTracker2.Logger
import app.util.StringDecoder

/** Logs an ad event: three hidden labels, each followed by its value (uuid, ad id, request id). */
object AdEventLogger {
    @JvmStatic
    fun log(
        uuidLabel: String, uuidKey: String, uuid: String,
        adIdLabel: String, adIdKey: String, adId: String,
        requestIdLabel: String, requestIdKey: String, requestId: String,
    ) = Logger.log(
        StringDecoder.decode(uuidLabel, uuidKey) + uuid +
            StringDecoder.decode(adIdLabel, adIdKey) + adId +
            StringDecoder.decode(requestIdLabel, requestIdKey) + requestId
    )
}
