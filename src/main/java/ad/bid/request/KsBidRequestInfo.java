/*
 * Builds a Kuaishou bid request for AnyThink. The constructor reads ids, orientation, size and
 * flags from the server and local maps, configures a KsScene builder, obtains a bid token from the
 * Kuaishou load manager and stores the app id, placement id and token in requestJson. Everything
 * runs once inside a catch-all, so a failure leaves the fields as far as they got. isValid tells
 * callers whether a token exists.
 */
package ad.bid.request;

import app.util.StringDecoder;

import android.text.TextUtils;

import com.anythink.core.api.ATBidRequestInfo;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.NativeAdExtraData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the Kuaishou bid request token from the server and local parameters.
 */
public class KsBidRequestInfo extends ATBidRequestInfo {

    /**
     * Filled only by the last three steps of the constructor, so it stays empty if any earlier
     * step throws.
     */
    public JSONObject requestJson = new JSONObject();

    public int orientation;
    public String userId;
    public String extraData;
    public String bidToken;
    /**
     * serverExtra must be non-null and hold a numeric placement id; otherwise the catch-all
     * swallows the error and isValid returns false.
     */
    public KsBidRequestInfo(Map<String, Object> serverExtra, Map<String, Object> localMap) {


        try {
            String appId = (String) serverExtra.get(StringDecoder.decode("", ""));
            String pId = (String) serverExtra.get(StringDecoder.decode("", ""));

            if(serverExtra.containsKey(StringDecoder.decode("", ""))){
                // A non-numeric orientation value aborts the whole constructor through the outer
                // catch.
                orientation = Integer.parseInt(serverExtra.get(StringDecoder.decode("", "")).toString());
            }

            if (localMap != null) {
                // When localMap is null both fields stay null, which TextUtils.isEmpty treats the
                // same as the empty-string default.
                userId = localMap.get(StringDecoder.decode("", ""))!=null?localMap.get(StringDecoder.decode("", "")).toString():"";
                extraData = localMap.get(StringDecoder.decode("", ""))!=null?localMap.get(StringDecoder.decode("", "")).toString():"";
            }

            if (!TextUtils.isEmpty(extraData)) {
                if (extraData.contains(StringDecoder.decode("", ""))) {
                    // String.replace swaps every occurrence of the decoded placeholder for the
                    // placement id.
                    extraData = extraData.replace(StringDecoder.decode("", ""), String.valueOf(pId));
                }

            }

            HashMap<String, String> extraDataMap = new HashMap<>();
            if(!TextUtils.isEmpty(userId)) {
                extraDataMap.put(StringDecoder.decode("", ""), userId);
            }
            if(!TextUtils.isEmpty(extraData)) {
                extraDataMap.put(StringDecoder.decode("", ""), extraData);
            }

            // Throws on a null or non-numeric placement id, which skips the token request and
            // leaves requestJson empty.
            long pidLong = Long.parseLong(pId);

            // 2 is landscape, 1 is portrait
            KsScene.Builder builder = new KsScene.Builder(pidLong).adNum(1)
                    .screenOrientation(orientation==2?2:1);

            if(!extraDataMap.isEmpty()) {
                builder = builder.rewardCallbackExtraData(extraDataMap);
            }
            Object widthObj = null;
            if(localMap != null && localMap.containsKey(StringDecoder.decode("", ""))) {
                widthObj = localMap.get(StringDecoder.decode("", ""));
            }


            Object heightObj = null;
            if(localMap != null && localMap.containsKey(StringDecoder.decode("", ""))) {
                heightObj = localMap.get(StringDecoder.decode("", ""));
            }

            if(widthObj != null) {
                try{
                    // Parsing through double accepts "320.5" and truncates it to 320; zero,
                    // negatives and parse failures leave the width unset without aborting the
                    // request.
                    int width = (int) Double.parseDouble(widthObj.toString());
                    if(width > 0) {
                        builder.width(width);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if(heightObj != null) {
                try{
                    int height = (int) Double.parseDouble(heightObj.toString());
                    if(height > 0) {
                        builder.height(height);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            try {
                Object extra = serverExtra.get(StringDecoder.decode("", ""));
                // Shake is enabled only when the flag parses to exactly 1; a bad flag is caught
                // locally and does not block the token request.
                if(extra != null && Integer.parseInt(extra.toString()) == 1) {
                    NativeAdExtraData nativeAdExtraData = new NativeAdExtraData();
                    nativeAdExtraData.setEnableShake(true);
                    builder.setNativeAdExtraData(nativeAdExtraData);
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Every builder setting has to be applied before this line, because the scene is built
            // here.
            bidToken = KsAdSDK.getLoadManager().getBidRequestTokenV2(builder.build());

            requestJson.put(StringDecoder.decode("", ""), appId);
            requestJson.put(StringDecoder.decode("", ""), pId);
            requestJson.put(StringDecoder.decode("", ""), bidToken);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public JSONObject toRequestJSONObject() {
        return requestJson;
    }


    /**
     * True only once getBidRequestTokenV2 has returned a non-empty token.
     */
    public boolean isValid(){
        return !TextUtils.isEmpty(bidToken);
    }
}
