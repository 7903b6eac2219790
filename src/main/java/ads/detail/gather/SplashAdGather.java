/*
 * Reads a JSON object out of a splash ad through five reflective steps named by run-time decoded
 * strings, parses it with AdDetailParser and returns the map, or null on any failure.
 */
package ads.detail.gather;

import app.util.StringDecoder;

import ads.detail.parser.AdDetailParser;
import ads.reflect.ReflectiveValue;

import com.b.w.core.detail.IAdsDetailGather;
import com.baidu.mobads.sdk.api.SplashAd;

import java.util.Map;

import org.json.JSONObject;

public class SplashAdGather implements IAdsDetailGather<SplashAd> {
	@Override
	public Map gather(SplashAd ad) {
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
				AdDetailParser parser = new AdDetailParser();
				parser.parseJson(obj);
				return parser.toMap();
			}
		} catch (Exception e) {
		}
		// Shared exit for a null path result and for any exception swallowed by the empty catch.
		return null;
	}
}
