/*
 * Callback for a failed withdrawal, given its result and balance.
 */
package app.reward2

interface WithdrawFailureHandler {
    fun handleFailure(withdrawErrorCode: WithdrawResult, walletItemData: CoinBalance)
}
