/*
 * Callback that delivers a single withdraw item to its listener.
 */
package app.reward2

interface WithdrawItemListener {
    fun onWithdrawItem(withdrawItemData: WithdrawItem)
}
