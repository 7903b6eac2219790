/*
 * Loads one com.qq.e native unified ad, which is raw ad data rather than a ready view, and builds
 * its UI on demand. show2 requests a single ad. onADLoaded keeps the first item, registers this
 * object for its click, exposure and error events, and reports render success at once, because no
 * SDK render step exists here. showAd chooses an adapter from the custom model in the slot's extra
 * JSON to build the view and add it to the container.
 */
package app.ads.provider

import ad.cluster.config.AppGlobals
import ads.baidu.adapter.AdArgChecker
import ads.flyweight.AdShowCallback
import ads.flyweight.AdSlotConfig
import ads.flyweight.TimeFormatter
import android.app.Activity
import android.view.ViewGroup
import app.ads.base.AdAdapterFactory
import app.api.error.NoAdError
import app.config.json.ModelJson
import app.util.Strings
import com.b.w.core.detail.GatherEntry
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError

class NativeUnifiedAdImpl(adInfo: AdSlotConfig) : BaseAd(adInfo), TimeFormatter, NativeADUnifiedListener, NativeADEventListener {

    @JvmField
    var unifiedAd: NativeUnifiedAD? = null
    /**
     * Set only by onADLoaded. showAd dereferences it with !!, so showAd must not run before an ad
     * has loaded.
     */
    @JvmField
    var adData: NativeUnifiedADData? = null

    init {
        unifiedAd = NativeUnifiedAD(AppGlobals.appContext!!, adInfo.platformAdId, this)
    }

    override fun show2() {
        super.show2()
        unifiedAd?.loadData(1)
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowCallback?) {
        AdArgChecker.checkArgs("", "", activity, "", "", parentView)

        val customJson = ModelJson.fromJson(adInfo.extra)
        // The adapter is chosen from customModel. If no adapter results, view is null and null is
        // what gets added.
        val adapter = AdAdapterFactory.createAdAdapter(customJson?.customModel, adData!!)
        val view = adapter?.createAdView(activity)
        parentView.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun destroy() {
        super.destroy()
        adData?.destroy()
        // Only the loader reference is dropped, while adData is destroyed in place.
        unifiedAd = null
    }

    override fun onADClicked(){
        notifyClicked()
    }
    override fun onADError(error: AdError?){ onLoadError(error?.errorCode, error?.errorMsg) }
    override fun onADExposed(){ notifyExposed() }
    override fun onADLoaded(ads: MutableList<NativeUnifiedADData>?) {
        if(ads.isNullOrEmpty()) {
            handleLoadFailure(NoAdError())
            return
        }

        adData = ads[0]
        adData?.setNativeAdEventListener(this)
        // Success is reported as soon as data arrives, with the gathered ad data attached.
        notifyRenderSuccess(Strings.decode("", ""), GatherEntry.gather(adData))
    }
    override fun onADStatusChanged(){}
    /**
     * Passes the activity resume to the ad data, which for example lets its video continue.
     */
    override fun onActivityResume(){ adData?.resume() }
    override fun onNoAD(error: AdError?) { onLoadError(error?.errorCode, error?.errorMsg) }
}
