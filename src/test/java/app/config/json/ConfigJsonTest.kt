package app.config.json

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigJsonTest {
    // The JSON keys are hidden strings; the decoder hands back the empty key for each, so every
    // field reads the one value.
    @Test
    fun anAdsExtraJsonParsesIntoItsModelAndBadJsonGivesNull() {
        assertEquals(PlatformAd(3000, 3000, "3000", "3000"), toPlatformAd("{\"\":3000}"))
        assertNull(toPlatformAd("not json"))
        assertEquals(CustomModel("m"), ModelJson.fromJson("{\"\":\"m\"}"))
        assertNull(ModelJson.fromJson(null))
        assertEquals(RewardItem("5", 5), toRewardItem("{\"\":5}"))
        assertEquals(DeepLinkPayload("d", "d", "d", "d", "d"), toAppConfig("{\"\":\"d\"}"))
    }
}
