// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATBidRequestInfoListener;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATInitMediation;

import java.util.Map;

/**
 * Base of a custom rewarded-video network adapter. The mediation creates it from the class name
 * its placement strategy names (ATRewardVideoAd does, by Class.forName) and sets the listeners
 * through internalLoad and internalShow.
 */
public abstract class CustomRewardVideoAdapter extends ATBaseAdAdapter {

    /** Load progress of the custom network. */
    public interface LoadListener {
        void onAdDataLoaded();

        void onAdCacheLoaded();

        void onAdLoadError(String code, String message);
    }

    /** Show progress of the custom network. */
    public interface ImpressionListener {
        void onRewardedVideoAdPlayStart();

        void onRewardedVideoAdPlayEnd();

        void onRewardedVideoAdPlayFailed(String code, String message);

        void onRewardedVideoAdPlayClicked();

        void onRewardedVideoAdClosed();

        void onReward();

        /** confirmInfo: the network's download-confirm info (e.g. GDTDownloadFirmInfo). */
        void onDownloadConfirm(Activity activity, Object confirmInfo);
    }

    /** Ids of the tracking record of the current request. */
    public static class TrackingInfo {
        /** The request id; empty here. */
        public String t() {
            return "";
        }
    }

    protected LoadListener mLoadListener;
    protected ImpressionListener mImpressionListener;
    protected ATBiddingListener mBiddingListener;

    private final TrackingInfo trackingInfo = new TrackingInfo();

    /** The mediation's load: sets the load listener, then the adapter loads. */
    public final void internalLoad(Context context, Map<String, Object> serverExtra,
                                   Map<String, Object> localExtra, LoadListener listener) {
        mLoadListener = listener;
        loadCustomNetworkAd(context, serverExtra, localExtra);
    }

    /** The mediation's show: sets the impression listener, then the adapter shows. */
    public final void internalShow(Activity activity, ImpressionListener listener) {
        mImpressionListener = listener;
        show(activity);
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra,
                                             Map<String, Object> localExtra);

    public abstract boolean isAdReady();

    public abstract void show(Activity activity);

    public abstract void destory();

    public abstract String getNetworkName();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public Map<String, Object> getNetworkInfoMap() {
        return null;
    }

    /** Starts a client-side bid; returns false when this adapter does not bid. */
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra,
                                       Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        return false;
    }

    public void getBidRequestInfo(Context context, Map<String, Object> serverExtra,
                                  Map<String, Object> localExtra, ATBidRequestInfoListener listener) {
    }

    public ATInitMediation getMediationInitManager() {
        return null;
    }

    /** 0 when the placement's format matches the network's own format; this adapter's format is mixed. */
    public int getMixedFormatAdType() {
        return 1;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public void notifyATLoadFail(String code, String message) {
        if (mLoadListener != null) mLoadListener.onAdLoadError(code, message);
    }

    /** Runs the task at once (no separate network thread here). */
    public void runOnNetworkRequestThread(Runnable task) {
        task.run();
    }

    /** Loading through a stock network adapter: no network is behind it, so the load fails. */
    public void thirdPartyLoad(ATBaseAdAdapter adapter, Context context, Map<String, Object> serverExtra,
                               Map<String, Object> localExtra) {
        notifyATLoadFail("", "");
    }

    /** Bidding through a stock network adapter: none is started. */
    public boolean thirdPartyStartBiddingRequest(ATBaseAdAdapter adapter, Context context,
                                                 Map<String, Object> serverExtra, Map<String, Object> localExtra,
                                                 ATBiddingListener biddingListener) {
        return false;
    }
}
