package app.reward2

/** Click on a tier of [WalletV2Adapter]. */
interface OnWalletV2ListClickListener {
    fun onItemClick(withdrawItemData: WithdrawItem)
}

/** Click on a tier of [WalletListAdapter]. */
interface WalletV2ListClickListener {
    fun onWalletItemClick(withdrawItemData: WithdrawItem)
}

/** A host of [WalletV2Adapter] that shows the chosen tier ([WithdrawTaskDialog]). */
interface ItemBinder : OnWalletV2ListClickListener {
    fun bindItem(withdrawItemData: WithdrawItem)

    override fun onItemClick(withdrawItemData: WithdrawItem) = bindItem(withdrawItemData)
}

/** A wallet screen with its view model; a tier click changes the chosen tier ([RewardWalletActivity]). */
interface WalletViewProvider : OnWalletV2ListClickListener {
    val walletViewModel: WalletViewModel

    fun onWithdrawItemChanged(withdrawItemData: WithdrawItem)

    override fun onItemClick(withdrawItemData: WithdrawItem) = onWithdrawItemChanged(withdrawItemData)
}

/** A host of [WalletListAdapter] ([CoinWalletDialogFragment]). */
interface WithdrawItemCallback : WalletV2ListClickListener {
    fun onWithdrawItemSelected(withdrawItemData: WithdrawItem)

    override fun onWalletItemClick(withdrawItemData: WithdrawItem) = onWithdrawItemSelected(withdrawItemData)
}

/** The cash-tier click of [WithdrawAdapter]: the hosts take it as [WalletItemListener.onWalletItem]. */
typealias WithdrawClickListener = WalletItemListener

fun WithdrawClickListener.onWithdrawClick(walletItemData: CoinBalance?) = onWalletItem(walletItemData)
