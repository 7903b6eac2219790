/*
 * Adapts one Baidu content-feed item to ExpressFeed, exposing the raw IBasicCPUData with no view
 * or platform info.
 */
package app.ads.cpu

import android.view.View
import app.ads.AdPlatformInfo
import app.ads.ExpressFeed
import com.baidu.mobads.sdk.api.IBasicCPUData

class CpuFeedItem(val cpuData: IBasicCPUData) : ExpressFeed<Any> {

    override fun getData(): Any = cpuData

    override fun getView(): View? = null

    override fun getInfo(): AdPlatformInfo? = null

}
