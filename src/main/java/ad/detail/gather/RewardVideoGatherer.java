/*
 * Produces a detail Map for a RewardVideoAD from a JSONObject reached by reflection inside it. A
 * first four-key chain is tried, and a second four-key chain, also starting from the ad object,
 * runs only if the first yields null. The JSONObject found is parsed into a RewardVideoAdInfo that
 * also receives the ad, and its map is returned.
 */
package ad.detail.gather;

import data.RewardVideoAdInfo;
import ads.reflect.ReflectiveValue;
import app.util.StringDecoder;

import com.b.w.core.detail.IAdsDetailGather;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.Map;

import org.json.JSONObject;

public class RewardVideoGatherer implements IAdsDetailGather<RewardVideoAD> {

    @Override
    public Map gather(RewardVideoAD object) {
        try {
            Object jsonData =
                ReflectiveValue.wrap(object)
                    .navigateTo(StringDecoder.decode("", ""))
                    .navigateTo(StringDecoder.decode("", ""))
                    .navigateTo(StringDecoder.decode("", ""))
                    .navigateTo(StringDecoder.decode("", ""))
                    .castTo(JSONObject.class);

            // An exception in the first chain jumps to the catch, so the second chain is not
            // attempted in that case.
            if (jsonData == null) {
                jsonData =
                    ReflectiveValue.wrap(object)
                        .navigateTo(StringDecoder.decode("", ""))
                        .navigateTo(StringDecoder.decode("", ""))
                        .navigateTo(StringDecoder.decode("", ""))
                        .navigateTo(StringDecoder.decode("", ""))
                        .castTo(JSONObject.class);
            }

            if (jsonData != null) {
                JSONObject json = (JSONObject) jsonData;
                RewardVideoAdInfo info = new RewardVideoAdInfo(object);
                info.parseJson(json);
                return info.toMap();
            }
        } catch (Exception e) {
            // Unexpected exception
        }
        // Only Exception is caught, so an Error raised during reflection reaches the caller rather
        // than this null.
        return null;
    }
}
