/*
 * Callback pair reporting either a ready ad or a failed load.
 */
package ads.slot2

import ads.flyweight.Ad

interface AdListener {
    fun onAdReady(adFlyweight: Ad)
    fun onAdFailed()
}
