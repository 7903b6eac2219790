/*
 * Maps each ad slot kind to a Baidu adapter instance and initialises the Baidu SDK when the app
 * loads. Construction stores getCacheKey() in appId, and onLoad reads getCacheKey() again, going
 * on only with a non-empty value. The create methods only wrap the slot config, while loading and
 * showing happen in the adapters. Feed and app-open slots share the express adapter.
 */
package ads.baidu.adapter

import ads.flyweight.AdInstance
import ads.flyweight.AdSlotConfig
import ads.flyweight.BaseAdProvider
import android.content.Context
import com.baidu.mobads.sdk.api.ActionBarColorTheme
import com.baidu.mobads.sdk.api.AppActivity
import com.baidu.mobads.sdk.api.BDAdConfig
import com.baidu.mobads.sdk.api.MobadsPermissionSettings

class BaiduAdProvider: BaseAdProvider() {

    init {
        appId = getCacheKey()
    }

    override fun createSplashAd(adInfo: AdSlotConfig): AdInstance {
        return BaiduBannerAdapter(adInfo);
    }

    override fun createFeedAd(adInfo: AdSlotConfig): AdInstance {
        return BaiduExpressAdapter(adInfo)
    }

    override fun createAppOpenAd(adInfo: AdSlotConfig): AdInstance {
        return BaiduExpressAdapter(adInfo)
    }

    override fun createNativeAd(adInfo: AdSlotConfig): AdInstance {
        return ActivityGetter(adInfo)
    }

    override fun createOtherAd(adInfo: AdSlotConfig): AdInstance {
        return ActivityGetter(adInfo)
    }

    override fun createInterstitialAd(adInfo: AdSlotConfig): AdInstance {
        return InterstitialAdapter(adInfo)
    }

    override fun createRewardAd(adInfo: AdSlotConfig): AdInstance {
        return RewardAdapter(adInfo);
    }

    override fun createBannerAd(adInfo: AdSlotConfig): AdInstance {
        return SplashAdapter(adInfo);
    }

    override fun getPlatformId(): Int {
        return 3
    }



    override fun onLoad(app: Context) {
        // With a null or empty key nothing below runs, so there is no SDK init, theme or
        // permission setting.
        getCacheKey()?.takeIf { it.isNotEmpty() }?.let {
            BDAdConfig.Builder()
                .setAppsid(getCacheKey())
                .build(app)
                .init()
            // These global settings are applied only after the SDK has been built and initialised
            // with the app id.
            AppActivity.setActionBarColorTheme(ActionBarColorTheme.ACTION_BAR_WHITE_THEME)
            //是否开启锁屏显示
            AppActivity.canLpShowWhenLocked(true)
            MobadsPermissionSettings.setPermissionReadDeviceID(true)//是否允许百度获取设备识别码信息
            MobadsPermissionSettings.setPermissionAppList(true)//是否允许百度获取app列表
            MobadsPermissionSettings.setPermissionLocation(true)//是否允许百度获取位置信息
            MobadsPermissionSettings.setPermissionStorage(true)//是否允许百度读取外部存储（SD卡等）
        }
    }

    /**
     * Companion state is shared by every provider instance, so appId holds one value per process.
     */
    companion object AppIdHolder {

        var appId: String? = null

    }

}
