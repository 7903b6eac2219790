/*
 * Shares one lazily built scene request per ad, plus the eCPM text helper, among the KsAdSDK ad
 * classes.
 */
package ads.detail.flags

import ads.flyweight.AdSlotConfig
import ads.flyweight.FlyweightAd
import com.kwad.sdk.api.KsScene

abstract class KsSceneAdBase(adInfo: AdSlotConfig) : FlyweightAd(adInfo) {
    /**
     * Built once, on first use, from platformAdId (null gives 0) passed through configureScene.
     */
    @get:JvmName("sceneValue")
    protected val scene by lazy { configureScene(KsScene.Builder(adInfo.platformAdId?.toLong() ?: 0L)).build() }

    // Lets subclasses adjust the scene request before it is built.
    open fun configureScene(builder: KsScene.Builder): KsScene.Builder = builder

    /**
     * Distinct JVM names keep this function from clashing with the property getter.
     */
    @JvmName("sceneOf")
    fun getScene() = scene

    fun formatEcpm(originalECPM: Int?): String {
        val ecpm = originalECPM ?: 0
        return "$ecpm"
    }
}
