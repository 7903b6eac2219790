/*
 * Plain bid record; amount just returns price under another name.
 */
package app.ads.splash

data class AdBid(
    val uuid: String,
    val slotId: Int,
    val platformId: Int,
    val adId: String,
    val price: Int
) {
    val amount: Int get() = price
}
