/*
 * Covers a TopOn ad style with no matching format. Loading reports a NoAdError load failure and
 * showing reports a NoAdError show failure, and no SDK is involved.
 */
package ads.anythink

import ads.flyweight.AdSlotConfig
import ads.flyweight.ShowCallback
import android.app.Activity
import android.view.ViewGroup
import app.api.error.NoAdError

/** TopOn 其它样式：没有对应的广告格式，加载即失败 */
class TopOnOtherAd(adInfo: AdSlotConfig) : NetworkAdSourceReporter(adInfo) {
    override fun loadAd() {
        handleLoadFailure(NoAdError())
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: ShowCallback?) {
        handleShowFailure(NoAdError())
    }
}
