/*
 * Receives the outcome of an ad load as a nullable AdFlyweight.
 */
package ads.flyweight

interface AdLoadCallback {

    fun onAdLoaded(adFlyweight: AdFlyweight?)
}
