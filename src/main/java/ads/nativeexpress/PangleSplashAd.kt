/*
 * Wraps a Pangle splash ad as an AdSource. loadAd requests an ad with a slot sized from config or
 * screen, and the SDK answers through the load and render callbacks. showAd then attaches the held
 * ad's view to the caller's container. The splashAd field is the shared state: the first
 * successful load stores it and reports success, while later loads replace it and keep the old
 * view in cachedView for showAd to detach. Show and click callbacks report eCPM-based values,
 * close reports a dismiss, and destroy releases the mediation manager.
 */
package ads.nativeexpress

import ad.cluster.config.AppGlobals
import ads.baidu.adapter.AdArgChecker
import ads.flyweight.AdSlotConfig
import ads.flyweight.AdSource
import ads.flyweight.ShowCallback
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.util.StringDecoder
import com.b.w.core.detail.GatherEntry
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import java.text.DecimalFormat
import logging.ReportLogger

/**
 * 基于穿山甲广告实现的开屏广告。
 */
class PangleSplashAd(adInfo: AdSlotConfig) : PangleAdBase(adInfo),
        AdSource, TTAdNative.CSJSplashAdListener, CSJSplashAd.SplashAdListener {


    /**
     * Held ad; null means none is loaded or it was destroyed, which decides how the load callbacks
     * report.
     */
    @JvmField
    var splashAd : CSJSplashAd? = null
    /**
     * View of a replaced ad, set when a later load succeeds, so showAd can pull it out of its old
     * parent.
     */
    @JvmField
    var cachedView : View ?= null

    /**
     * 展示广告，需要传入广告展示容器
     */
    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: ShowCallback?) {
        AdArgChecker.checkArgs("", "", activity, "", "", parentView)
        // The show, click and close callbacks are registered here, at show time, not at load time.
        splashAd?.setSplashAdListener(this)
        // 移除之前缓存的广告视图
        cachedView?.let {
            (it.parent as ViewGroup?)?.removeView(it)
        }


        val mSplashView = splashAd?.splashView
        val parent = splashAd?.splashView?.parent
        // The view is moved only if it is not already in parentView; it is detached first because
        // an Android view may have only one parent.
        if (parent != parentView && mSplashView != null) {
            (parent as? ViewGroup)?.removeView(mSplashView)
            parentView.addView(mSplashView)
        }
    }

    override fun destroy() {
        super.destroy()
        splashAd?.mediationManager?.destroy()
        splashAd = null
    }

    override fun getAdSlot(): AdSlot {
        // A configured size of zero falls back to the screen size, e.g. adWidth 0 gives the screen
        // width.
        val width = if (adInfo.adWidth == 0) AppGlobals.instance.getScreenWidth() else adInfo.adWidth
        val height = if (adInfo.adHeight == 0) AppGlobals.instance.getScreenHeight() else adInfo.adHeight
        return AdSlot.Builder()
                .setCodeId(adInfo.platformAdId)
                .setImageAcceptedSize(width, height)
                .setMediationAdSlot(MediationAdSlot.Builder().build())
                .build()
    }

    override fun loadAd() {
        // The last argument is the load timeout in milliseconds.
        adNative.loadSplashAd(getAdSlot(), this, 30000)
    }

    override fun onSplashAdClick(csjSplashAd: CSJSplashAd?) {
        splashAd?.let {
            val showEcpm = it.mediationManager.showEcpm
            val sdkId = mapSdkNameToId(showEcpm.sdkName)
            val slotId = it.mediationManager?.showEcpm?.slotId
            val moneyFormat = DecimalFormat(StringDecoder.decode("", ""))
            var money = 0.0
            it.mediationManager?.showEcpm?.ecpm?.let { dv ->
                money = dv.toDouble()
            }
            // The eCPM value is multiplied by 100 before formatting, so 1.5 becomes 150; a missing
            // eCPM is sent as 0.
            sendAdClick(sdkId, slotId, moneyFormat.format(money * 100))
        }

        // Each click starts a fresh load, whose result replaces the held ad through the else
        // branch of onSplashLoadSuccess.
        loadAd()
    }

    override fun onSplashAdClose(csjSplashAd: CSJSplashAd?, p1: Int) {
        reportDismiss()
    }

    override fun onSplashAdShow(csjSplashAd: CSJSplashAd?) {
        splashAd?.let {
            val showEcpm = it.mediationManager.showEcpm
            val sdkId = mapSdkNameToId(showEcpm.sdkName)
            val slotId = it.mediationManager?.showEcpm?.slotId
            val moneyFormat = DecimalFormat(StringDecoder.decode("", ""))
            var money = 0.0
            it.mediationManager?.showEcpm?.ecpm?.let { dv ->
                money = dv.toDouble()
            }
            sendAdShow(sdkId, slotId, moneyFormat.format(money * 100))
        }
        logEcpmInfo(csjSplashAd?.mediationManager?.showEcpm)
    }

    override fun onSplashLoadFail(csjAdError: CSJAdError) {
        //如果已经有缓存了, 就不通知失败
        if (splashAd == null) {
            // Failure is reported only while no ad is held.
            onLoadError(csjAdError.code, csjAdError.msg)
        }
    }

    override fun onSplashLoadSuccess(csjSplashAd: CSJSplashAd?) {
        //已有广告时, 保留其视图并销毁旧广告, 换成新加载的
        if (splashAd == null) {
            splashAd = csjSplashAd
            onLoadSuccess(
                GatherEntry.gatherTTValue(csjSplashAd),
                GatherEntry.gather(csjSplashAd)
            )
        } else {
            cachedView = splashAd?.splashView
            splashAd?.mediationManager?.destroy()
            splashAd = csjSplashAd
        }
    }

    override fun onSplashRenderFail(csjSplashAd: CSJSplashAd?, csjAdError: CSJAdError) {
        // A render failure is reported even when an ad is already held.
        onLoadError(csjAdError.code, csjAdError.msg)
    }

    override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd?) {
        // Render success is only logged; nothing else reacts to it.
        ReportLogger.tag(StringDecoder.decode("", "")).log(this.toString() + StringDecoder.decode("", ""))
    }
}
