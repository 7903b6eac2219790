/*
 * Requests one express feed ad through the Pangle ad SDK with mediation options, then renders each
 * returned ad and reports it to the caller. loadAd builds the slot and passes this object as the
 * feed listener, so the results come back through onError or onFeedAdLoad. Each loaded ad is
 * stored, given a FeedRenderListener tied to the position at the same index in adPositions, and
 * rendered. A successful render hands a NativeAdHolder to renderCallback, clicks and shows go to
 * eventListener, and destroy releases the stored ads.
 */
package ads.feed

import ad.cluster.config.AppGlobals
import android.view.View
import app.ads.AdEventListener
import app.ads.AdLoader
import app.ads.AdPositionListener
import app.util.StringDecoder
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.cfg.VideoOption
import logging.AppLogger

class FeedAdLoader(
    private val adPositions: List<Int>,
    private val renderCallback: AdPositionListener,
    private val eventListener: AdEventListener
) : AdLoader, TTAdNative.FeedAdListener {
    private val codeId = ""
    /**
     * Ads build up across loads and are released only in destroy.
     */
    private val feedAds by lazy { mutableListOf<TTFeedAd>() }
    /**
     * Created on first use with whatever activity the provider returns at that moment, which may
     * be null.
     */
    private val adNative by lazy {
        TTAdSdk.getAdManager().createAdNative(
            AppGlobals.instance.getConfig().activityProvider?.getCurrentActivity()
        )
    }

    override fun loadAd() {
        // 计算expressViewAcceptedSize
        val expressViewAcceptedSize = with(AppGlobals.instance) {
            // With 3 px per dp, a 1080 px screen gives (1080 - 84) / 3 = 332 dp of accepted width.
            pxToDp(getScreenWidth() - dpToPx(28f))
        }

        // 穿山甲参数
        val mediationAdSlot = MediationAdSlot.Builder().setVolume(0.7f)
            .setBidNotify(true)
            .setExtraObject(StringDecoder.decode("", ""),
                VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(1).build()
            )
            .setExtraObject(StringDecoder.decode("", ""),
                RequestParameters.Builder().downloadAppConfirmPolicy(2).build()
            )
            .setExtraObject(StringDecoder.decode("", ""), true)
            .setExtraObject(StringDecoder.decode("", ""), 1000)
            .setExtraObject(StringDecoder.decode("", ""), 2000)
            .setExtraObject(StringDecoder.decode("", ""), DownAPPConfirmPolicy.NOConfirm)
            .build()

        // One ad per request, so a single load fills only adPositions[0].
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setExpressViewAcceptedSize(expressViewAcceptedSize, 0F)
            .setAdCount(1)
            .setMediationAdSlot(mediationAdSlot)
            .build()
        // The call returns at once, and the results arrive later on this object's callbacks.
        adNative.loadFeedAd(adSlot, this)
    }

    // 错误回调
    override fun onError(code: Int, message: String) {
        // Only the code is logged, and neither callback is told of the failure.
        AppLogger.log(
            StringDecoder.decode("", "") + code
        )
    }

    // 信息流广告加载回调
    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
        AppLogger.log(
            StringDecoder.decode("", "") + ads.toString()
        )
        ads?.let {
            feedAds.addAll(it)
        }
        // adPositions must hold at least as many entries as ads returned, because the index is
        // used directly.
        ads?.forEachIndexed { index, ad ->
            ad.setExpressRenderListener(FeedRenderListener(
                adPositions[index], ad))
            // Called after the listener is attached so render events reach it.
            ad.render()
        }
    }

    // TTFeedAd渲染监听器包装类
    inner class FeedRenderListener(
        private val feedPosition: Int,
        private val feedAd: TTFeedAd
    ) : MediationExpressRenderListener {
        /**
         * One holder per ad, so the render, click and show callbacks all pass the same object.
         */
        val holder = NativeAdHolder(feedAd)
        // 广告渲染逻辑
        override fun onRenderSuccess(view: View, width: Float, height: Float, isExpress: Boolean) {
            AppLogger.log(StringDecoder.decode("", "") + feedPosition)
            // Only a successful render reaches renderCallback; a failed render is just logged.
            renderCallback.onAdPosition(feedPosition, holder)
        }

        // 广告渲染失败逻辑
        override fun onRenderFail(view: View?, message: String?, code: Int) {
            AppLogger.log(StringDecoder.decode("", "") + feedPosition)
        }

        // 广告点击回调
        override fun onAdClick() {
            AppLogger.log(StringDecoder.decode("", "") + feedPosition)
            eventListener.onAdClick(holder)
        }

        // 广告曝光回调
        override fun onAdShow() {
            AppLogger.log(StringDecoder.decode("", "") + feedPosition)
            // Logs the eCPM of the shown ad before the show is reported.
            AppLogger.log(StringDecoder.decode("", "") + feedAd.mediationManager.showEcpm.ecpm)
            eventListener.onAdShow(holder)
        }
    }

    override fun destroy() {
        // The list is not cleared, so a second destroy call reaches the same ads again.
        feedAds.forEach { it.destroy() }
    }
}
