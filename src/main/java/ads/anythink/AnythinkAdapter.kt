/*
 * Plugs the AnyThink SDK into the ad-provider framework as platform 1002. onLoad sets up logging,
 * privacy and SDK init, then calls onReset, which pushes custom key/value data into the SDK. Each
 * create method hands an AdSlotConfig to a per-format ad class. onReset returns early unless the
 * inherited initialized flag is true. The cache key is used both as the app id for ATSDK.init and
 * as the prefix of the channel value.
 */
package ads.anythink

import android.content.Context
import com.anythink.core.api.ATSDK
import ad.cluster.config.AppGlobals
import ads.flyweight.AdSlotConfig
import ads.flyweight.BaseAdProvider
import flyweight.PlatformAd
import logging.ReportLogger
import util.Strings

class AnythinkAdapter : BaseAdProvider() {

    override fun getPlatformId(): Int = 1002
    override fun onLoad(context: Context) {
        // Without a cache key the SDK has no app id to start with, so nothing is configured or
        // initialized.
        if (getCacheKey().isNullOrEmpty()) return
        ATSDK.setNetworkLogDebug(AppGlobals.config.debug)
        // Integration checks and test-device info are requested only in debug mode, and the device
        // info callback is routed to logMessage.
        if (AppGlobals.config.debug) {
            ATSDK.integrationChecking(context)
            ATSDK.testModeDeviceInfo(context, ::logMessage)
        }
        ATSDK.setATPrivacyConfig(AnythinkPrivacyConfig())
        ATSDK.init(context, getCacheKey(), AppGlobals.config.appConfig.appKey())
        onReset()
    }

    /**
     * 更新透传参数
     */
    override fun onReset() {
        if(!initialized){
            return
        }
        val map = HashMap<String, Any?>()
        //更细化的媒体渠道标识字段，我方渠道标示
        map[Strings.decode("", "")] = getCacheKey().plus("_").plus(AppGlobals.config.appConfig.channel())
        map[Strings.decode("", "")] = AppGlobals.config.appConfig.appSecret()
        map[Strings.decode("", "")] = AppGlobals.config.appConfig.userId()
        map[Strings.decode("", "")] = AppGlobals.config.appConfig.channel()
        ReportLogger.reporterFor(Strings.decode("", "")).log(Strings.decode("", "").plus(AppGlobals.config.appConfig.userId()))
        ATSDK.initCustomMap(map)
    }

    override fun createSplashAd(adInfo: AdSlotConfig): PlatformAd {
        return TopOnBannerAd(adInfo)
    }

    override fun createNativeAd(adInfo: AdSlotConfig): PlatformAd {
        return TopOnInterstitialAd(adInfo)
    }

    override fun createInterstitialAd(adInfo: AdSlotConfig): PlatformAd {
        return TopOnInterstitialAd(adInfo)
    }

    override fun createRewardAd(adInfo: AdSlotConfig): PlatformAd {
        return RewardVideoAdapter(adInfo)
    }

    override fun createFeedAd(adInfo: AdSlotConfig): PlatformAd {
        return TopOnNativeAd(adInfo)
    }

    override fun createAppOpenAd(adInfo: AdSlotConfig): PlatformAd {
        return TopOnNativeAd(adInfo)
    }

    override fun createBannerAd(adInfo: AdSlotConfig): PlatformAd {
        return SplashAdAdapter(adInfo)
    }

    override fun createOtherAd(adInfo: AdSlotConfig): PlatformAd {
        return TopOnOtherAd(adInfo)
    }

    companion object {
        @JvmStatic
        fun logMessage(message: String) {
            ReportLogger.log(Strings.decode("", "").plus(message))
        }
    }

}
