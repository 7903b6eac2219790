/*
 * Wraps a TTAdSdk full-screen video ad as an AnyThink custom rewarded-video adapter.
 * loadCustomNetworkAd checks for an Activity, fills slotId and mATConfig from the request maps,
 * initialises the SDK, then builds an AdSlot and loads through AdLoadListener. That listener
 * stores the cached ad in fullScreenVideoAd and either reports a C2S bid or signals a normal cache
 * load. startBiddingRequest sets isC2SBidding before loading, which is what selects the bid path.
 * show forwards the ad's interaction events to mImpressionListener before displaying it.
 */
package com.b.w.ad.topon.customadapter

import ad.bid.request.AdEcpmExtractor
import ad.bid.request.SplashConfig
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.util.StringDecoder
import com.alex.AlexGromoreInitManager
import com.alex.AlexGromoreUtil
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.core.api.ATInitMediation
import com.anythink.core.api.MediationInitCallback
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot

class GromoreFullVideoBidding2RewardVideoAdapter : CustomRewardVideoAdapter() {
    /**
     * Assigned only in onFullScreenVideoCached; isAdReady, show, destory and the bid report all
     * read it.
     */
    private var fullScreenVideoAd: TTFullScreenVideoAd? = null
    /**
     * Stays null until the first impression, when it is filled from the shown ad.
     */
    private var networkInfoMap: Map<String, Any?>? = null

    //服务区配置的参数
    var slotId: String? = null
    /**
     * Set by startBiddingRequest and never cleared in this class, so later loads on the same
     * instance keep reporting bids.
     */
    var isC2SBidding = false
    /**
     * Built in initAndVerifyRequestParams; the load and bid paths dereference it with !!, so they
     * rely on that step having returned true.
     */
    var mATConfig: SplashConfig? = null
    override fun destory() {
        // Destroys nothing when no ad has been cached yet.
        fullScreenVideoAd?.run {
            mediationManager?.destroy()
        }
    }

    override fun getNetworkInfoMap(): Map<String, Any?>? {
        return networkInfoMap
    }

    override fun getNetworkName(): String? = AlexGromoreInitManager.getInstance().getNetworkName()

    override fun getNetworkPlacementId(): String? = slotId

    override fun getNetworkSDKVersion(): String? = AlexGromoreInitManager.getInstance().getNetworkVersion()

    /**
     * Returns false while no ad is cached; otherwise it defers to the mediation manager's
     * readiness.
     */
    override fun isAdReady(): Boolean = fullScreenVideoAd?.let { it.mediationManager.isReady } == true

    override fun loadCustomNetworkAd(context: Context?, serverExtra: Map<String, Any?>, localExtra: Map<String, Any?>) {
        // A null or non-Activity context fails at once, since the same context is later passed to
        // createAdNative.
        if (context !is Activity) {
            notifyATLoadFail("", StringDecoder.decode("", ""))
            return
        }

        // Besides validating, this call assigns slotId and mATConfig, which onSuccess below needs.
        if (!initAndVerifyRequestParams(context, serverExtra, localExtra)) {
            notifyATLoadFail("", StringDecoder.decode("", ""))
            return
        }

        AlexGromoreInitManager.getInstance().initSDK(context, serverExtra, object : MediationInitCallback {
            override fun onSuccess() {
                // Width and height are force-unwrapped and throw if the config lacks them; audio
                // is muted exactly when the config price equals 0.
                val codeId = AdSlot.Builder().setCodeId(slotId)
                    .setImageAcceptedSize(mATConfig?.width!!, mATConfig?.height!!)
                    .setMediationAdSlot(
                        MediationAdSlot.Builder()
                            .setMuted(mATConfig!!.price == 0)
                            .build()
                    ).apply {
                        // Null or empty userId and description are left off the slot rather than
                        // sent as empty strings.
                        mATConfig!!.userId?.takeIf { it.isNotEmpty() }?.let { setUserID(it) }
                        mATConfig!!.description?.takeIf { it.isNotEmpty() }?.let { setUserData(it) }
                    }.build()
                // The listener holds this adapter so it can store the loaded ad and route the
                // result.
                TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(
                    codeId,
                    AdLoadListener(
                        this@GromoreFullVideoBidding2RewardVideoAdapter
                    )
                )
            }

            override fun onFail(message: String) {
                notifyATLoadFail("", message)
            }
        })
    }

