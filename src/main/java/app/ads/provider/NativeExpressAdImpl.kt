/*
 * Loads one com.qq.e native express ad, a view the SDK renders itself at full width and automatic
 * height, and exposes it through BaseAd. init builds the loader with muted autoplay video. show2
 * requests a single ad, and onADLoaded keeps the first view, asks the SDK to render it and gathers
 * its data into entryMap. onRenderSuccess reports that data. showAd then moves the rendered view
 * into the caller's container.
 */
package app.ads.provider

import ad.cluster.config.AppGlobals
import ads.baidu.adapter.AdArgChecker
import ads.flyweight.AdShowCallback
import ads.flyweight.AdSlotConfig
import ads.flyweight.TimeFormatter
import android.app.Activity
import android.view.ViewGroup
import app.api.error.NoAdError
import app.api.error.UnauthorizedError
import app.util.Strings
import com.b.w.core.detail.GatherEntry
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError

class NativeExpressAdImpl(adInfo: AdSlotConfig) : BaseAd(adInfo), TimeFormatter, NativeExpressAD.NativeExpressADListener{

    @JvmField
    var expressAd: NativeExpressAD?
    @JvmField
    var adView: NativeExpressADView? = null
    @JvmField
    var entryMap: Map<*, *>? = null

    init {
        // appContext!! throws at construction if the global application context has not been set.
        expressAd = NativeExpressAD(AppGlobals.appContext!!, ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), adInfo.platformAdId, this)
        expressAd?.setVideoOption(VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS).setAutoPlayMuted(true).build())
    }

    override fun show2() {
        super.show2()
        // The argument 1 asks for one ad. onADLoaded still keeps only the first entry.
        expressAd?.loadAD(1)
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowCallback?) {
        AdArgChecker.checkArgs("", "", activity, "", "", parentView)
        // A View can have only one parent, and addView throws if the child is still attached, so
        // the view is detached from any earlier container before being re-added.
        if (adView?.parent != null) {
            (adView?.parent as ViewGroup).removeView(adView)
        }
        parentView.addView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun destroy() {
        super.destroy()
        adView?.destroy()
        adView = null
        // Only the view gets destroy(); the loader reference is simply dropped.
        expressAd = null
    }

    override fun onADClicked(view: NativeExpressADView?){
        notifyClicked()
    }
    override fun onADClosed(view: NativeExpressADView?){ reportDismiss()  }
    override fun onADExposure(view: NativeExpressADView?){ notifyExposed() }
    override fun onADLeftApplication(view: NativeExpressADView?){}
    override fun onADLoaded(ads: MutableList<NativeExpressADView>?) {
        // An empty or null list counts as a load failure even though the SDK reported success.
        if (!ads.isNullOrEmpty()) {
            adView = ads[0]
            adView?.render()
            entryMap = GatherEntry.gather(adView)
        }
        else handleLoadFailure(NoAdError())
    }
    override fun onNoAD(error: AdError?) { onLoadError(error?.errorCode, error?.errorMsg) }
    override fun onRenderFail(view: NativeExpressADView?) { handleLoadFailure(UnauthorizedError()) }
    override fun onRenderSuccess(view: NativeExpressADView?) {
        notifyRenderSuccess(Strings.decode("", ""), entryMap)
    }
}
