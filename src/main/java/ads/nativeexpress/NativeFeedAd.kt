package ads.nativeexpress

import ad.cluster.config.AppGlobals
import ads.errors.EmptyResult
import ads.flyweight.AdSlotConfig
import ads.flyweight.FlyweightShowCallback
import ads.flyweight.TimeFormatter
import app.util.StringDecoder
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.b.w.core.detail.GatherEntry
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.cfg.VideoOption
import java.text.DecimalFormat

/**
 * 信息流广告
 */
class NativeFeedAd(adInfo: AdSlotConfig) : PangleAdBase(adInfo), TimeFormatter, TTAdNative.FeedAdListener, TTAdDislike.DislikeInteractionCallback {
    /**
     * Filled from the loaded ad by GatherEntry.gatherTTValue in onFeedAdLoad and passed to
     * reportRender once express rendering succeeds; it stays null until a non-empty list arrives.
     */
    private var ttValueMap: Map<*, *>? = null
    /**
     * Filled by GatherEntry.gather from the same first ad and sent with ttValueMap in
     * reportRender.
     */
    private var gatherMap: Map<*, *>? = null
    /**
     * Holds the first ad of the loaded list; showAd reads its view, the express callbacks read its
     * mediation ecpm, and destroy releases it and sets it to null.
     */
    private var feedAd: TTFeedAd? = null

    /**
     * Passes this object as the listener, so the result arrives later in onFeedAdLoad or onError
     * rather than being returned here.
     */
    override fun loadAd() {
        val adSlot = getAdSlot()
        adNative.loadFeedAd(adSlot, this)
    }

    /**
     * An Android view can have only one parent, so the rendered view is taken off any earlier
     * container before being added to parentView; adding it while still attached would throw.
     */
    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: FlyweightShowCallback?) {
        // 渲染出来的广告view
        val adView = feedAd?.adView
        if (adView != null && adView.parent != null) {
            (adView.parent as ViewGroup).removeView(adView)
        }

        parentView.addView(adView)
    }

    /**
     * Runs the base cleanup first, then releases the SDK ad and clears the field so a later showAd
     * finds no view.
     */
    override fun destroy() {
        super.destroy()
        feedAd?.destroy()
        feedAd = null
    }

    /**
     * Sends SDK load failures down the same onLoadError path used for render failures.
     */
    override fun onError(code: Int, message: String) {
        onLoadError(code, message)
    }

    /**
     * 广告加载成功回调
     *
     * @param list            广告加载成功返回的数据列表
     */
    override fun onFeedAdLoad(list: List<TTFeedAd>?) {
        // A null or empty list counts as a load failure and returns before first() is reached.
        if (list.isNullOrEmpty()) {
            handleLoadFailure(EmptyResult())
            return
        }
        // 设置dislike弹窗
        list.first().setDislikeCallback(AppGlobals.instance.activityProvider?.currentActivity, this)
        // Only the first ad is used, which matches setAdCount(1) in getAdSlot.
        list.first().let {
            gatherMap = GatherEntry.gather(it)
            ttValueMap = GatherEntry.gatherTTValue(it)
            this.feedAd = it
            // Stays false unless a mediation manager exists and reports isExpress; a non-express
            // ad is stored in feedAd but still reported as an EmptyResult failure.
            var isExpressAd = false
            if (it != null) {
                val mediationManager = it.mediationManager
                isExpressAd = mediationManager != null && mediationManager.isExpress
            }

            if (isExpressAd) {
                it.setExpressRenderListener(object : MediationExpressRenderListener {
                    override fun onAdClick() {
                        feedAd?.let {
                            // Maps the winning SDK name to an id and reports it with slot id and
                            // ecpm; ecpm is parsed as a double, treated as 0.0 when absent, and
                            // multiplied by 100, so "1.5" becomes 150.0 before formatting.
                            reportClick(mapSdkNameToId(it.mediationManager.showEcpm.sdkName), it.mediationManager?.showEcpm?.slotId, DecimalFormat(StringDecoder.decode("", "")).format((it.mediationManager?.showEcpm?.ecpm?.toDouble() ?: 0.0) * 100))
                        }
                    }

                    override fun onAdShow() {
                        feedAd?.let {
                            reportShow(mapSdkNameToId(it.mediationManager.showEcpm.sdkName), it.mediationManager?.showEcpm?.slotId, DecimalFormat(StringDecoder.decode("", "")).format((it.mediationManager?.showEcpm?.ecpm?.toDouble() ?: 0.0) * 100))
                        }
                        // Logs the same showEcpm data after the show report is sent.
                        logEcpmInfo(feedAd?.mediationManager?.showEcpm)
                    }

                    override fun onRenderFail(view: View?, msg: String?, code: Int) {
                        onLoadError(code, msg)
                    }

                    override fun onRenderSuccess(view: View?, width: Float, height: Float, isUserInput: Boolean) {
                        reportRender(ttValueMap, gatherMap)
                    }
                })
                // Rendering starts only after the listener is attached, so success, failure, show
                // and click callbacks all reach it.
                it.render()
            } else {
                handleLoadFailure(EmptyResult())
            }
        }
    }

    /**
     * Any dislike choice reports a dismiss; the index, content and enforce flag are ignored.
     */
    override fun onSelected(index: Int, content: String?, enforce: Boolean) {
        reportDismiss()
    }

    /**
     * 当取消展示时执行的动作
     */
    override fun onCancel() {
    }

    /**
     * 当展示时执行的动作
     */
    override fun onShow() {

    }

    /**
     * Requests one ad at the slot's width, with a height of 0, mediation volume 0.7, bid
     * notification on, and per-network extra options keyed by decoded strings.
     */
    override fun getAdSlot(): AdSlot = AdSlot.Builder()
            .setCodeId(adInfo.platformAdId)
            .setExpressViewAcceptedSize(adInfo.adWidth.toFloat(), 0f)
            .setAdCount(1)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setVolume(0.7f)
                    .setBidNotify(true)
                    .setExtraObject(
                        StringDecoder.decode("", ""),
                        VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(1).build()
                    )
                    .setExtraObject(
                        StringDecoder.decode("", ""),
                        RequestParameters.Builder()
                            .downloadAppConfirmPolicy(2).build()
                    )
                    .setExtraObject(StringDecoder.decode("", ""), true)
                    .setExtraObject(StringDecoder.decode("", ""), 1000)
                    .setExtraObject(StringDecoder.decode("", ""), 2000)
                    .setExtraObject(StringDecoder.decode("", ""), DownAPPConfirmPolicy.NOConfirm)
                    .build()
            )
            .build()
}
