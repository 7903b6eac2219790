/*
 * Reads a JSON object out of a reward video ad along a five-step reflective path with decoded step
 * names, parses it with a new AdDetailParser and returns its map.
 */
package ads.detail.gather;

import app.util.StringDecoder;

import ads.detail.parser.AdDetailParser;
import ads.reflect.ReflectiveValue;

import com.b.w.core.detail.IAdsDetailGather;
import com.baidu.mobads.sdk.api.RewardVideoAd;

import java.util.Map;

import org.json.JSONObject;

public class RewardVideoAdGather implements IAdsDetailGather<RewardVideoAd> {
	@Override
	public Map gather(RewardVideoAd ad) {
		try {
			Object root = ReflectiveValue.of(ad)
					.navigateTo(StringDecoder.decode("", ""))
					.navigateTo(StringDecoder.decode("", ""))
					.navigateTo(StringDecoder.decode("", ""))
					.navigateTo(StringDecoder.decode("", ""))
					.navigateTo(StringDecoder.decode("", ""))
					.castTo(JSONObject.class);
			// A null at the end of the path skips parsing, and an exception from any step ends in
			// the same null return.
			if (root != null) {
				JSONObject obj = (JSONObject) root;
				AdDetailParser parser = new AdDetailParser();
				parser.parseJson(obj);
				return parser.toMap();
			}
		} catch (Exception e) {
		}
		return null;
	}
}
