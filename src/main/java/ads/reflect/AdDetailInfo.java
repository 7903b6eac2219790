/*
 * A plain holder that platform parsers fill field by field. toMap then reads the fields by
 * reflection and keeps only those that hold a value, keyed by field name, in a HashMap with no set
 * order.
 */
package ads.reflect;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 广告素材详情：各平台的解析器填写字段，toMap 把有值的字段按字段名放进上报用的 Map
 */
public class AdDetailInfo {
    public String title, desc, summary, iconUrl, subTitle, buttonText, actionUrl, videoUrl;
    public String nestedTitle, nestedDesc, clickUrl, payload, landingUrl, appName2, extraName, packageName2;
    public int priority, height2, duration;

    public String adTitle, adDescription, adIconUrl, adImageUrl, adButtonText, adCategory, adAppName;
    public String adDownloadUrl, adLandingUrl, adFallbackUrl, adDeepLink, adAppVersion, adSource, adResolvedUrl;
    public int adType, adWidth, adHeight;

    public HashMap toMap() {
        HashMap map = new HashMap();
        // Reads only the fields declared on AdDetailInfo itself, so fields a subclass adds never
        // reach the map.
        for (Field field : AdDetailInfo.class.getDeclaredFields()) {
            try {
                Object value = field.get(this);
                // Skips null, empty strings and zero ints. An int field set to 0, such as a width
                // of 0, cannot be told apart from one never set.
                if (value != null && !"".equals(value) && !Integer.valueOf(0).equals(value)) {
                    map.put(field.getName(), value);
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return map;
    }
}
