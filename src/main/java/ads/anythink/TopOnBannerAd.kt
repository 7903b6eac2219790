/*
 * Wraps an AnyThink banner view as a showable ad that reports through NetworkAdSourceReporter. The
 * view is built at construction with the slot's placement id and this object as listener, but
 * loadAd runs only from show2. The SDK's listener callbacks then forward load, failure, click and
 * show events to the inherited report methods. destroy releases the view and nulls the field, so
 * later safe calls skip it.
 */
package ads.anythink

import ads.baidu.adapter.AdArgChecker
import android.app.Activity
import android.view.ViewGroup
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.b.w.core.detail.GatherEntry
import ad.cluster.config.AppGlobals
import flyweight.AdShowable
import ads.flyweight.AdSlotConfig
import flyweight.ShowCallback

class TopOnBannerAd(adInfo: AdSlotConfig) : NetworkAdSourceReporter(adInfo),
    AdShowable, ATBannerListener {

    @JvmField
    var bannerView: ATBannerView? = ATBannerView(AppGlobals.config.activityProvider?.currentActivity ?: AppGlobals.appContext).apply {
        setPlacementId(adInfo.platformAdId)
        setBannerAdListener(this@TopOnBannerAd)
    }

    override fun show2() {
        super.show2()
        bannerView?.loadAd()
    }

    override fun getPrice(): Int {
        return getEcpmValue(bannerView?.checkAdStatus()?.getATTopAdInfo()).toInt()
    }

    override fun showAd(
        activity: Activity,
        parentView: ViewGroup,
        flyweightShowCallback: ShowCallback?
    ) {
        AdArgChecker.checkArgs("", "", activity, "", "", parentView)
        // A view can have only one parent, so it is detached from any earlier container before
        // being added here.
        if (bannerView?.parent != null) {
            (bannerView?.parent as ViewGroup).removeView(bannerView)
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and the banner's own
        // height.
        parentView.addView(bannerView, ViewGroup.LayoutParams(-1, -2))
    }

    override fun destroy() {
        super.destroy()
        bannerView?.destroy()
        bannerView = null
    }

    override fun onBannerLoaded() {
        val aTTopAdInfo = bannerView?.checkAdStatus()?.getATTopAdInfo()
        reportWithContent(aTTopAdInfo, GatherEntry.gather(bannerView), GatherEntry.getRequestId(bannerView))
    }

    override fun onBannerFailed(adError: AdError) {
        // An error code string that is not numeric is reported as 0.
        onLoadError(adError.code.toIntOrNull() ?: 0, adError.desc)
    }

    override fun onBannerClicked(adInfo: ATAdInfo) {
        reportFill(adInfo, GatherEntry.getRequestId(bannerView))
    }

    override fun onBannerShow(adInfo: ATAdInfo) {
        reportCompleted(adInfo, GatherEntry.getRequestId(bannerView))
    }

    override fun onBannerClose(adInfo: ATAdInfo) {
        reportDismiss()
    }

    override fun onBannerAutoRefreshed(adInfo: ATAdInfo?) {}

    override fun onBannerAutoRefreshFail(adError: AdError?) {}
}
