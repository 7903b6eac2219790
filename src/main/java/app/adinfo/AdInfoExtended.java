/*
 * Holds an interaction type and the trace taken from a Kuaishou SDK AdInfo, and flattens both into
 * a raw HashMap.
 */
package app.adinfo;

import com.kwad.sdk.core.response.model.AdInfo;

import java.util.HashMap;

/** 快手广告的信息：交互类型与 SDK 的 AdInfo */
public class AdInfoExtended {
    public int interactionType;
    public String trace;

    public void bindAdInfo(AdInfo adInfo) {
        trace = adInfo.trace;
    }

    public HashMap toMap() {
        HashMap map = new HashMap();
        map.put("interactionType", interactionType);
        // A null trace is left out, while interactionType always goes in.
        if (trace != null) map.put("trace", trace);
        return map;
    }
}
