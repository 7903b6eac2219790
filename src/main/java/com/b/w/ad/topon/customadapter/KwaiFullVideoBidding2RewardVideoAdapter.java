/*
 * Serves a full-screen video ad from the Ks SDK through the mediation framework's rewarded-video
 * slot. loadCustomNetworkAd parses server parameters into fields and initialises the SDK through
 * AdBidManager. It then hands the load to KSATAdapter when getMixedFormatAdType() is 0, or calls
 * loadAd otherwise. startBiddingRequest takes the same path but first sets biddingMode, so a
 * loaded ad is reported as a client-side bid instead of a cache-loaded event. The loaded ad lives
 * in fullScreenAd, which isAdReady, show and destory all read, and show maps its play events onto
 * rewarded-video callbacks.
 */
package com.b.w.ad.topon.customadapter;

import adbid.AdBidManager;
import ad.bid.request.KsBidNotifier;

import app.util.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBidRequestInfoListener;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.network.ks.KSATAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * 一个快手全屏视频改激励视频的聚合
 */

public class KwaiFullVideoBidding2RewardVideoAdapter extends CustomRewardVideoAdapter {

    /**
     * Slot id, set by parseParams and by getBidRequestInfo; it stays 0 on a fresh instance if the
     * position id cannot be parsed.
     */
    public long adPositionId;
    /**
     * The single ad from the last successful load; null before loading, after an empty result, or
     * after destory.
     */
    public KsFullScreenVideoAd fullScreenAd;
    /**
     * Compared only against Configuration.ORIENTATION_LANDSCAPE, so any other value, including the
     * default 0, means portrait.
     */
    public int orientation;
    public boolean soundEnabled;
    /**
     * Bid payload resolved by AdBidManager; when it is empty, loadAd builds the scene without a
     * bid response.
     */
    public String bidResponse;
    /**
     * Must be set before the payload is read in parseParams, because getPayloadInfo takes it as
     * input.
     */
    public double bidPrice;
    /**
     * Set only by startBiddingRequest and never reset, so later loads on the same instance also
     * report as bids.
     */
    public boolean biddingMode = false;

    //加载广告
    public final void loadAd() {
        // Requests exactly one ad; landscape maps to screen orientation 2, and any other value
        // maps to 1.
        KsScene.Builder builder = new KsScene.Builder(adPositionId)
                .adNum(1)
                .screenOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
        // The bid response is attached only when present, so a non-bidding load is a plain
        // request.
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.setBidResponseV2(bidResponse);
        }
        KsScene scene = builder.build();

