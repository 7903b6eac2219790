/*
 * Lets the AnyThink mediation layer load, bid on and show a Kuaishou splash ad as a rewarded
 * video. loadCustomNetworkAd parses server extras, starts the SDK through KsSdkManager, then
 * either hands the load to the stock KSATAdapter (mixed format type 0) or calls requestSplashAd.
 * requestSplashAd reports the loaded ad as a bid result or a cache load, depending on the
 * isBidding flag that startBiddingRequest sets. show places the ad view in an AdContainerDialog
 * and maps splash callbacks onto reward, close and failure events. The fields placementId,
 * bidResponse, price and splashAd are shared state filled by parsing and loading and read by
 * showing.
 */
package com.b.w.ad.topon.customadapter;

import ad.bid.request.AdContainerDialog;
import ad.bid.request.KsBidNotifier;
import adsupport.KsSdkManager;

import app.util.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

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
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.lang.ref.WeakReference;
import java.util.Map;

public class KwaiSplashBidding2RewardVideoAdapter extends CustomRewardVideoAdapter {

    public final String className = getClass().getSimpleName();
    /**
     * Set when the SDK delivers an ad; isAdReady and show both depend on it, and destory clears
     * it.
     */
    public KsSplashScreenAd splashAd;
    public long placementId;
    /**
     * Created on each show and dismissed when the ad ends, is skipped or fails to show.
     */
    public AdContainerDialog dialog;
    /**
     * True only when a server extra equals a decoded value; otherwise it keeps its default false.
     */
    public boolean inDialogMode = false;
    public Context appContext;
    /**
     * Derived from the server payload and the parsed price, and passed into the scene only when
     * non-empty.
     */
    public String bidResponse;
    /**
     * Set on the first end, skip or show error; once true, later calls to those three callbacks
     * report nothing.
     */
    public boolean rewarded;

    /**
     * Read from server extras before the payload is parsed, because getPayloadInfo takes it as an
     * input.
     */
    public double price;
    /**
     * Stored only in dialog mode; the other branch of show does not keep the view.
     */
    public View adView;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        // Parsing fails when the app id or placement id is missing, and the load is then reported
        // as failed without starting the SDK.
        if (!parseAndApplyParams(serverExtras)) {
            notifyATLoadFail("",
                    StringDecoder.decode("", ""));
            return;
        }
        // The application context is used both for SDK start-up and for the delegated load.
        this.appContext = context.getApplicationContext();
        KsSdkManager.getInstance().initSDK(appContext,serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                // Mixed format type 0: load through the stock Kuaishou adapter
                if (getMixedFormatAdType() == 0) {
                    // Defaults a decoded key to 0 before the extras reach the stock adapter. This
                    // writes into the caller's map.
                    if (!serverExtras.containsKey(StringDecoder.decode("", ""))) {
                        serverExtras.put(StringDecoder.decode("", ""), 0);
                    }
                    thirdPartyLoad(new KSATAdapter(), appContext, serverExtras, localExtras);
                } else {
                    // Any mixed format type other than 0 loads the splash ad directly.
                    requestSplashAd();
                }
            }

