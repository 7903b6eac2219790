/*
 * Shows a Baidu AdView and forwards its SDK callbacks to the base reporting methods. show2
 * registers this object as listener, showAd moves the view into the given container, and destroy
 * releases it.
 */
package ads.baidu.adapter

import ad.cluster.config.AppGlobals
import ads.flyweight.AdEventListener
import ads.flyweight.AdSlotConfig
import ads.flyweight.BannerAdContract
import app.util.StringDecoder
import android.app.Activity
import android.view.ViewGroup
import com.baidu.mobads.sdk.api.AdView
import com.baidu.mobads.sdk.api.AdViewListener
import org.json.JSONObject

class BaiduBannerAdapter(adInfo: AdSlotConfig) : BaseAdapter(adInfo), BannerAdContract, AdViewListener {

    /**
     * Built on first access, so AppGlobals.appContext must be set by then or the !! throws.
     */
    val adView: AdView by lazy {
        AdView(AppGlobals.appContext!!, adInfo.platformAdId)
    }

    override fun show2() {
        super.show2()
        adView.setListener(this)
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, loadListener: AdEventListener?) {
        val myView = adView;

        // 先从原父布局中移除
        if (myView.parent != null) {
            // A view may have only one parent, and adding it while it is still attached elsewhere
            // would throw IllegalStateException.
            val viewGroup = myView.parent as ViewGroup
            viewGroup.removeView(myView)
        }
        parentView.addView(
            myView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        );
    }

    override fun destroy() {
        super.destroy()
        adView.destroy()
    }

    override fun onAdReady(p0: AdView?) {
        reportLoadSuccess(StringDecoder.decode("", ""));
    }

    override fun onAdShow(p0: JSONObject?) {
        reportShow();
    }

    override fun onAdClick(p0: JSONObject?) {
        reportClick();
    }

    override fun onAdSwitch() {

    }

    override fun onAdFailed(p0: String?) {
        // The callback carries no code, so -1 is passed along with the message.
        onLoadError(-1, p0)
    }

    override fun onAdClose(p0: JSONObject?) {
        reportDismiss()
    }
}
