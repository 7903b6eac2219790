/*
 * Wraps a GDT unified banner. The view is created at construction against the current activity,
 * show2 starts its load, and showAd attaches it to the caller's container at full width. Because
 * this object is the banner's listener, load, exposure, click, close and failure events flow back
 * into the base reporting methods. destroy releases the view and clears the field.
 */
package app.ads.provider

import ads.baidu.adapter.AdArgChecker
import ads.flyweight.AdSlotConfig
import flyweight.BannerShowable
import flyweight.ShowCallback
import ad.cluster.config.AppGlobals
import android.app.Activity
import android.view.ViewGroup
import app.util.StringDecoder
import com.b.w.core.detail.GatherEntry
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError

class BannerAd(adInfo: AdSlotConfig) : BaseAd(adInfo), BannerShowable, UnifiedBannerADListener {
    @JvmField
    var bannerView: UnifiedBannerView? = null

    init {
        // The activity is taken from the global activity provider at construction time and is null
        // if no provider is set.
        bannerView = UnifiedBannerView(AppGlobals.getConfig().activityProvider?.currentActivity, adInfo.platformAdId, this)

    }

    override fun show2() {
        super.show2()
        bannerView?.loadAD()
    }

    override fun showAd(
        activity: Activity,
        parentView: ViewGroup,
        flyweightShowCallback: ShowCallback?
    ) {

        AdArgChecker.checkArgs("", "", activity, "", "", parentView)
        // Detaching first avoids the exception addView throws for a view that already has a
        // parent.
        if (bannerView?.parent != null) {
            bannerView?.parent?.let {
                (it as ViewGroup).removeView(bannerView)
            }
        }

        parentView.addView(bannerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun destroy() {
        super.destroy()
        bannerView?.destroy()
        bannerView = null
    }

    override fun onADReceive() {
        // The load report carries a decoded string and the result of GatherEntry.gather for the
        // banner view.
        reportLoad(StringDecoder.decode("", ""), GatherEntry.gather(bannerView))
    }

    override fun onADExposure() {
        // bannerView is null after destroy, so late exposure and click events go unreported.
        if (bannerView != null) {
            reportExposure()
        }
    }

    override fun onADClosed() {
        reportDismiss()
    }

    override fun onADClicked() {
        if (bannerView != null) {
            reportClick()
        }
    }

    override fun onADLeftApplication() {
    }

    override fun onNoAD(error: AdError?) {
        onLoadError(error?.errorCode, error?.errorMsg)
    }
}