            @Override
            public void onFail(String msg) {
                // An SDK start-up failure is reported with an empty code and the SDK's message.
                notifyATLoadFail("", msg);
            }
        });
    }

    public final void requestSplashAd() {
        KsLoadManager.SplashScreenAdListener adLoadListener = new KsLoadManager.SplashScreenAdListener() {
                        
            @Override
            public void onError(int i, String s) {
                notifyATLoadFail(String.valueOf(i), s);
            }

            @Override
            public void onRequestResult(int i) {
                
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                splashAd = ksSplashScreenAd;
                // isBidding is true only after startBiddingRequest ran, so a plain load skips the
                // bid report.
                if (isBidding) {
                    if (mBiddingListener != null) {
                        // If getECPM throws, the bid is still reported as a success with price 0.
                        // If it returns 150, the bid is 150 RMB cents.
                        double price = 0;
                        try {
                            price = ksSplashScreenAd.getECPM();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        KsBidNotifier notifier = new KsBidNotifier(ksSplashScreenAd);
                        // The current time in milliseconds serves as the bid token, and the
                        // notifier wraps the ad for the outcome callbacks.
                        mBiddingListener.onC2SBiddingResultWithCache(
                                ATBiddingResult.success(price, String.valueOf(System.currentTimeMillis()),
                                        notifier, ATAdConst.CURRENCY.RMB_CENT), null);
                    }
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                }
            }
        };
        // Requests exactly one ad for the placement parsed from the extras.
        KsScene.Builder builder = new KsScene.Builder(placementId).adNum(1);
        // A bid response is attached only when the extras held a payload, which turns the load
        // into a bidding-won load.
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.setBidResponseV2(bidResponse);
        }
        KsAdSDK.getLoadManager().loadSplashScreenAd(builder.build(),adLoadListener);
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener mBiddingListener) {
        // For mixed type 0 it returns false without loading, leaving bidding to the stock adapter.
        // Otherwise the load path runs with the bidding flag already set.
        isBidding = true;
        if (getMixedFormatAdType() == 0) {
            return false;
        }
        loadCustomNetworkAd(context, serverExtras, localExtras);
        return true;
    }

    public boolean isBidding = false;

    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBidRequestInfoListener listener) {
        // Stores the placement id here so getNetworkPlacementId can report it even before any
        // load.
        placementId = ATInitMediation.getLongFromMap(serverExtras, StringDecoder.decode("", ""));
        KsSdkManager.getInstance().requestBidInfo(context, serverExtras, localExtras, listener);
    }

    @Override
    public String getNetworkName() {
        return KsSdkManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        try {
            return String.valueOf(placementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getNetworkSDKVersion() {
        return KsSdkManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        // Both a loaded ad and the SDK's own enable check are required. A destroyed adapter
        // reports not ready.
        return splashAd != null && splashAd.isAdEnable();
    }

    @Override
    public void show(Activity activity) {
        if (splashAd != null) {
            try {
                KsSplashScreenAd.SplashScreenAdInteractionListener adInteractionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (mImpressionListener != null) {
                            mImpressionListener.onRewardedVideoAdPlayClicked();
                        }
                    }

                    @Override
                    public void onAdShowError(int i, String s) {
                        Log.e(className,StringDecoder.decode("", "") + i + StringDecoder.decode("", "") + s);
                        // Reports failure and close once, guarded by rewarded, so an error after
                        // the ad ended or was skipped is not reported again.
                        if (!rewarded && mImpressionListener != null) {
                            rewarded = true;
                            mImpressionListener.onRewardedVideoAdPlayFailed(StringDecoder.decode("", ""), s);
                            mImpressionListener.onRewardedVideoAdClosed();
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onAdShowStart() {
                        // 开屏广告展示
                        try {
                            // Registers the shown ad under the tracking id through a weak
                            // reference. Any exception is swallowed so play start is still
                            // reported.
                            KsSdkManager.getInstance().registerShowAd(getTrackingInfo().t(),new WeakReference(splashAd));
                        } catch (Throwable e) {
                        }
                        if (mImpressionListener != null) {
                            mImpressionListener.onRewardedVideoAdPlayStart();
                        }
                    }

                    @Override
                    public void onAdShowEnd() {
                        // 广告播放结束
                        if (!rewarded) {
                            if (mImpressionListener != null) {
                                rewarded = true;
                                mImpressionListener.onReward();
                                mImpressionListener.onRewardedVideoAdClosed();
                                if (null != dialog && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onSkippedAd() {
                        // A skip is handled exactly like the end, so skipping still grants the
                        // reward.
                        if (!rewarded) {
                            if (mImpressionListener != null) {
                                rewarded = true;
                                mImpressionListener.onReward();
                                mImpressionListener.onRewardedVideoAdClosed();
                                if (null != dialog && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    }

                    // 在显示下载应用的dialog时调用
                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    // 在下载应用的dialog消失时调用
                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }

                    @Override
                    public void onDownloadTipsDialogCancel() {
                    }
                };
                // The view is bound to the interaction listener above, so all callbacks come from
                // this view.
                View adView = splashAd.getView(activity, adInteractionListener);
                // Both branches create and show the dialog before replacing its content. Only
                // dialog mode also keeps the view in the field.
                if (inDialogMode) {
                    this.adView = adView;
                    dialog = new AdContainerDialog(activity);
                    dialog.show();
                    dialog.replaceContent(adView);
                } else {
                    dialog = new AdContainerDialog(activity);
                    dialog.show();
                    dialog.replaceContent(adView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destory() {
        // After this, isAdReady returns false and show does nothing.
        splashAd = null;
    }

    /**
     * Forwards a click to the impression listener from outside the SDK's own click callback.
     */
    public final void notifyPlayClicked() {
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdPlayClicked();
        }
    }

    public final boolean parseAndApplyParams(Map<String, Object> params) {
        String appId = ATInitMediation.getStringFromMap(params, StringDecoder.decode("", ""));
        // This local shadows the field. If it is not a valid long, the field keeps its earlier
        // value, for example 0 on a fresh adapter.
        String placementId = ATInitMediation.getStringFromMap(params, StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            return false;
        }
        try {
            this.placementId = Long.parseLong(placementId);
        } catch (NumberFormatException ignore) {
        }

        // The dialog flag changes only when its key is present, so a missing key keeps the current
        // value.
        if (params.containsKey(StringDecoder.decode("", ""))) {
            this.inDialogMode = TextUtils.equals(StringDecoder.decode("", ""),
                    ATInitMediation.getStringFromMap(params,
                            StringDecoder.decode("", "")));
        }
        // Price is read before the payload step below, which passes it to getPayloadInfo.
        if (params.containsKey(StringDecoder.decode("", ""))) {
            this.price = ATInitMediation.getDoubleFromMap(params, StringDecoder.decode("", ""));
        }
        // Without this key bidResponse stays as it was, and requestSplashAd then loads without a
        // bid response.
        if (params.containsKey(StringDecoder.decode("", ""))) {
            String payload = ATInitMediation.getStringFromMap(params,
                    StringDecoder.decode("", ""));
            this.bidResponse = KsSdkManager.getInstance().getPayloadInfo(payload, price);
        }
        return true;
    }

}
