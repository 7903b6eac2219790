package app.ads.cpu

import android.view.View
import app.ads.ToStringAppenders.AdPlatformInfo
import app.ads.ToStringAppenders.ExpressFeed
import com.baidu.mobads.sdk.api.IBasicCPUData

class CpuFeedItem(val cpuData: IBasicCPUData) : ExpressFeed {

    override val data: Any
        get() = cpuData

    override val view: View?
        get() = null

    override val info: AdPlatformInfo?
        get() = null

}
