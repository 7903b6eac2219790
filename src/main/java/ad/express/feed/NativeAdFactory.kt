/*
 * Builds a FeedAdLoader from the ad positions, render callback and event listener, handing it back
 * as the AdLoader type.
 */
package ad.express.feed

import app.ads.AdEventListener
import app.ads.AdLoader
import app.ads.AdPositionListener
import ads.feed.FeedAdLoader

/**
 * 信息流广告创建者
 */
object NativeAdFactory {

    fun createAdView(
        adPositionList: List<Int>,
        onOtherAdRenderCallback: AdPositionListener,
        onOtherAdEventListener: AdEventListener
    ): AdLoader {
        return FeedAdLoader(adPositionList, onOtherAdRenderCallback, onOtherAdEventListener)
    }

}
