/*
 * Requests a Baidu express ad, keeps the first response and attaches its rendered view to a
 * container. show2 starts the request. onNativeLoad stores the response, reports load success with
 * an ecpm string, registers this object for interaction callbacks and renders it. showAd should
 * run after that, since it reads the stored response's view. Exposure and click reports repeat the
 * ecpm calculation, and an empty list or a no-ad result is reported as InvalidCredentialsError.
 */
package ads.baidu.adapter

import ad.cluster.config.AppGlobals
import ads.flyweight.AdEventListener
import ads.flyweight.AdSlotConfig
import ads.flyweight.ExpressAdContract
import app.api.error.InvalidCredentialsError
import app.util.StringDecoder
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.ExpressResponse
import com.baidu.mobads.sdk.api.RequestParameters

class BaiduExpressAdapter(adInfo: AdSlotConfig) : BaseAdapter(adInfo),
        ExpressAdContract, BaiduNativeManager.ExpressAdListener, ExpressResponse.ExpressInteractionListener {

    val nativeManager: BaiduNativeManager by lazy {
        BaiduNativeManager(AppGlobals.appContext!!, adInfo.platformAdId)
    }

    /**
     * Null until onNativeLoad receives a non-empty list, and each later load replaces it.
     */
    var expressResponse: ExpressResponse? = null;

    override fun show2() {
        super.show2()

        val builder = RequestParameters.Builder()
        builder.downloadAppConfirmPolicy(2)

        val requestParameters: RequestParameters = builder.build()
        nativeManager.loadExpressAd(requestParameters, this)
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, loadListener: AdEventListener?) {
        AdArgChecker.checkArgs("", "", activity, "", "", parentView)

        val expressAdView = expressResponse?.expressAdView

        // 先从原父布局中移除
        if (expressAdView?.parent != null) {
            val viewGroup = expressAdView.parent as ViewGroup
            viewGroup.removeView(expressAdView)
        }
        parentView.addView(expressAdView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    override fun onNativeFail(p0: Int, p1: String?) {
        onLoadError(p0, p1)
    }

    override fun onNativeLoad(mExpressResponseList: List<ExpressResponse>?) {
        if (mExpressResponseList.isNullOrEmpty()) {
            handleLoadFailure(InvalidCredentialsError())
            return
        }

        // Only the first response is kept, and any others in the list are dropped.
        expressResponse = mExpressResponseList.first();

        // ecpmLevel is scaled by 100, so "1.5" gives "150.0", while a missing or unparsable level
        // gives "0.0".
        reportLoadSuccess(((expressResponse?.ecpmLevel?.toFloatOrNull() ?: 0f) * 100).toString());
        expressResponse!!.setInteractionListener(this)
        // The listener is set before render so that render results and later exposure and click
        // events reach this adapter.
        expressResponse!!.render();
    }

    override fun onNoAd(p0: Int, p1: String?) {
        handleLoadFailure(InvalidCredentialsError())
    }

    override fun onAdRenderSuccess(p0: View?, p1: Float, p2: Float) {
    }

    override fun onAdExposed() {
        // A null or empty level falls back to the decoded string, and otherwise a level of "2"
        // reports "200.0".
        val ecpm = if (expressResponse?.ecpmLevel.isNullOrEmpty()) {
            StringDecoder.decode("", "")
        } else {
            ((expressResponse?.ecpmLevel?.toFloat() ?: 0f) * 100).toString()
        }
        reportExposureWithEcpm(ecpm);
    }

    override fun onAdClick() {
        val ecpm = if (expressResponse?.ecpmLevel.isNullOrEmpty()) {
            StringDecoder.decode("", "")
        } else {
            ((expressResponse?.ecpmLevel?.toFloat() ?: 0f) * 100).toString()
        }
        reportClickWithEcpm(ecpm);
    }

    override fun onAdUnionClick() {
    }

    override fun onAdRenderFail(p0: View?, p1: String?, p2: Int) {
        // The SDK gives the message before the code, and they are passed on as code then message.
        onRenderFailure(p2, p1);
    }

    override fun onVideoDownloadSuccess() {
    }

    override fun onLpClosed() {
    }

    override fun onVideoDownloadFailed() {
    }
}
