/*
 * Callback for a failed withdrawal, given its result and item.
 */
package app.reward2

interface WithdrawErrorListener {
    fun onWithdrawError(withdrawErrorCode: WithdrawResult, withdrawItemData: WithdrawItem)
}
