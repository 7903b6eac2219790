/*
 * Loads one banner express ad through the TT native ad SDK, renders it, and attaches its view to a
 * caller's container. loadAd sends the slot built by getAdSlot with this object as listener;
 * onNativeExpressAdLoad keeps the first ad, stores its gathered data, registers this object for
 * interaction events and starts rendering. A successful render reports readiness, while load
 * errors, render failures and empty results all go to onLoadFailed. showAd relies on expressAd
 * being set by an earlier load. Show and click events report the serving network, slot and scaled
 * ecpm, and a dislike choice reports a dismissal.
 */
package ads.nativeexpress

import ads.baidu.adapter.AdArgChecker
import ads.flyweight.FlyweightShowCallback
import ads.flyweight.AdSlotConfig
import ads.flyweight.EmbeddedAd
import ads.flyweight.FlyweightAd
import app.api.error.NoAdError
import app.util.Strings.StringDecoder
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.b.w.core.detail.GatherEntry
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.cfg.VideoOption
import java.text.DecimalFormat

class BannerExpressAd(adInfo: AdSlotConfig) : PangleAdBase(adInfo),
    EmbeddedAd, TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener, TTAdDislike.DislikeInteractionCallback {
    /**
     * Filled from the loaded ad in onNativeExpressAdLoad and passed to notifyAdReady once
     * rendering succeeds.
     */
    var gatherInfo: Map<*, *>? = null
    var ttValueInfo: Map<*, *>? = null
    /**
     * Set when an ad loads and cleared in destroy, so callbacks arriving after destroy find it
     * null and report nothing.
     */
    var expressAd: TTNativeExpressAd? = null
    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: FlyweightShowCallback?) {
        AdArgChecker.checkArgs("", "", activity, "", "",
            parentView
        )
        var expressAdView = expressAd?.expressAdView
        // An Android view can have only one parent, so a view still attached elsewhere, for
        // example from an earlier show, is detached first; otherwise addView would throw
        // IllegalStateException.
        if (expressAdView != null && null != expressAdView.parent) {
            val viewGroup = expressAdView.parent as ViewGroup
            viewGroup.removeView(expressAdView)
        }
        // Registering the dislike callback with the activity is what lets onSelected report a
        // dismissal.
        expressAd?.setDislikeCallback(activity, this)
        parentView.addView(expressAdView)
    }

    /**
     * Requests exactly one ad, with the width taken from the slot config and the height passed as
     * 0f.
     */
    override fun getAdSlot(): AdSlot {
        return AdSlot.Builder()
            .setCodeId(adInfo.platformAdId)
            .setExpressViewAcceptedSize(
                adInfo.adWidth.toFloat(),
                0f
            )
            .setAdCount(1)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setVolume(0.7f)
                    .setBidNotify(true)
                    .setExtraObject(
                        StringDecoder.decode(
                            "",
                            ""
                        ), VideoOption.Builder()
                            .setAutoPlayMuted(true)
                            .setAutoPlayPolicy(1)
                            .build()
                    )
                    .setExtraObject(
                        StringDecoder.decode(
                            "",
                            ""
                        ), RequestParameters.Builder()
                            .downloadAppConfirmPolicy(2)
                            .build()
                    )
                    .setExtraObject(
                        StringDecoder.decode(
                            "",
                            ""
                        ), true
                    )
                    .setExtraObject(
                        StringDecoder.decode(
                            "",
                            ""
                        ), 1000
                    )
                    .setExtraObject(
                        StringDecoder.decode(
                            "",
                            ""
                        ), 2000
                    )
                    .setExtraObject(
                        StringDecoder.decode(
                            "",
                            ""
                        ),
                        DownAPPConfirmPolicy.NOConfirm
                    )
                    .build()
            ).build()
    }

    /**
     * The SDK answers through onNativeExpressAdLoad or onError on this object.
     */
    override fun loadAd() {
        adNative.loadBannerExpressAd(getAdSlot(), this)
    }

    /**
     * The parent's cleanup runs first, then the SDK ad is released.
     */
    override fun destroy() {
        super.destroy()
        expressAd?.destroy()
        expressAd = null
    }

    /**
     * Readiness is reported only after rendering succeeds, not when the load returns.
     */
    override fun onRenderSuccess(view: View, width: Float, height: Float) {
        notifyAdReady(
            ttValueInfo,
            gatherInfo
        )
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        onLoadFailed(code, msg)
    }

    override fun onError(code: Int, message: String) {
        onLoadFailed(code, message)
    }

    /**
     * A null or empty list counts as no fill and fails with NoAdError.
     */
    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        if (ads.isNullOrEmpty()) {
            onLoadFailed(
                NoAdError()
            )
            return
        }
        // Only the first returned ad is kept.
        for (ad in ads) {
            gatherInfo = GatherEntry.gather(ad)
            ttValueInfo = GatherEntry.gatherTTValue(ad)
            // The loop returns after the first ad, so any further ads are never rendered or
            // stored.
            expressAd = ad
            ad.setExpressInteractionListener(this)
            ad.render()
            return
        }
    }

    /**
     * The ecpm is multiplied by 100 before formatting, falling back to 0.0 when missing; an ecpm
     * of 12.5 becomes 1250.0 and is then formatted with the decoded pattern.
     */
    override fun onAdClicked(view: View, type: Int) {
        expressAd?.apply {
            val typeId = mapSdkNameToId(this.mediationManager.showEcpm.sdkName)
            FlyweightAd.reportClick(
                this@BannerExpressAd,
                typeId,
                this.mediationManager?.showEcpm?.slotId,
                DecimalFormat(StringDecoder.decode("", "")).format((this.mediationManager?.showEcpm?.ecpm?.toDouble() ?: 0.0) * 100)
            )
        }

    }

    override fun onAdShow(view: View, type: Int) {
        expressAd?.apply {
            val typeId = mapSdkNameToId(this.mediationManager.showEcpm.sdkName)
            FlyweightAd.reportShow(
                this@BannerExpressAd,
                typeId,
                this.mediationManager?.showEcpm?.slotId,
                DecimalFormat(StringDecoder.decode("", "")).format((this.mediationManager?.showEcpm?.ecpm?.toDouble() ?: 0.0) * 100)
            )
        }
        // Logging runs after the show report, and it receives null when no ad is held.
        this.logEcpmInfo(expressAd?.mediationManager?.showEcpm)
    }

    override fun onCancel() {}

    /**
     * Any dislike choice reports a dismissal, whatever position or value was picked.
     */
    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        reportDismiss()
    }

    override fun onShow() {}
}
