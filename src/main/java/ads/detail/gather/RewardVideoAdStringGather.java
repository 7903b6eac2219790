/*
 * Follows a five-step reflective path into a reward video ad to a JSON object and returns one
 * string field of it instead of a parsed map; any failure gives null.
 */
package ads.detail.gather;

import app.util.StringDecoder;

import ads.reflect.ReflectiveValue;
import ads.reflect.DetailGatherer;

import com.baidu.mobads.sdk.api.RewardVideoAd;

import org.json.JSONObject;

public class RewardVideoAdStringGather implements DetailGatherer<RewardVideoAd> {
	@Override
	public String gather(RewardVideoAd ad) {
		try {
			Object root = ReflectiveValue.of(ad)
					.navigateTo(StringDecoder.decode("", ""))
					.navigateTo(StringDecoder.decode("", ""))
					.navigateTo(StringDecoder.decode("", ""))
					.navigateTo(StringDecoder.decode("", ""))
					.navigateTo(StringDecoder.decode("", ""))
					.castTo(JSONObject.class);
			if (root != null) {
				JSONObject obj = (JSONObject) root;
				// optString gives an empty string rather than null when the decoded key is
				// missing.
				return obj.optString(StringDecoder.decode("", ""));
			}
		} catch (Exception e) {
		}
		return null;
	}
}
