/*
 * Connects the TTAdSdk mediation SDK to the shared ad-provider framework. onLoad builds a
 * TTAdConfig from AppGlobals, then initializes and starts the SDK. onReset later pushes a user
 * segment to the mediation manager, and the create methods hand each ad slot kind to a concrete ad
 * class. While the SDK runs, it asks PangleCustomController for permissions and device
 * identifiers, and every answer is read from appConfig.
 */
package ads.nativeexpress

import ad.cluster.config.AppGlobals
import ads.flyweight.AdSlotConfig
import ads.flyweight.BaseAd
import ads.flyweight.BaseAdProvider
import android.content.Context
import app.util.StringDecoder
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import logging.ReportLogger

class PangleAdapter : BaseAdProvider() {
    override fun onReset() {
        // Until the inherited initialized flag is true, reset does nothing, so the mediation
        // manager is never touched before setup.
        if (!initialized) return
        val globals = AppGlobals.getInstance()
        val appConfig = globals.appConfig
        val info = MediationConfigUserInfoForSegment().apply {
            // Only customInfos is filled, with one entry holding the user id as a string. The
            // other segment fields are not set here, and the log below prints them as they stand.
            customInfos = hashMapOf(StringDecoder.decode("", "") to appConfig.getUserId().toString())
        }
        ReportLogger.forTag(StringDecoder.decode("", ""))
            .log(StringDecoder.decode("", "") + info.gender + StringDecoder.decode("", "")
                    + info.channel + StringDecoder.decode("", "") + info.userId + StringDecoder.decode("", "")
                    + info.age + StringDecoder.decode("", "") + info.subChannel + StringDecoder.decode("", "")
                    + info.userValueGroup + StringDecoder.decode("", "") + info.customInfos + "}")
        // Replaces the segment on every reset, so a changed user id reaches mediation targeting.
        TTAdSdk.getMediationManager().setUserInfoForSegment(info)
    }

    override fun getPlatformId(): Int = 1001

    // The SDK is only initialized and started when an app id is available.
    override fun onLoad(context: Context) {
        // The cache key serves as the SDK app id; null or empty skips both init and start.
        val adId = getCacheKey()
        if (adId.isNullOrEmpty()) return
        // init must come before start, and start's result is only reported through InitCallback.
        TTAdSdk.init(context, buildAdConfig())
        ReportLogger.forTag(StringDecoder.decode("", ""))
            .log(StringDecoder.decode("", ""))
        TTAdSdk.start(InitCallback())
    }

    /**
     * Reads AppGlobals on each call, so a rebuilt config reflects the current debug flag, app name
     * and publisher did.
     */
    fun buildAdConfig(): TTAdConfig {
        val globals = AppGlobals.getInstance()
        val publisherDid = globals.appConfig.getPublisherDid()
        val builder =
            MediationConfig.Builder()
                .setPublisherDid(publisherDid)
                .setOpenAdnTest(globals.debug)
        val customLocalConfig = globals.customLocalConfig
        // The custom local config is optional; the builder is left without it when globals has
        // none.
        if (customLocalConfig != null) {
            ReportLogger.forTag(StringDecoder.decode("", ""))
                .log(StringDecoder.decode("", ""))
            builder.setCustomLocalConfig(customLocalConfig)
        }
        // appId calls getCacheKey again, the same source that onLoad checked before calling init.
        return TTAdConfig.Builder()
            .appId(getCacheKey())
            .appName(globals.appName)
            .debug(globals.debug)
            .directDownloadNetworkType(4, 5, 3, 2)
            .useTextureView(true)
            .supportMultiProcess(true)
            .customController(PangleCustomController())
            .useMediation(true)
            .setMediationConfig(builder.build())
            .themeStatus(0)
            .build()
    }

    override fun createSplashAd(adInfo: AdSlotConfig): BaseAd = BannerExpressAd(adInfo)

    override fun createFeedAd(adInfo: AdSlotConfig): BaseAd = NativeFeedAd(adInfo)

    override fun createAppOpenAd(adInfo: AdSlotConfig): BaseAd = NativeFeedAd(adInfo)

    override fun createNativeAd(adInfo: AdSlotConfig): BaseAd = FullScreenVideoAdAdapter(adInfo)

    override fun createOtherAd(adInfo: AdSlotConfig): BaseAd = FullScreenVideoAdAdapter(adInfo)

    override fun createInterstitialAd(adInfo: AdSlotConfig): BaseAd = FullScreenVideoAdAdapter(adInfo)

    override fun createRewardAd(adInfo: AdSlotConfig): BaseAd = RewardVideoAdAdapter(adInfo)

    override fun createBannerAd(adInfo: AdSlotConfig): BaseAd = PangleSplashAd(adInfo)

    /**
     * Only logs the outcome, with code and message on failure; nothing retries a failed start.
     */
    class InitCallback : TTAdSdk.Callback {
        override fun success() {
            ReportLogger.forTag(StringDecoder.decode("", ""))
                .log(StringDecoder.decode("", ""))
        }

        override fun fail(code: Int, msg: String?) {
            ReportLogger.forTag(StringDecoder.decode("", ""))
                .log(StringDecoder.decode("", "") + code + StringDecoder.decode("", "") + msg)
        }
    }

    /**
     * Each answer is read fresh from AppGlobals whenever the SDK asks, so later changes to
     * appConfig apply without rebuilding the config.
     */
    inner class PangleCustomController : TTCustomController() {
        /**
         * Wifi, storage, alist, phone state and location all share the single isAllowed answer, so
         * they are granted or denied together.
         */
        override fun isCanUseWifiState(): Boolean = AppGlobals.getInstance().appConfig.isAllowed()

        override fun isCanUseWriteExternal(): Boolean = AppGlobals.getInstance().appConfig.isAllowed()

        /**
         * Identifier getters return appConfig's values directly, without an isAllowed check in
         * this class.
         */
        override fun getDevOaid(): String =
            AppGlobals.getInstance().appConfig.getOaid()

        override fun alist(): Boolean = AppGlobals.getInstance().appConfig.isAllowed()

        override fun getDevImei(): String =
            AppGlobals.getInstance().appConfig.getImei()

        override fun getMacAddress(): String =
            AppGlobals.getInstance().appConfig.getMacAddress()

        override fun isCanUsePhoneState(): Boolean = AppGlobals.getInstance().appConfig.isAllowed()

        override fun getAndroidId(): String =
            AppGlobals.getInstance().appConfig.getAndroidId()

        override fun isCanUseLocation(): Boolean = AppGlobals.getInstance().appConfig.isAllowed()
    }
}
