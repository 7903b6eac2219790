package com.b.w.core.detail

import ad.cluster.config.ClusterConfig
import ad.cluster.config.ClusterManager
import app.util.StringDecoder
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.tencent.mmkv.MMKV
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class GatherEntryTest {
    @Test
    fun strategySwitchRegistersTheGatherersAndAGdtAdGivesItsRequestId() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app, app.filesDir.absolutePath + "/mmkv")
        ClusterManager.init(app, ClusterConfig.Builder().build())
        // the ad layer's start-up: applying the strategy sets up the gather entry
        ClusterManager.switchStrategy("{}")

        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RewardVideoADListener::class.java)) { _, _, _ -> null } as RewardVideoADListener
        // the SDK keeps the request id in the ad's extra info, under a hidden key (handed in here)
        val ad = object : RewardVideoAD(app, "", listener) {
            override fun getExtraInfo(): Map<String, Any> = mapOf(StringDecoder.decode("", "") to "req-7")
        }
        assertEquals("req-7", GatherEntry.getRequestId(ad))
    }
}
