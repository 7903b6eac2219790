// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Rewarded video of a placement. Where the placement's network names an adapter class
 * (ATSDK.setPlacementNetwork), load() creates that adapter by its class name and loads and shows
 * through it. Else load() fills a blank ad on the main looper, and show() reports its start, the
 * reward and the close on the main looper; then the ad is used up.
 */
public class ATRewardVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private ATRewardVideoListener listener;
    private Map<String, Object> localExtra = new HashMap<>();
    private ATAdInfo loadedAd;
    private CustomRewardVideoAdapter adapter;

    public ATRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    /**
     * The listener is ignored in this stub, so no ad source status callbacks ever arrive, unlike
     * the AnyThink SDK, which reports each ad source's loading and bidding progress to it.
     */
    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
    }

    public void load() {
        String adapterClassName = ATSDK.getAdapterClassName(placementId);
        if (adapterClassName != null) {
            loadThroughAdapter(adapterClassName);
            return;
        }
        main.post(() -> {
            loadedAd = new ATAdInfo();
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    private void loadThroughAdapter(String adapterClassName) {
        try {
            adapter = (CustomRewardVideoAdapter) Class.forName(adapterClassName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            if (listener != null) listener.onRewardedVideoAdFailed(new AdError("", e.toString()));
            return;
        }
        adapter.internalLoad(context, ATSDK.getServerExtra(placementId), localExtra, new CustomRewardVideoAdapter.LoadListener() {
            @Override
            public void onAdDataLoaded() {
            }

            @Override
            public void onAdCacheLoaded() {
                loadedAd = new ATAdInfo();
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onAdLoadError(String code, String message) {
                if (listener != null) listener.onRewardedVideoAdFailed(new AdError(code, message));
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loadedAd);
    }

    public void show(Activity activity) {
        final ATAdInfo ad = loadedAd;
        if (ad == null) return;
        loadedAd = null;
        if (adapter != null) {
            showThroughAdapter(activity, ad);
            return;
        }
        main.post(() -> {
            if (listener == null) return;
            listener.onRewardedVideoAdPlayStart(ad);
            listener.onReward(ad);
            listener.onRewardedVideoAdClosed(ad);
        });
    }

    private void showThroughAdapter(Activity activity, ATAdInfo ad) {
        adapter.internalShow(activity, new CustomRewardVideoAdapter.ImpressionListener() {
            @Override
            public void onRewardedVideoAdPlayStart() {
                if (listener != null) listener.onRewardedVideoAdPlayStart(ad);
            }

            @Override
            public void onRewardedVideoAdPlayEnd() {
                if (listener != null) listener.onRewardedVideoAdPlayEnd(ad);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(String code, String message) {
                if (listener != null) listener.onRewardedVideoAdPlayFailed(new AdError(code, message), ad);
            }

            @Override
            public void onRewardedVideoAdPlayClicked() {
                if (listener != null) listener.onRewardedVideoAdPlayClicked(ad);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (listener != null) listener.onRewardedVideoAdClosed(ad);
            }

            @Override
            public void onReward() {
                if (listener != null) listener.onReward(ad);
            }

            @Override
            public void onDownloadConfirm(Activity confirmActivity, Object confirmInfo) {
            }
        });
    }
}
