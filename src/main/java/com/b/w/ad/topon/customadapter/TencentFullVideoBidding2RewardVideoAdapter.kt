/*
 * Adapts a full-screen interstitial video from the ad SDK to the mediation framework's
 * rewarded-video slot, so it loads, bids and shows as a rewarded ad. loadCustomNetworkAd reads
 * app, unit and payload values from serverExtra and initialises the SDK through StatsAdapter. It
 * then either hands off to GDTATAdapter via thirdPartyLoad or builds a UnifiedInterstitialAD
 * itself in loadAdWithLocalExtra. SDK callbacks are turned into mLoadListener, mImpressionListener
 * or, in bidding mode, mBiddingListener calls. startBiddingRequest sets isExtraLoad before
 * loading, so a received ad reports a price instead of loaded data. show attaches this adapter as
 * media listener, so video events come back through the onVideo methods, and destory releases the
 * ad.
 */
package com.b.w.ad.topon.customadapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import ad.bid.request.GdtBiddingNotifier
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBidRequestInfoListener
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.core.api.ATInitMediation
import com.anythink.core.api.MediationInitCallback
import com.anythink.network.gdt.GDTATAdapter
import com.anythink.network.gdt.GDTATInitManager
import com.anythink.network.gdt.GDTDownloadFirmInfo
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.comm.compliance.DownloadConfirmCallBack
import com.qq.e.comm.compliance.DownloadConfirmListener
import com.qq.e.comm.util.AdError
import java.lang.ref.WeakReference
import app.util.StringDecoder

class TencentFullVideoBidding2RewardVideoAdapter : CustomRewardVideoAdapter(), UnifiedInterstitialMediaListener {
    var appId: String? = null
    var unitId: String? = null
    var payload: String? = null
    /**
     * The one live SDK ad: each load replaces it, show and isAdReady read it, and only destory
     * sets it back to null.
     */
    var unifiedInterstitialAD: UnifiedInterstitialAD? = null
    /**
     * When true, onADReceive installs a download-confirm listener; loadAdWithLocalExtra sets it
     * from localExtra with a default of false, while loadInterstitialAd uses whatever value the
     * field already holds.
     */
    var adClickConfirmStatus = false
    /**
     * Set by startBiddingRequest and not reset anywhere in this class; while true, a received ad
     * is reported as a bid price instead of loaded data, and the payload constructor is skipped.
     */
    var isExtraLoad = false
    var TAG = "GDTATInterstitialAdapter"

