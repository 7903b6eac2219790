/*
 * Chooses between claiming the reward directly and opening the novice wallet dialog for the
 * selected item.
 */
package app.reward2

import app.lucky.NoviceWalletDialogFragment

class WalletItemCallback(private val dialog: WithdrawTaskDialog) : WalletItemListener {
    override fun onWalletItem(walletItemData: CoinBalance?) {
        val wallet = WalletController
        // Claims directly when the current balance qualifies, otherwise opens the novice wallet dialog.
        val show = wallet.currentBalance()?.let { it.coin <= WalletController.taskCountFlow.value } == true
                && (wallet.currentBalance()?.remain ?: 0) > 0
                && wallet.currentBalance()?.additional?.canWithDraw == true
        if (show) {
            WithdrawTaskDialog.claimRewardFrom(dialog)
        } else {
            // The item at the adapter's selectedIndex is handed over, so the selection must be a
            // valid index.
            NoviceWalletDialogFragment.show(
                dialog.childFragmentManager,
                WithdrawTaskDialog.adapterOf(dialog).items[dialog.adapter.selectedIndex]
            )
        }
    }
}
