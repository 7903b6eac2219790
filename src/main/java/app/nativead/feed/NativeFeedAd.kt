/*
 * Wraps a loaded native ad and its view as an ExpressFeed, exposing the ad as data and its
 * tracking info.
 */
package app.nativead.feed

import ads.slot.PlatformRegistry
import android.view.View
import app.ads.AdPlatformInfo
import app.ads.ExpressFeed
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.NativeAd

class NativeFeedAd(
    val nativeAd: NativeAd?,
    val adView: ATNativeAdView?
) : ExpressFeed<Any?> {

    /**
     * Holds a default until an impression or click replaces it. Throws if platform 1002 is
     * unregistered.
     */
    var trackInfo = AdPlatformInfo(0, "", "", PlatformRegistry.getPlatform(1002)?.platformId!!, "", 0)



    override fun getInfo(): AdPlatformInfo {
        return trackInfo
    }

    override fun getData(): Any? {
        return nativeAd
    }

    override fun getView(): View? {
        return adView
    }
}
