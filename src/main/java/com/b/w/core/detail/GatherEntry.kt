/*
 * Keeps two registries keyed by ad SDK class: one of gatherers that turn an ad object into a
 * detail map, and one of gatherers that pull out a request id. init fills both for each ad SDK's
 * types, and lookups find nothing before it runs. gather and getRequestId pick a registered class
 * the ad is an instance of, so base types such as LiteAbstractAD or BaseKSAd also cover their
 * subclasses. Any gatherer failure comes back as null.
 */
package com.b.w.core.detail

import ad.detail.gather.BannerGatherer
import ad.detail.gather.ExtraInfoGatherer
import ad.detail.gather.InterstitialDirectGatherer
import ad.detail.gather.NativeExpressGatherer
import ad.detail.gather.NativeUnifiedGatherer
import ad.detail.gather.RewardVideoGatherer
import ad.detail.gather.SplashEyeGatherer
import ad.detail.gather.SplashGatherer
import ad.gather.detail.BannerDetailGather
import ad.gather.detail.InterstitialAdInfoResolver
import ad.gather.detail.NativeDetailGather
import ad.gather.detail.RewardVideoAdInfoResolver
import ad.gather.detail.RewardVideoRequestIdGather
import ad.gather.detail.SplashAdInfoResolver
import ads.detail.gather.ExpressInterstitialAdGather
import ads.detail.gather.FullScreenVideoAdGather
import ads.detail.gather.InterstitialAdGather
import ads.detail.gather.RewardVideoAdGather
import ads.detail.gather.RewardVideoAdStringGather
import ads.detail.gather.SplashAdGather
import ads.detail.gather2.KsFullScreenGatherer
import ads.detail.gather2.KsInterstitialGatherer
import ads.detail.gather2.KsRewardVideoGatherer
import ads.detail.gather2.KsSplashGatherer
import ads.detail.gather2.KsTraceGatherer
import ads.reflect.DetailGatherer
import android.content.Context
import app.util.StringDecoder
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.nativead.api.NativeAd
import com.anythink.network.gdt.GDTATSplashEyeAd
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.splashad.api.ATSplashAd
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.FullScreenVideoAd
import com.baidu.mobads.sdk.api.InterstitialAd
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.baidu.mobads.sdk.api.SplashAd
import com.kwad.sdk.api.BaseKSAd
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsSplashScreenAd
import com.qq.e.ads.LiteAbstractAD
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.splash.SplashAD
import java.util.concurrent.ConcurrentHashMap

/**
 * 广告详情采集入口：按 SDK 广告对象的类型找到采集器，取出素材详情与请求 id
 */
object GatherEntry {
    /**
     * Keyed by SDK class. Lookups walk the map's own iteration order, not registration order, so
     * when an ad matches two registered classes, init's order does not decide which one wins.
     */
    private val gatherers = ConcurrentHashMap<Class<*>, IAdsDetailGather<Any?>>()
    private val requestIdGatherers = ConcurrentHashMap<Class<*>, DetailGatherer<Any?>>()
    private var context: Context? = null

    /** 策略生效后调用：登记各平台 SDK 广告对象的采集器 */
    @JvmStatic
    fun init(context: Context?) {
        this.context = context
        // 优量汇
        register(SplashAD::class.java, SplashGatherer())
        register(GDTATSplashEyeAd::class.java, SplashEyeGatherer())
        register(UnifiedInterstitialAD::class.java, InterstitialDirectGatherer())
        register(RewardVideoAD::class.java, RewardVideoGatherer())
        register(UnifiedBannerView::class.java, BannerGatherer())
        register(NativeExpressADView::class.java, NativeExpressGatherer())
        register(NativeUnifiedADData::class.java, NativeUnifiedGatherer())
        // Request-id gatherers exist only for some types; ads of other types fall back to the
        // request id inside their detail map.
        registerRequestId(LiteAbstractAD::class.java, ExtraInfoGatherer())
        // 百度
        register(SplashAd::class.java, SplashAdGather())
        register(InterstitialAd::class.java, InterstitialAdGather())
        register(ExpressInterstitialAd::class.java, ExpressInterstitialAdGather())
        register(FullScreenVideoAd::class.java, FullScreenVideoAdGather())
        register(RewardVideoAd::class.java, RewardVideoAdGather())
        // RewardVideoAd has both a detail gatherer and its own request-id gatherer.
        registerRequestId(RewardVideoAd::class.java, RewardVideoAdStringGather())
        // 快手
        register(KsSplashScreenAd::class.java, KsSplashGatherer())
        register(KsInterstitialAd::class.java, KsInterstitialGatherer())
        register(KsFullScreenVideoAd::class.java, KsFullScreenGatherer())
        register(KsRewardVideoAd::class.java, KsRewardVideoGatherer())
        registerRequestId(BaseKSAd::class.java, KsTraceGatherer())
        // TopOn
        register(ATBannerView::class.java, BannerDetailGather())
        register(NativeAd::class.java, NativeDetailGather())
        register(ATInterstitial::class.java, InterstitialAdInfoResolver())
        register(ATRewardVideoAd::class.java, RewardVideoAdInfoResolver())
        register(ATSplashAd::class.java, SplashAdInfoResolver())
        // Qualified by package because another class with this simple name is imported for the
        // detail registry.
        registerRequestId(ATRewardVideoAd::class.java, ad.gather.detail.RewardVideoGatherer())
        registerRequestId(ATAdInfo::class.java, RewardVideoRequestIdGather())
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun register(type: Class<*>, gatherer: IAdsDetailGather<*>) {
        // A second registration for the same class replaces the first. The unchecked cast lets one
        // map hold gatherers of every ad type, and a gatherer then receives only ads that are
        // instances of its key.
        gatherers[type] = gatherer as IAdsDetailGather<Any?>
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun registerRequestId(type: Class<*>, gatherer: DetailGatherer<*>) {
        requestIdGatherers[type] = gatherer as DetailGatherer<Any?>
    }

    @JvmStatic
    fun gather(ad: Any?): Map<*, *>? {
        if (ad == null) return null
        // isInstance also matches subclasses; no match returns null, as does a null ad.
        val gatherer = gatherers.entries.firstOrNull { it.key.isInstance(ad) }?.value ?: return null
        return try {
            // Any Throwable from the gatherer, including errors from SDK internals, becomes null,
            // so it never reaches the caller.
            gatherer.gather(ad)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * The same lookup as gather, under another name.
     */
    @JvmStatic
    fun gatherTTValue(ad: Any?): Map<*, *>? = gather(ad)

    @JvmStatic
    fun getRequestId(ad: Any?): String? {
        // A null ad matches no class, falls through to gather(null) and gives null. Without a
        // request-id gatherer, the id is the detail map's entry under REQUEST_ID, turned into a
        // string.
        val gatherer = requestIdGatherers.entries.firstOrNull { it.key.isInstance(ad) }?.value
            ?: return gather(ad)?.get(REQUEST_ID)?.toString()
        return try {
            // A failing request-id gatherer yields null; there is no second try through the detail
            // map.
            gatherer.gather(ad)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * The detail-map key of the request id, decoded once when the object is first used.
     */
    private val REQUEST_ID = StringDecoder.decode("", "")
}
