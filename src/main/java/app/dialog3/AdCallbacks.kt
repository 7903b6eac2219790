package app.dialog3

import android.app.Activity
import android.view.ViewGroup
import app.config.BuildInfo
import app.config.DeviceInfo

/** The withdraw page's ad show callbacks under its names. */
object AdCallbacks {
    interface AdEventListener : ads.flyweight.AdEventListener {
        /** The ad closed: the next ads are preloaded. */
        fun onAdSlotReady()

        /** The ad's revenue report: the watched ad's task starts. */
        fun onAdError2(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String)

        override fun onAdClosed() = onAdSlotReady()

        override fun reportAdEvent(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) =
            onAdError2(uuid, slotId, platformId, adId, price, adActivityTime, requestId)
    }
}

/** Shows the ad in [parentView]. */
fun ads.flyweight.Ad.canShowAdInSlot(activity: Activity, parentView: ViewGroup, callback: ads.flyweight.AdEventListener?) =
    show(activity, parentView, callback)

// The device facts the page logs: the build's version code and the app version.
val DeviceInfo.listener: BuildInfo get() = BuildInfo
fun BuildInfo.getCode(): Int = getVersionCode()
val DeviceInfo.appInfo: adinfo.AdBaseInfo get() = adinfo.AdBaseInfo
