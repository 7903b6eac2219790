/*
 * Parses ad fields from a JSON object into the fields inherited from AdDetailInfo, and reuses the
 * parent's map conversion unchanged. parseJson must run before toMap for the map to hold parsed
 * values. Strings default to empty and numbers to zero when keys are absent. A resolved URL is
 * filled only when a marker key is present, and it tries three sources in turn.
 */
package ads.detail.parser;

import ads.reflect.AdDetailInfo;

import app.util.StringDecoder;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 广告详情解析器 - 负责从JSON解析广告字段
 */
public class AdDetailParser extends AdDetailInfo {

    /**
     * A public constant whose value comes from StringDecoder at class load; nothing in this class
     * reads it.
     */
    public static final String EMPTY_VALUE = StringDecoder.decode("", "");

    /**
     * 转换为Map
     * @return 广告字段Map
     */
    @Override
    public HashMap toMap() {
        // Adds nothing to the parent's map building; the result reflects whatever parseJson last
        // assigned.
        return super.toMap();
    }

    /**
     * 从JSON解析广告字段
     * @param jsonData JSON数据
     */
    public void parseJson(JSONObject jsonData) {
        try {
            // optString returns an empty string for a missing key rather than throwing, so absent
            // fields come out empty, not null.
            this.adTitle = jsonData.optString(StringDecoder.decode("", ""));
            this.adDescription = jsonData.optString(StringDecoder.decode("", ""));
            this.adIconUrl = jsonData.optString(StringDecoder.decode("", ""));
            this.adImageUrl = jsonData.optString(StringDecoder.decode("", ""));
            this.adButtonText = jsonData.optString(StringDecoder.decode("", ""));
            this.adCategory = jsonData.optString(StringDecoder.decode("", ""));
            this.adAppName = jsonData.optString(StringDecoder.decode("", ""));
            this.adDownloadUrl = jsonData.optString(StringDecoder.decode("", ""));
            this.adLandingUrl = jsonData.optString(StringDecoder.decode("", ""));
            // optInt falls back to the given 0 when the key is missing or its value is not
            // numeric; adWidth and adHeight behave the same.
            this.adType = jsonData.optInt(StringDecoder.decode("", ""), 0);
            this.adWidth = jsonData.optInt(StringDecoder.decode("", ""), 0);
            this.adHeight = jsonData.optInt(StringDecoder.decode("", ""), 0);
            this.adFallbackUrl = jsonData.optString(StringDecoder.decode("", ""));
            this.adDeepLink = jsonData.optString(StringDecoder.decode("", ""));
            this.adAppVersion = jsonData.optString(StringDecoder.decode("", ""));
            this.adSource = jsonData.optString(StringDecoder.decode("", ""));

            // 依次回退到其他key取值
            if (jsonData.has(StringDecoder.decode("", ""))) {
                // The first choice is the fallback URL already parsed above. The two later lookups
                // run only while the value is still empty or null.
                this.adResolvedUrl = adFallbackUrl;
                if (TextUtils.isEmpty(this.adResolvedUrl)){
                    this.adResolvedUrl = jsonData.optString(StringDecoder.decode("", ""));
                }
                if (TextUtils.isEmpty(this.adResolvedUrl)){
                    this.adResolvedUrl = jsonData.optString(StringDecoder.decode("", ""));
                }
            }
        } catch (Exception e) {
        }
    }
}
