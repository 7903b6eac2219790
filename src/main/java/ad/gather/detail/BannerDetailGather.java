/*
 * Pulls detail data for the ad shown in an AnyThink banner. It reaches through reflection from the
 * top ATAdInfo to the network adapter, then to the SDK's own ad object, and hands that object to
 * GatherEntry.gather. Only GDT and Gromore-backed banners are handled; every other case, and every
 * failure, yields null.
 */
package ad.gather.detail;

import app.util.StringDecoder;

import ads.reflect.ReflectiveValue;

import com.alex.AlexGromoreBannerAdapter;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.network.gdt.GDTATBannerAdapter;
import com.b.w.core.detail.GatherEntry;
import com.b.w.core.detail.IAdsDetailGather;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.Map;

public class BannerDetailGather implements IAdsDetailGather<ATBannerView> {
    @Override
    public Map gather(ATBannerView view) {
        try {
            if (view != null) {
                // 获取ATBanner广告数据详情
                ATAdInfo adInfo = view.checkAdStatus().getATTopAdInfo();
                if (adInfo != null) {
                    // Reads a decoded field of ATAdInfo to reach the adapter behind the ad; the
                    // adapter's class decides which SDK object to look for next.
                    ReflectiveValue admobNativeAd = ReflectiveValue.of(adInfo).navigateTo(StringDecoder.decode("", ""));
                    if (admobNativeAd.targetObject instanceof GDTATBannerAdapter) {
                        ReflectiveValue UnifiedBannerView = admobNativeAd.navigateTo(StringDecoder.decode("", ""));
                        // The local variable shares the class name, but as the operand of
                        // instanceof the name is read as the type.
                        if (UnifiedBannerView.targetObject instanceof UnifiedBannerView) {
                            Object unifiedBannerView = UnifiedBannerView.targetObject;
                            try{
                                return GatherEntry.gather(unifiedBannerView);
                            } catch (Exception e) {
                            }
                        }
                    } else if(admobNativeAd.targetObject instanceof AlexGromoreBannerAdapter ) {
                        ReflectiveValue reflectiveValue=admobNativeAd.navigateTo(StringDecoder.decode("", ""));
                        if(reflectiveValue.targetObject instanceof TTNativeExpressAd){
                            Object ttNative=reflectiveValue.targetObject;
                            try{
                                return GatherEntry.gather(ttNative);
                            }catch (Exception e){
                            }
                        }
                    }

                }
            }
        } catch (Throwable e) {
        }
        // Reached for null views, missing ad info, unknown adapters, unexpected field types and
        // any thrown error.
        return null;
    }
}
