/*
 * Provides the KsAdSDK-backed ad provider. It initialises the SDK when an app id is present, and
 * it maps each slot kind that the base provider asks for to one of this package's ad classes.
 * Several kinds share a class: native and other slots both get full-screen video, while splash,
 * feed and app-open slots all get the feed implementation.
 */
package ads.detail.flags

import ads.flyweight.AdSlotConfig
import ads.flyweight.BaseAd
import ads.flyweight.BaseAdProvider
import ad.cluster.config.AppGlobals
import android.content.Context
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig

class KsAdFactory : BaseAdProvider() {
    override fun getPlatformId() = 5

    override fun onLoad(context: Context) {
        // Initialisation is skipped when the key is null or empty, so the SDK is never set up with
        // a blank app id.
        if (getCacheKey()?.isNotEmpty() == true) {
            KsAdSDK.init(context, SdkConfig.Builder().appId(getCacheKey()).debug(AppGlobals.getInstance().debug).build())
        }
    }

    override fun createNativeAd(adInfo: AdSlotConfig): BaseAd {
        return KsFullScreenVideoAdImpl(adInfo)
    }

    override fun createRewardAd(adInfo: AdSlotConfig): BaseAd {
        return RewardVideoAd2(adInfo)
    }

    override fun createSplashAd(adInfo: AdSlotConfig): BaseAd {
        return KsFeedAdImpl(adInfo)
    }

    override fun createOtherAd(adInfo: AdSlotConfig): BaseAd {
        return KsFullScreenVideoAdImpl(adInfo)
    }

    override fun createInterstitialAd(adInfo: AdSlotConfig): BaseAd {
        return KsInterstitialAdImpl(adInfo)
    }

    override fun createBannerAd(adInfo: AdSlotConfig): BaseAd {
        return SplashAd(adInfo)
    }

    override fun createFeedAd(adInfo: AdSlotConfig): BaseAd {
        return KsFeedAdImpl(adInfo)
    }

    override fun createAppOpenAd(adInfo: AdSlotConfig): BaseAd {
        return KsFeedAdImpl(adInfo)
    }
}
