/*
 * Reads a JSON object out of an express interstitial ad through a five-step reflective path whose
 * step names are decoded at run time, parses it with AdDetailParser and returns the parser's map.
 */
package ads.detail.gather;

import app.util.StringDecoder;

import ads.detail.parser.AdDetailParser;
import ads.reflect.ReflectiveValue;

import com.b.w.core.detail.IAdsDetailGather;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;

import java.util.Map;

import org.json.JSONObject;

public class ExpressInterstitialAdGather implements IAdsDetailGather<ExpressInterstitialAd> {
	@Override
	public Map gather(ExpressInterstitialAd ad) {
		try {
			JSONObject root = (JSONObject) ReflectiveValue.of(ad)
					.navigateTo(StringDecoder.decode("", ""))
					.navigateTo(StringDecoder.decode("", ""))
					.navigateTo(StringDecoder.decode("", ""))
					.navigateTo(StringDecoder.decode("", ""))
					.navigateTo(StringDecoder.decode("", ""))
					.castTo(JSONObject.class);
			if (root != null) {
				AdDetailParser parser = new AdDetailParser();
				parser.parseJson(root);
				return parser.toMap();
			}
		} catch (Exception e) {
		}
		// Reached when the path yields null or when any step throws, since exceptions are
		// swallowed.
		return null;
	}
}