    override fun show(activity: Activity?) {
        // Calling show with no ready ad does nothing.
        if (isAdReady) {
            fullScreenVideoAd!!.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                // 广告展示回调
                override fun onAdShow() {
                    // The eCPM info is captured at impression time, so getNetworkInfoMap describes
                    // the ad actually shown.
                    networkInfoMap = AdEcpmExtractor.extractEcpmInfo(fullScreenVideoAd)
                    mImpressionListener?.onRewardedVideoAdPlayStart()
                    // The reward is reported together with play start on show, not on
                    // onVideoComplete or skip.
                    mImpressionListener?.onReward()
                }

                override fun onAdVideoBarClick() {
                    mImpressionListener?.onRewardedVideoAdPlayClicked()
                }

                override fun onAdClose() {
                    mImpressionListener?.onRewardedVideoAdClosed()
                }

                // 视频播放完成回调
                override fun onVideoComplete() {
                    mImpressionListener?.onRewardedVideoAdPlayEnd()
                }

                override fun onSkippedVideo() {
                }
            })
            fullScreenVideoAd!!.showFullScreenVideoAd(activity)
        }
    }

    override fun startBiddingRequest(
        context: Context?,
        serverExtra: Map<String, Any?>,
        localExtra: Map<String, Any?>,
        biddingListener: ATBiddingListener?
    ): Boolean {
        // The flag must be set before loading so that the cache callback takes the bid path; true
        // is returned as soon as the request starts.
        isC2SBidding = true
        loadCustomNetworkAd(context, serverExtra, localExtra)
        return true
    }

    private class AdLoadListener(private val adapter: GromoreFullVideoBidding2RewardVideoAdapter) :
        TTAdNative.FullScreenVideoAdListener {
        override fun onError(code: Int, message: String) {
            // The numeric SDK code is passed on as a string.
            adapter.notifyATLoadFail("$code", message)
        }

        /**
         * This no-argument overload is empty; the overload that receives the ad handles
         * completion.
         */
        override fun onFullScreenVideoCached() {

        }

        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
        }


        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
            // The ad is stored before branching, so reportBidSuccess and isAdReady both see it.
            adapter.fullScreenVideoAd = ad
            when {
                // The bid result is posted to the network request thread instead of being sent
                // from the SDK callback.
                adapter.isC2SBidding -> adapter.runOnNetworkRequestThread {
                    reportBidSuccess(adapter)
                }

                else -> {
                    adapter.mLoadListener?.onAdCacheLoaded()
                }
            }
        }

        companion object {
            /**
             * 上报竞价请求成功
             * @param adapter GromoreFullVideoBidding2RewardVideoAdapter
             */
            private fun reportBidSuccess(adapter: GromoreFullVideoBidding2RewardVideoAdapter) {
                val bestPriceInCacheNew = AlexGromoreUtil.getBestPriceInCacheNew(adapter.fullScreenVideoAd)
                // The bid carries the best cached price, the current time in milliseconds as its
                // token, and the currency from mATConfig.
                adapter.mBiddingListener.onC2SBiddingResultWithCache(
                    ATBiddingResult.success(
                        bestPriceInCacheNew,
                        System.currentTimeMillis().toString() + "",
                        null,
                        adapter.mATConfig!!.currency
                    ), null
                )
            }
        }
    }

    fun initAndVerifyRequestParams(
        context: Context,
        serverExtra: Map<String, Any?>,
        localExtra: Map<String, Any?>
    ): Boolean {
        val appId = ATInitMediation.getStringFromMap(serverExtra, StringDecoder.decode("", ""))
        slotId = ATInitMediation.getStringFromMap(serverExtra, StringDecoder.decode("", ""))
        // If either value is missing or empty, the method returns false before mATConfig is built;
        // slotId may already have been overwritten by then.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            return false
        }

        // The server extras are parsed first, and the local extras are applied to the resulting
        // config afterwards.
        mATConfig = SplashConfig(context, serverExtra)
        mATConfig!!.applyLocalOverrides(localExtra)
        return true
    }
}
