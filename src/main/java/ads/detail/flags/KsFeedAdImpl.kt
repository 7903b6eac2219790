/*
 * Loads one KsAdSDK feed ad and adds its view to a host layout. show2 starts the request with the
 * shared scene, and the SDK answers through onFeedAdLoad or onError. The ad is kept in feedAd, so
 * showAd has a view only after a successful load. Interaction callbacks on this object report
 * shows, clicks and dislikes.
 */
package ads.detail.flags

import ads.baidu.adapter.AdArgChecker
import ads.flyweight.AdShowCallback
import ads.flyweight.AdSlotConfig
import ads.flyweight.TimeFormatter
import android.app.Activity
import android.view.ViewGroup
import app.api.error.NoFillError
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene

class KsFeedAdImpl(adInfo: AdSlotConfig) : KsSceneAdBase(adInfo),
    KsLoadManager.FeedAdListener, KsFeedAd.AdInteractionListener, TimeFormatter {
    private var feedAd: KsFeedAd? = null

    override fun configureScene(builder: KsScene.Builder): KsScene.Builder = builder.adNum(1)

    override fun show2() {
        super.show2()
        KsAdSDK.getLoadManager()?.loadConfigFeedAd(getScene(), this)
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowCallback?) {
        AdArgChecker.checkArgs("", "", activity, "", "", parentView)
        val adView = feedAd?.getFeedView(activity)
        // A View can have only one parent, so the ad view is detached from any earlier container
        // before it is added again.
        if (adView?.parent != null) {
            (adView.parent as ViewGroup).removeView(adView)
        }
        parentView.addView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onError(code: Int, msg: String?) {
        onLoadError(code, msg)
    }

    override fun onFeedAdLoad(feedAds: List<KsFeedAd?>?) {
        if (feedAds.isNullOrEmpty()) {
            handleLoadFailure(NoFillError())
            return
        }

        // Only the first ad is used, matching the adNum(1) request; a null first entry leaves
        // feedAd null.
        feedAd = feedAds.first()?.apply {
            setAdInteractionListener(this@KsFeedAdImpl)
        }
        // The SDK eCPM is scaled by 100 before formatting, so 12 becomes "1200", and a missing ad
        // gives "0".
        reportLoad(formatEcpm((feedAd?.ecpm ?: 0) * 100))
    }

    override fun onAdClicked() {
        reportClick(formatEcpm((feedAd?.ecpm ?: 0) * 100))
    }

    override fun onAdShow() {
        reportShow(formatEcpm((feedAd?.ecpm ?: 0) * 100))
    }

    override fun onDislikeClicked() {
        reportDismiss()
    }

    override fun onDownloadTipsDialogDismiss() {
    }

    override fun onDownloadTipsDialogShow() {
    }
}
