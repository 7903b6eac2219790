/*
 * Declares an empty NoopAd class nested inside an otherwise empty holder class.
 */
package app.ads.provider

class AdSentinels {
    class NoopAd
}
