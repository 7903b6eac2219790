/*
 * Wraps one loaded TTFeedAd as an ExpressFeed, exposing the ad, its view and fixed platform info.
 */
package ads.feed

import ads.slot.PlatformRegistry
import android.view.View
import app.ads.AdPlatformInfo
import app.ads.ExpressFeed
import com.bytedance.sdk.openadsdk.TTFeedAd

class NativeAdHolder(
    private val ttFeedAd: TTFeedAd
) : ExpressFeed<Any> {

    /**
     * Built when the holder is created; if platform 1001 or its id is missing, the !! throws.
     */
    private val adData: AdPlatformInfo = AdPlatformInfo(
        0,
        ""
        , ""
        , PlatformRegistry.instance.getPlatform(1001)?.platformId!!
        , ""
        , 0
    )

    override fun getInfo(): AdPlatformInfo {
        return adData
    }

    override fun getData(): Any {
        return ttFeedAd
    }

    override fun getView(): View? {
        return ttFeedAd.adView
    }

    fun getFeedAd(): TTFeedAd {
        return ttFeedAd
    }
}
