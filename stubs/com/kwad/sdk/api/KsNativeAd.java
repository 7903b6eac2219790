// Stand-in for the Kuaishou ads SDK (not served by any registry): only the members this app calls.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

/** The stand-in never loads this kind of ad. */
public interface KsNativeAd extends BaseKSAd {
    int getECPM();

    void setBidEcpm(int winEcpm, int secondEcpm);

    void reportAdExposureFailed(int lossCode, AdExposureFailedReason reason);
}