        // Results arrive asynchronously and are delivered through mLoadListener or
        // mBiddingListener, not through a return value.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                notifyATLoadFail(String.valueOf(code), msg);
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> ksFullScreenVideoAdList) {
                // Signals only that ad data arrived; the cache-ready or bid signal comes from
                // onFullScreenVideoAdLoad.
                if (mLoadListener != null) {
                    mLoadListener.onAdDataLoaded();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> ksFullScreenVideoAdList) {
                // Keeps only the first ad; a null or empty list leaves fullScreenAd null and ends
                // in the load failure below.
                fullScreenAd = ksFullScreenVideoAdList != null && ksFullScreenVideoAdList.size() > 0 ?
                        ksFullScreenVideoAdList.get(0) : null;

                if (fullScreenAd != null) {
                    if (biddingMode) {
                        if (mBiddingListener != null) {
                            // Price stays 0 if reading the eCPM throws, so a bid is still
                            // reported.
                            double price = 0;
                            try {
                                price = fullScreenAd.getECPM();
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            KsBidNotifier ksBidNotifier = new KsBidNotifier(fullScreenAd);
                            // The current time in milliseconds serves as the bid token, and the
                            // price is given in RMB cents.
                            mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price,
                                    String.valueOf(System.currentTimeMillis()), ksBidNotifier,
                                    ATAdConst.CURRENCY.RMB_CENT), null);
                        } else {
                            // In bidding mode without a bidding listener there is nowhere to
                            // deliver the bid, so the load is failed.
                            notifyATLoadFail("", StringDecoder.decode("", ""));
                        }
                    } else {
                        if (mLoadListener != null) {
                            mLoadListener.onAdCacheLoaded();
                        }
                    }
                } else {
                    notifyATLoadFail("", StringDecoder.decode("", ""));
                }

            }
        });
    }

    @Override
    public void destory() {
        // Clears the interaction listener before dropping the ad; afterwards isAdReady returns
        // false.
        if (fullScreenAd != null) {
            fullScreenAd.setFullScreenVideoAdInteractionListener(null);
            fullScreenAd = null;
        }
    }

    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBidRequestInfoListener callback) {
        // Records the slot id before delegating the fetch, so getNetworkPlacementId reports it
        // even if no load follows.
        adPositionId = ATInitMediation.getLongFromMap(serverExtra, StringDecoder.decode("", ""));
        AdBidManager.getInstance().fetchBidRequestInfo(context, serverExtra, localExtra, callback);
    }

    @Override
    public String getNetworkName() {
        return AdBidManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        try {
            return String.valueOf(adPositionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getNetworkSDKVersion() {
        return AdBidManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        // Ready only while an ad is held and the SDK still reports it as usable.
        return fullScreenAd != null && fullScreenAd.isAdEnable();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // Fails at once if either required parameter is missing, before the SDK is initialised.
        if (!parseParams(serverExtra)) {
            notifyATLoadFail("", StringDecoder.decode("", ""));
            return;
        }

        AdBidManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {

            @Override
            public void onFail(String msg) {
                notifyATLoadFail("", msg);
            }

            @Override
            public void onSuccess() {
                // Type 0 delegates the whole load to KSATAdapter; any other value loads a
                // full-screen ad here to fill the rewarded slot.
                if (getMixedFormatAdType() == 0) {
                    thirdPartyLoad(new KSATAdapter(), context, serverExtra, localExtra);
                } else {
                    loadAd();
                }
            }
        });
    }

    @Override
    public void show(Activity activity) {
        // Landscape playback follows the same orientation used for loading, and sound follows
        // soundEnabled, which parseParams defaults to true.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(orientation == Configuration.ORIENTATION_LANDSCAPE)
                .skipThirtySecond(false)
                .videoSoundEnable(soundEnabled)
                .build();
        // With no ad or no activity, nothing is shown and no callback fires.
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (mImpressionListener != null)
                        mImpressionListener.onRewardedVideoAdPlayClicked();
                }

                @Override
                public void onPageDismiss() {
                    if (mImpressionListener != null)
                        mImpressionListener.onRewardedVideoAdClosed();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    if (mImpressionListener != null)
                        mImpressionListener.onRewardedVideoAdPlayFailed(String.valueOf(code), "");
                }

                @Override
                public void onVideoPlayEnd() {
                    if (mImpressionListener != null)
                        mImpressionListener.onRewardedVideoAdPlayEnd();
                }

                @Override
                public void onVideoPlayStart() {
                    try {
                        // Playback start is reported with the tracking info and a weak reference
                        // to the ad; any failure is swallowed so it cannot block the callbacks
                        // below.
                        AdBidManager.getInstance().reportVideoPlayStart(getTrackingInfo().t(), new WeakReference<>(fullScreenAd));
                    } catch (Throwable t) {}

                    if (mImpressionListener != null) {
                        // The reward is granted as soon as playback starts, before the play-start
                        // event, because the full-screen listener has no reward event of its own.
                        mImpressionListener.onReward();
                        mImpressionListener.onRewardedVideoAdPlayStart();
                    }
                }

                // Skips are not forwarded to the impression listener.
                @Override
                public void onSkippedVideo() {

                }
            });
            fullScreenAd.showFullScreenVideoAd(activity, videoPlayConfig);
        }

    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        // Type 0 lets KSATAdapter run the bid; otherwise biddingMode is set before loading, so
        // onFullScreenVideoAdLoad reports the price through mBiddingListener.
        if (getMixedFormatAdType() == 0) {
            return thirdPartyStartBiddingRequest(new KSATAdapter(), context, serverExtra, localExtra, biddingListener);
        } else {
            biddingMode = true;
            loadCustomNetworkAd(context, serverExtra, localExtra);
            // True only means the request was started; the bid result arrives asynchronously.
            return true;
        }
    }

    public final boolean parseParams(Map<String, Object> params) {
        String requiredValue = ATInitMediation.getStringFromMap(params, StringDecoder.decode("", ""));
        String positionId = ATInitMediation.getStringFromMap(params, StringDecoder.decode("", ""));
        // Both values are required, but a position id that fails to parse still passes and leaves
        // adPositionId unchanged.
        if (TextUtils.isEmpty(requiredValue) || TextUtils.isEmpty(positionId)) {
            return false;
        }

        try {
            adPositionId = Long.parseLong(positionId);
        } catch (NumberFormatException ignored) {
        }

        // Sound defaults to on; when the key is present, sound is on only if its value equals the
        // decoded constant.
        soundEnabled = true;
        if (params.containsKey(StringDecoder.decode("", ""))) {
            soundEnabled = TextUtils.equals(StringDecoder.decode("", ""),
                    ATInitMediation.getStringFromMap(params, StringDecoder.decode("", "")));
        }
        // Orientation keeps its previous value when the key is absent.
        if (params.containsKey(StringDecoder.decode("", ""))) {
            orientation = ATInitMediation.getIntFromMap(params, StringDecoder.decode("", ""));
        }

        if (params.containsKey(StringDecoder.decode("", ""))) {
            bidPrice = ATInitMediation.getDoubleFromMap(params, StringDecoder.decode("", ""));
        }
        // For example, if the price key holds 1.5, getPayloadInfo receives the payload together
        // with 1.5; without the price key, bidPrice keeps its earlier value, which is 0 on a fresh
        // instance.
        if (params.containsKey(StringDecoder.decode("", ""))) {
            String payload = ATInitMediation.getStringFromMap(params, StringDecoder.decode("", ""));
            bidResponse = AdBidManager.getInstance().getPayloadInfo(payload, bidPrice);
        }

        return true;
    }

}
