/*
 * Carries an optional coin total, an optional CoinBalance list whose entries may be null, and an
 * optional update time.
 */
package app.reward2

data class CoinUpdate(
    val coin: Int?,
    val items: List<CoinBalance?>?,
    val updateTime: String?
)
