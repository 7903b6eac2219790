/*
 * Loads pages of Baidu content-feed data one request at a time and hands the results to a single
 * AdLoadCallback. loadAd2 advances the page counter and marks the manager busy. onAdLoaded or
 * onAdError sets it back to idle, and an error also rolls the page back so the same page is asked
 * for next time. Results that arrive before any callback is set are kept in loadedData and
 * replayed by setLoadCallback.
 */
package app.ads.cpu

import ad.cluster.config.AppGlobals
import ads.baidu.adapter.BaiduAdProvider
import app.ads.AdLoadCallback
import app.log.Logger
import app.util.Strings
import com.baidu.mobads.sdk.api.CPUAdRequest
import com.baidu.mobads.sdk.api.CpuLpFontSize
import com.baidu.mobads.sdk.api.IBasicCPUData
import com.baidu.mobads.sdk.api.NativeCPUManager
import com.baidu.mobads.sdk.api.NativeCPUManager.CPUAdListener

class CpuAdManager : CPUAdListener {
    private val loadingState = 1
    private var stateIdle = 0

    private var loadCallback: AdLoadCallback<IBasicCPUData>? = null
    private var loadedData: MutableList<IBasicCPUData> = ArrayList()
    /**
     * Number of the last requested page: it is 1 after the first load and drops again on error,
     * and only this class can change it.
     */
    var pageNum = 0
        private set
    private val placementId = 1022
    private val requestTimeoutMillis = 7000
    /**
     * Switches between stateIdle and loadingState; a loadAd2 call made while loading is only
     * logged and is not queued.
     */
    private var state = stateIdle

    /**
     * Configured once, on first access, with the app id, the user id from app config and a 7000 ms
     * timeout; appContext must be non-null by then.
     */
    val nativeManager: NativeCPUManager by lazy {
        NativeCPUManager(AppGlobals.appContext!!, BaiduAdProvider.appId, this).also {
            val builder = CPUAdRequest.Builder()
            builder.setDownloadAppConfirmPolicy(2)
            builder.setCustomUserId(AppGlobals.config.appConfig.userId())
            builder.setLpDarkMode(false).setLpFontSize(CpuLpFontSize.REGULAR)
            it.setRequestParameter(builder.build())
            it.setRequestTimeoutMillis(this.requestTimeoutMillis)
        }

    }

    fun loadAd2(isShowAd: Boolean) {
        if (this.state == stateIdle) {
            this.pageNum++
            Logger.d("${Strings.decode("", "")}${this.pageNum}")
            this.state = loadingState
            // Sends the page number, placement 1022 and isShowAd straight to the SDK.
            nativeManager.loadAd(this.pageNum, this.placementId, isShowAd)
        } else {
            Logger.w("${Strings.decode("", "")}${this.pageNum}")
        }
    }

    fun setLoadCallback(feedLoadCallback: AdLoadCallback<IBasicCPUData>?) {
        feedLoadCallback?.let {
            // Buffered data is replayed at once but not cleared, so each later non-null callback
            // gets it again; passing null only clears the callback.
            if (loadedData.size > 0) {
                it.onSuccess(loadedData)
            }
        }
        loadCallback = feedLoadCallback
    }

    override fun onAdError(error: String?, errorCode: Int) {
        Logger.w("${Strings.decode("", "")}${errorCode}${Strings.decode("", "")}${error}")
        // Undoes the increment from loadAd2 so that a retry requests the same page; the guard
        // keeps pageNum from going below zero.
        if (this.pageNum > 0) {
            this.pageNum--
        }
        this.state = stateIdle
        loadCallback?.onError(errorCode, error)
    }

    override fun onAdLoaded(ads: MutableList<IBasicCPUData>?) {
        Logger.w("${Strings.decode("", "")}${this.pageNum}")
        state = stateIdle
        ads?.let {
            // Without a callback yet, keep the results until one is set
            loadCallback?.onSuccess(it) ?: loadedData.addAll(it)
            return
        }
        // Reached only when the SDK delivers a null list; this is reported as error 10001.
        loadCallback?.onError(10001, Strings.decode("", ""))
    }


    /**
     * This and the remaining listener events are only logged and do not change any state.
     */
    override fun onDisLikeAdClick(position: Int, reason: String?) {
        Logger.d("${Strings.decode("", "")}${position}${Strings.decode("", "")}${reason}")
    }

    override fun onExitLp() {
        Logger.d(Strings.decode("", ""))
    }

    override fun onLpCustomEventCallBack(
        map: HashMap<String, Any>?,
        dataPostBackListener: NativeCPUManager.DataPostBackListener?
    ) {
        Logger.d("${Strings.decode("", "")}${map}")
    }

    override fun onVideoDownloadFailed() {
        Logger.e(Strings.decode("", ""))
    }

    override fun onVideoDownloadSuccess() {
        Logger.d(Strings.decode("", ""))
    }

    companion object {
        const val ERROR_NO_FILL = 1001
        const val ERROR_REQUEST_FAILED = 1002
        const val ERROR_TIMEOUT = 1003
    }
}
