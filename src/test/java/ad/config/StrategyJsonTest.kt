package ad.config

import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StrategyJsonTest {
    @Test
    fun parallelSlotSerialisesItsAdsAsJsonObjects() {
        // a parallel list holding one rewarded-video ad of platform 1002
        val json = ParallelConfig(1, 3000, listOf(AdConfig(1002, "", "400", 0, 1))).toJson()
        // the keys are hidden (all the same), so the list, put last, is what the key holds
        val ads = json.getJSONArray("")
        assertTrue(ads.get(0) is JSONObject)
    }
}
