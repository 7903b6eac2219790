/*
 * Reads the info of an AnyThink native ad inside a catch-all and returns null in every case.
 */
package ad.gather.detail;

import com.anythink.nativead.api.NativeAd;
import com.b.w.core.detail.IAdsDetailGather;

import java.util.Map;

public class NativeDetailGather implements IAdsDetailGather<NativeAd> {
	@Override
	public Map gather(NativeAd ad) {
		try {
			if (ad != null) {
				// 获取ATNative广告数据详情
				ad.getAdInfo();
			}
		} catch (Throwable e) {
		}
		return null;
	}
}
