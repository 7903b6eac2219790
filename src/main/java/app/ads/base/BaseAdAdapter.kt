/*
 * Base for adapters that turn one native ad's data into a View, with the data kept readable
 * through getAdData.
 */
package app.ads.base

import android.app.Activity
import android.view.View
import com.qq.e.ads.nativ.NativeUnifiedADData

abstract class BaseAdAdapter(private val nativeAdData: NativeUnifiedADData) {

    /**
     * 创建广告View
     */
    abstract fun createAdView(activity: Activity): View

    fun getAdData(): NativeUnifiedADData {
        return nativeAdData
    }
}
