/*
 * Loads one native feed ad through the AnyThink SDK and hands it, wrapped in a NativeFeedAd, to
 * the caller's position listener. loadAd triggers a request on the lazily built ATNative. On
 * success, onNativeAdLoaded wraps the ad and the shared ATNativeAdView, attaches listeners,
 * renders and prepares the view, then reports it for the first entry of adPositionList. Impression
 * and click callbacks fill the wrapper's trackInfo before forwarding it to eventListener, and
 * destroy releases the most recently loaded ad.
 */
package app.nativead.feed

import ad.cluster.config.AppGlobals
import ads.anythink.getAdTypeCode
import ads.anythink.networkName
import ads.slot.PlatformRegistry
import app.ads.AdEventListener
import app.ads.AdLoader
import app.ads.AdPlatformInfo
import app.ads.AdPositionListener
import app.util.Strings.StringDecoder
import logging.ReportLogger
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd

/**
 * adPositionList needs at least one entry, because a successful load reads index 0 and would throw
 * on an empty list.
 */
class NativeAdLoader(
    val adPositionList: List<Int>,
    val renderCallback: AdPositionListener,
    private val eventListener: AdEventListener
) : AdLoader, ATNativeNetworkListener {
    /**
     * Replaced on every successful load, so destroy only reaches the latest ad.
     */
    private var nativeAd: NativeAd? = null

    private val placementId: String = ""

    /**
     * One view is created on first use and reused by every load. The app context must already be
     * available, or the !! throws.
     */
    private val adViewLazy = lazy {
        ATNativeAdView(AppGlobals.getAppContext()!!)
    }

    /**
     * Registers this loader as the network listener, so load results arrive in onNativeAdLoaded or
     * onNativeAdLoadFail.
     */
    private val nativeLoader = lazy {
        val context = AppGlobals.getAppContext()!!
        val placementId = this.placementId
        val nativeScene = ATNative(context, placementId, this)
        // For example, a 1080 px screen at density 3 gives 1080 - 84 = 996 px.
        val width = AppGlobals.getScreenWidth() - AppGlobals.dpToPx(28f)
        val config = hashMapOf(
            StringDecoder.decode("","") to width,
            StringDecoder.decode("","") to 0,
            StringDecoder.decode("","") to -2

        )
        nativeScene.setLocalExtra(config)
        nativeScene
    }

    fun getAdView(): ATNativeAdView {
        return adViewLazy.value
    }

    fun getNativeLoader(): ATNative {
        return nativeLoader.value
    }

    override fun loadAd() {
        getNativeLoader().makeAdRequest()
    }

    /**
     * Returns the id of the registry platform under key 1, 7, 5, 2, 3 or 6 for the matching name.
     * An unknown name or an unregistered platform yields 0.
     */
    fun getNetworkFirmId(networkName:String):Int{
        when(networkName){
            StringDecoder.decode("","") -> return PlatformRegistry.getPlatform(1)?.platformId ?: 0
            StringDecoder.decode("","") -> return PlatformRegistry.getPlatform(7)?.platformId ?: 0
            StringDecoder.decode("","") -> return PlatformRegistry.getPlatform(5)?.platformId ?: 0
            StringDecoder.decode("","") -> return PlatformRegistry.getPlatform(2)?.platformId ?: 0
            StringDecoder.decode("","") -> return PlatformRegistry.getPlatform(3)?.platformId ?: 0
            StringDecoder.decode("","") -> return PlatformRegistry.getPlatform(6)?.platformId ?: 0
            else -> return 0
        }
    }

    override fun onNativeAdLoaded() {
        // The ad can be null here. The wrapper is still built and reported, and the safe calls
        // below are skipped.
        nativeAd = getNativeLoader().nativeAd
        val feedAd = NativeFeedAd(
            nativeAd,
            adView = getAdView()
        )


        nativeAd?.setNativeEventListener(EventForwarder(feedAd))
        nativeAd?.setDislikeCallbackListener(DislikeCallback())
        nativeAd?.renderAdContainer(getAdView(), null)
        nativeAd?.prepare(getAdView(), null)

        // Only the first position is filled per load.
        renderCallback.onAdPosition(adPositionList[0], feedAd)
    }

    /**
     * Declared inner so it can reach getNetworkFirmId and eventListener of the enclosing loader.
     */
    inner class EventForwarder(val feedAd: NativeFeedAd) : ATNativeEventListener {

        override fun onAdImpressed(p0: ATNativeAdView?, p1: ATAdInfo) {
            ReportLogger.log(StringDecoder.decode("",""))
            ReportLogger.log(StringDecoder.decode("","") + p1.ecpm)

            // For network firm 46 the real network and placement are read from the ext info map
            val adTypeCode =
                if (p1.networkFirmId == 46)
                    // A missing map entry becomes the text "null" through toString.
                    getNetworkFirmId( p1.extInfoMap[StringDecoder.decode("","")].toString() )
                else
                    p1.getAdTypeCode()


            val innerPlacementId =
                if (p1.networkFirmId == 46)
                    p1.extInfoMap[StringDecoder.decode("","")].toString()
                else
                    p1.networkPlacementId

            val platName = p1.networkName()

            // The last three fields are fixed. The id comes from registry key 1002, and the !!
            // throws if that platform is absent.
            val exFeed = AdPlatformInfo(
                adTypeCode,
                platName,
                innerPlacementId,
                PlatformRegistry.getPlatform(1002)?.platformId!!,
                "",
                0
            )
            // Overwrites the wrapper's default info, so the listener sees the serving network.
            feedAd.trackInfo = exFeed

            eventListener.onAdImpression(feedAd)

        }

        override fun onAdClicked(p0: ATNativeAdView?, p1: ATAdInfo) {
            ReportLogger.log(StringDecoder.decode("",""))

            // Derives the type code and placement exactly as onAdImpressed does before reporting
            // the click.
            val adTypeCode =
                if (p1.networkFirmId == 46)
                    getNetworkFirmId( p1.extInfoMap[StringDecoder.decode("","")].toString() )
                else
                    p1.getAdTypeCode()


            val innerPlacementId =
                if (p1.networkFirmId == 46)
                    p1.extInfoMap[StringDecoder.decode("","")].toString()
                else
                    p1.networkPlacementId

            val platName = p1.networkName()

            val exFeed = AdPlatformInfo(
                adTypeCode,
                platName,
                innerPlacementId,
                PlatformRegistry.getPlatform(1002)?.platformId!!,
                "",
                0
            )
            feedAd.trackInfo = exFeed

            eventListener.onAdClick(feedAd)
        }

        override fun onAdVideoStart(p0: ATNativeAdView?) {
            ReportLogger.log(StringDecoder.decode("",""))
        }

        override fun onAdVideoEnd(p0: ATNativeAdView?) {
            ReportLogger.log(StringDecoder.decode("",""))
        }

        override fun onAdVideoProgress(p0: ATNativeAdView?, p1: Int) {
        }
    }

    class DislikeCallback : ATNativeDislikeListener() {
        override fun onAdCloseButtonClick(p0: ATNativeAdView?, p1: ATAdInfo?) {
        }

    }

    /**
     * The failure is only logged. renderCallback is never called, so the position stays empty.
     */
    override fun onNativeAdLoadFail(p0: AdError) {
        ReportLogger.log(
            StringDecoder.decode(
                "",
                ""
            ) + p0
        )
    }

    override fun destroy() {
        // Does nothing if no ad has loaded yet.
        nativeAd?.destory()
    }

}
