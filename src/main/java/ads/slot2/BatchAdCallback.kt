/*
 * Merges results from several ad loads into one delegate callback. Any FlyweightAd counts as
 * success; anything else, null included, counts as a failure.
 */
package ads.slot2

import ads.flyweight.Ad
import ads.flyweight.AdLoadCallback
import ads.flyweight.AdConfig2
import ads.flyweight.FlyweightAd
import app.analytics.Logger
import app.api.error.NetworkError
import app.util.Strings

// Passes on the first loaded ad; reports an error once all listSize requests have failed.
internal class BatchAdCallback(
    private val delegate: AdLoadCallback,
    private val listSize: Int
) : AdLoadCallback {
    private var delivered: Boolean = false
    /**
     * Failures seen so far; successful loads do not change it.
     */
    private var count: Int = 0
    override fun onAdLoaded(adFlyweight: Ad?) {
        if (adFlyweight is FlyweightAd) {
            // Later successful ads are only logged, never forwarded.
            if (!delivered) {
                Logger.sink.section(Strings.decode("", ""))
                    .write(StringBuilder().append(Strings.decode("", "")).append(count).append('.').toString())
                delegate.onAdLoaded(adFlyweight)
                delivered = true
            } else {
                Logger.sink.section(Strings.decode("", "")).write(Strings.decode("", ""))
            }
        } else {
            count++
            Logger.sink.section(Strings.decode("", ""))
                .write(StringBuilder().append(Strings.decode("", "")).append(count).append(',').toString())
            // Example: with listSize 3, three failures raise count to 1, 2 and 3, and only the
            // third sends AdConfig2 wrapping a NetworkError; because of ==, a fourth failure sends
            // nothing more.
            if (count == listSize) {
                Logger.sink.section(Strings.decode("", "")).write(Strings.decode("", ""))
                delegate.onAdLoaded(
                    AdConfig2(
                        NetworkError()
                    )
                )
            }
        }
    }

}
