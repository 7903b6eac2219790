/*
 * Callback that delivers a coin balance, which may be null.
 */
package app.reward2

interface WalletItemListener {
    fun onWalletItem(walletItemData: CoinBalance?)
}
