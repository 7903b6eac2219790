/*
 * Acts as the GDT (GDTAdSdk) provider behind BaseAdProvider. Each create method builds a new ad
 * object from the given slot config. onLoad initializes the SDK with the provider's cache key.
 */
package app.ads.provider

import flyweight.AdInstance
import ads.flyweight.AdSlotConfig
import ads.flyweight.BaseAdProvider
import android.content.Context
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.setting.GlobalSetting

class AdProvider : BaseAdProvider() {
    override fun createSplashAd(adInfo: AdSlotConfig): AdInstance {
        return BannerAd(adInfo)
    }

    override fun createFeedAd(adInfo: AdSlotConfig): AdInstance {
        return NativeExpressAdImpl(adInfo)
    }

    override fun createAppOpenAd(adInfo: AdSlotConfig): AdInstance {
        return NativeUnifiedAdImpl(adInfo)
    }

    override fun createNativeAd(adInfo: AdSlotConfig): AdInstance {
        return InterstitialAdImpl(adInfo)
    }

    override fun createOtherAd(adInfo: AdSlotConfig): AdInstance {
        return InterstitialAdImpl(adInfo)
    }

    override fun createInterstitialAd(adInfo: AdSlotConfig): AdInstance {
        return GatheredInterstitialAdImpl(adInfo)
    }

    override fun createRewardAd(adInfo: AdSlotConfig): AdInstance {
        return RewardVideoAdAdapter(adInfo)
    }

    override fun createBannerAd(adInfo: AdSlotConfig): AdInstance {
        return SplashAdAdapter(adInfo)
    }

    override fun getPlatformId(): Int {
        return 2
    }

    override fun onLoad(context: Context) {
        // Both the init and the personalized-state call are skipped when getCacheKey is null or
        // empty, which leaves GDTAdSdk uninitialized. Otherwise the key is passed as the SDK's app
        // id.
        if (!getCacheKey().isNullOrEmpty()) {
            GDTAdSdk.init(context, getCacheKey())
            GlobalSetting.setPersonalizedState(1)
        }
    }

}