    /**
     * Same load flow as loadAdWithLocalExtra, but it does not read localExtra and calls
     * StatsAdapter.instance() before doSdkInit. A context that is not an Activity fails at once,
     * because both ad constructors below are given the context cast to Activity.
     */
    fun loadInterstitialAd(context: Context, serverExtra: Map<String, Any>) {
        if (context !is Activity) {
            notifyATLoadFail("", StringDecoder.decode("", ""))
            return
        }
        var unifiedInterstitialADListener: UnifiedInterstitialADListener = object : UnifiedInterstitialADListener {
            override fun onADReceive() {
                // The download-confirm hook can only be attached once the ad object exists and has
                // been received.
                unifiedInterstitialAD?.let {
                    if (adClickConfirmStatus) {
                        it.setDownloadConfirmListener(object : DownloadConfirmListener {
                            override fun onDownloadConfirm(
                                activity: Activity?,
                                i: Int,
                                appInfoUrl: String?,
                                downloadConfirmCallBack: DownloadConfirmCallBack?
                            ) {
                                // The scene number, info URL and SDK callback are packed into a
                                // GDTDownloadFirmInfo, so the impression listener gets all three
                                // and can answer through downloadConfirmCallBack.
                                if (unifiedInterstitialAD != null) {
                                    var info = GDTDownloadFirmInfo()
                                    info.appInfoUrl = appInfoUrl
                                    info.scenes = i
                                    info.confirmCallBack = downloadConfirmCallBack
                                    mImpressionListener?.onDownloadConfirm(activity, info)
                                }
                            }
                        })
                    }
                }
                // In bidding mode the ad's eCPM becomes the bid in RMB cents, with the current
                // time in milliseconds passed as a string; an eCPM of 350 bids 350.0. The return
                // skips onAdDataLoaded, so the load listener hears nothing from this callback.
                if (isExtraLoad) {
                    mBiddingListener?.let {
                        unifiedInterstitialAD?.let {
                            val price = it.eCPM.toDouble()
                            val biddingResult = ATBiddingResult.success(
                                price, System.currentTimeMillis().toString(),
                                GdtBiddingNotifier(unifiedInterstitialAD), ATAdConst.CURRENCY.RMB_CENT
                            )
                            mBiddingListener.onC2SBiddingResultWithCache(biddingResult, null)
                        }
                    }
                    return
                }
                if (mLoadListener != null) {
                    mLoadListener.onAdDataLoaded()
                }
            }

            override fun onADExposure() {
                // Any Throwable from the stats call is swallowed, so the play-start and reward
                // callbacks below still fire.
                try {
                    StatsAdapter.instance().handleExpore(
                        trackingInfo.t(),
                        WeakReference<UnifiedInterstitialAD>(unifiedInterstitialAD)
                    )
                } catch (th: Throwable) {
                }
                // The reward is granted at exposure, right after play start is reported, and not
                // when the video completes.
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart()
                }
                if (mImpressionListener != null) {
                    mImpressionListener.onReward()
                }
            }

            override fun onADClicked() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked()
                }
            }

            override fun onADLeftApplication() {
            }

            override fun onADOpened() {
            }

            // The listener is told of the close before the SDK ad is destroyed; unlike destory,
            // this does not clear the field.
            override fun onADClosed() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed()
                }
                if (unifiedInterstitialAD != null) {
                    unifiedInterstitialAD!!.destroy()
                }
            }

            override fun onVideoCached() {
            }

            override fun onNoAD(adError: AdError) {
                // The numeric code becomes a string by concatenation, so an error code of 123 is
                // reported as "123" with the SDK message.
                notifyATLoadFail("" + adError.errorCode, adError.errorMsg)
            }

            // Render success is where the load listener hears the ad is cached, after
            // onAdDataLoaded from onADReceive; unlike onADReceive, this also runs in bidding mode.
            override fun onRenderSuccess() {
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded()
                }
            }

            override fun onRenderFail() {
                notifyATLoadFail("", StringDecoder.decode("", ""))
            }
        }

        // A non-empty payload outside bidding mode selects the payload constructor. Otherwise the
        // plain constructor is used and its load parameters come from StatsAdapter.doSdkInit.
        // During startBiddingRequest a payload is therefore ignored even when present.
        if (!TextUtils.isEmpty(payload) && !isExtraLoad) {
            unifiedInterstitialAD =
                UnifiedInterstitialAD(context as Activity?, unitId, unifiedInterstitialADListener, null, payload)
        } else {
            unifiedInterstitialAD = UnifiedInterstitialAD(
                context as Activity,
                unitId,
                unifiedInterstitialADListener
            )
            StatsAdapter.instance()
            val loadAdParams = StatsAdapter.doSdkInit(serverExtra)
            unifiedInterstitialAD!!.setLoadAdParams(loadAdParams)
        }
        if (unifiedInterstitialAD != null) {
            // Fixed options: autoplay policy 1 with sound on for both autoplay and the detail
            // page; applyVideoOptions sets these from serverExtra instead.
            unifiedInterstitialAD!!.setVideoOption(
                VideoOption.Builder().setAutoPlayPolicy(1)
                    .setAutoPlayMuted(false).setDetailPageMuted(false).build()
            )
            // Results arrive later through the listener above: receive, then render success or
            // failure, or onNoAD.
            unifiedInterstitialAD!!.loadFullScreenAD()
        }
    }

    /**
     * Load path taken after SDK init when the mixed format type is not 0; it builds and loads the
     * interstitial itself.
     */
    fun loadAdWithLocalExtra(
        context: Context,
        serverExtra: Map<String, Any>,
        localExtra: Map<String, Any>?
    ) {
        // Read before the context check, so the flag is set even when this load fails; a missing
        // key yields false.
        adClickConfirmStatus = ATInitMediation.getBooleanFromMap(
            localExtra, StringDecoder.decode("", ""),
            false
        )
        if (context !is Activity) {
            notifyATLoadFail("", StringDecoder.decode("", ""))
            return
        }
        // Maps SDK events onto the same listener calls as the listener in loadInterstitialAd:
        // receive, exposure, click, close, error and render.
        var unifiedInterstitialADListener: UnifiedInterstitialADListener = object : UnifiedInterstitialADListener {
            override fun onADReceive() {
                unifiedInterstitialAD?.let {
                    if (adClickConfirmStatus) {
                        it.setDownloadConfirmListener(object : DownloadConfirmListener {
                            override fun onDownloadConfirm(
                                activity: Activity?,
                                i: Int,
                                appInfoUrl: String?,
                                downloadConfirmCallBack: DownloadConfirmCallBack?
                            ) {
                                if (unifiedInterstitialAD != null) {
                                    var info = GDTDownloadFirmInfo()
                                    info.appInfoUrl = appInfoUrl
                                    info.scenes = i
                                    info.confirmCallBack = downloadConfirmCallBack
                                    mImpressionListener?.onDownloadConfirm(activity, info)
                                }
                            }
                        })
                    }
                }
                // A bid result is only sent when both a bidding listener and the ad are present;
                // either way the return skips the load listener.
                if (isExtraLoad) {
                    mBiddingListener?.let {
                        unifiedInterstitialAD?.let {
                            val price = it.eCPM.toDouble()
                            val biddingResult = ATBiddingResult.success(
                                price, System.currentTimeMillis().toString(),
                                GdtBiddingNotifier(unifiedInterstitialAD), ATAdConst.CURRENCY.RMB_CENT
                            )
                            mBiddingListener.onC2SBiddingResultWithCache(biddingResult, null)
                        }
                    }
                    return
                }
                if (mLoadListener != null) {
                    mLoadListener.onAdDataLoaded()
                }
            }

            override fun onADExposure() {
                try {
                    // The ad is wrapped in a WeakReference, so the stats side does not keep the
                    // SDK ad alive by this reference.
                    StatsAdapter.instance().handleExpore(
                        trackingInfo.t(),
                        WeakReference<UnifiedInterstitialAD>(unifiedInterstitialAD)
                    )
                } catch (th: Throwable) {
                }
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart()
                }
                if (mImpressionListener != null) {
                    mImpressionListener.onReward()
                }
            }

            override fun onADClicked() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked()
                }
            }

            override fun onADLeftApplication() {
            }

            override fun onADOpened() {
            }

            // Closing notifies the listener and then destroys the SDK ad, while the field keeps
            // its reference until destory.
            override fun onADClosed() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed()
                }
                if (unifiedInterstitialAD != null) {
                    unifiedInterstitialAD!!.destroy()
                }
            }

            override fun onVideoCached() {
            }

            override fun onNoAD(adError: AdError) {
                notifyATLoadFail("" + adError.errorCode, adError.errorMsg)
            }

            override fun onRenderSuccess() {
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded()
                }
            }

            override fun onRenderFail() {
                notifyATLoadFail("", StringDecoder.decode("", ""))
            }
        }

        // Same constructor choice as in loadInterstitialAd: a payload is used only when it is
        // non-empty and this is not a bidding load.
        if (!TextUtils.isEmpty(payload) && !isExtraLoad) {
            unifiedInterstitialAD =
                UnifiedInterstitialAD(context as Activity?, unitId, unifiedInterstitialADListener, null, payload)
        } else {
            unifiedInterstitialAD = UnifiedInterstitialAD(context as Activity?, unitId, unifiedInterstitialADListener)
            val loadAdParams = StatsAdapter.doSdkInit(serverExtra)
            unifiedInterstitialAD!!.setLoadAdParams(loadAdParams)
        }
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD!!.setVideoOption(
                VideoOption.Builder().setAutoPlayPolicy(1)
                    .setAutoPlayMuted(false).setDetailPageMuted(false).build()
            )
            unifiedInterstitialAD!!.loadFullScreenAD()
        }
    }

    /**
     * Stores the same three values loadCustomNetworkAd reads, but does not check whether appId or
     * unitId are empty.
     */
    fun applyServerExtra(serverExtra: Map<String, Any>) {
        appId = ATInitMediation.getStringFromMap(serverExtra, StringDecoder.decode("", ""))
        unitId = ATInitMediation.getStringFromMap(serverExtra, StringDecoder.decode("", ""))
        payload = ATInitMediation.getStringFromMap(serverExtra, StringDecoder.decode("", ""))
    }

    /**
     * Reads mute, autoplay policy and maximum duration with defaults 0, 1 and -1, so a map without
     * these keys gives sound on, policy 1 and no duration limit. It does nothing while
     * unifiedInterstitialAD is null, so it has an effect only once an ad has been created.
     */
    fun applyVideoOptions(serverExtra: Map<String, Any>) {
        val videoMuted = ATInitMediation.getIntFromMap(serverExtra, StringDecoder.decode("", ""), 0)
        val autoPlayPolicy = ATInitMediation.getIntFromMap(serverExtra, StringDecoder.decode("", ""), 1)
        val maxVideoDuration = ATInitMediation.getIntFromMap(serverExtra, StringDecoder.decode("", ""), -1)
        if (unifiedInterstitialAD != null) {
            // a value of 1 mutes both the autoplay and the detail page
            val videoOption = VideoOption.Builder().setAutoPlayMuted(videoMuted == 1)
                .setDetailPageMuted(videoMuted == 1).setAutoPlayPolicy(autoPlayPolicy).build()
            unifiedInterstitialAD!!.setVideoOption(videoOption)
            // -1 means no duration limit was configured
            if (maxVideoDuration != -1) {
                unifiedInterstitialAD!!.setMaxVideoDuration(maxVideoDuration)
            }
        }
    }

    /**
     * False when no ad was created or after destory; otherwise the SDK's isValid decides.
     */
    override fun isAdReady(): Boolean {
        return if (unifiedInterstitialAD != null) unifiedInterstitialAD!!.isValid() else false
    }

    /**
     * Detaches the media listener before destroying, so video callbacks are no longer routed to
     * this adapter. Clearing the field then makes isAdReady false and show a no-op.
     */
    override fun destory() {
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD!!.setMediaListener(null)
            unifiedInterstitialAD!!.destroy()
            unifiedInterstitialAD = null
        }
    }

    /**
     * Only unitId is recorded here, so getNetworkPlacementId can report it; building the bid
     * request itself is handed to StatsAdapter.
     */
    override fun getBidRequestInfo(
        context: Context,
        serverExtra: Map<String, Any>,
        localExtra: Map<String, Any>?,
        listener: ATBidRequestInfoListener?
    ) {
        unitId = ATInitMediation.getStringFromMap(serverExtra, StringDecoder.decode("", ""))
        StatsAdapter.instance().getBidRequestInfo(context, serverExtra, localExtra, listener)
    }

    /**
     * Both appId and unitId must be non-empty or the load fails at once; payload may be empty.
     * Loading only starts from the init success callback. On init failure no ad is created, and
     * the failure message is passed on unchanged.
     */
    override fun loadCustomNetworkAd(
        context: Context,
        serverExtra: Map<String, Any>,
        localExtra: Map<String, Any>?
    ) {
        appId = ATInitMediation.getStringFromMap(serverExtra, StringDecoder.decode("", ""))
        unitId = ATInitMediation.getStringFromMap(serverExtra, StringDecoder.decode("", ""))
        payload = ATInitMediation.getStringFromMap(serverExtra, StringDecoder.decode("", ""))
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            notifyATLoadFail("", StringDecoder.decode("", ""))
            return
        }
        StatsAdapter.instance().initSDK(context, serverExtra, object : MediationInitCallback {
            override fun onSuccess() {
                // Mixed format type 0 hands the whole load to a new GDTATAdapter through
                // thirdPartyLoad; any other value builds the interstitial in this adapter.
                if (getMixedFormatAdType() == 0) {
                    thirdPartyLoad(GDTATAdapter(), context, serverExtra, localExtra)
                } else {
                    loadAdWithLocalExtra(context, serverExtra, localExtra)
                }
            }

            override fun onFail(msg: String) {
                notifyATLoadFail("", msg)
            }
        })
    }

    /**
     * The media listener is attached here and not at load, so the onVideo callbacks below start
     * only after show. A null activity skips showing, but the log call still runs.
     */
    override fun show(activity: Activity?) {
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD!!.setMediaListener(this)
            if (activity != null) {
                unifiedInterstitialAD!!.showFullScreenAD(activity)
            }
            Log.e(TAG, StringDecoder.decode("", ""))
        }
    }

    /**
     * The listener argument is not kept here; the price reaches mBiddingListener later from
     * onADReceive, and true is returned before any result exists.
     */
    override fun startBiddingRequest(
        context: Context,
        serverExtra: Map<String, Any>,
        localExtra: Map<String, Any>?,
        listener: ATBiddingListener?
    ): Boolean {
        isExtraLoad = true
        loadCustomNetworkAd(context, serverExtra, localExtra)
        return true
    }

    override fun getNetworkSDKVersion(): String? {
        return GDTATInitManager.getInstance().networkVersion
    }

    override fun getNetworkName(): String? {
        return GDTATInitManager.getInstance().networkName
    }

    override fun getMediationInitManager(): ATInitMediation? {
        return StatsAdapter.instance()
    }

    /**
     * Reports whatever unitId was last read by getBidRequestInfo, loadCustomNetworkAd or
     * applyServerExtra.
     */
    override fun getNetworkPlacementId(): String? {
        return unitId
    }

    override fun onVideoInit() {
    }

    override fun onVideoLoading() {
    }

    override fun onVideoReady(l: Long) {
    }

    /**
     * Runs only after show has set this adapter as media listener; play start may already have
     * been reported from onADExposure.
     */
    override fun onVideoStart() {
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdPlayStart()
        }
    }

    override fun onVideoPause() {
    }

    /**
     * Completion maps to play end, while the reward itself was already sent at exposure.
     */
    override fun onVideoComplete() {
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdPlayEnd()
        }
    }

    /**
     * Playback errors go to the impression listener rather than notifyATLoadFail, because they
     * happen after the ad has loaded.
     */
    override fun onVideoError(adError: AdError) {
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdPlayFailed("" + adError.errorCode, adError.errorMsg)
        }
    }

    override fun onVideoPageOpen() {
    }

    override fun onVideoPageClose() {
    }
}
