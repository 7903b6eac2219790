package app.reward2

import app.res.AppHost

/** The coin wallet dialog, as its helpers name it. */
typealias CoinRewardFragment = CoinWalletDialogFragment

/** The help / rules dialog of the withdraw screen. */
typealias HelpDialog = DismissDialogFragment

/** The withdrawal record screen. */
typealias WithdrawHistoryActivity = WithdrawalRecordFragment

/** The daily sign-in dialog. */
typealias RewardAdDialog = RewardAdDialog_custom

fun parseSlot(json: String?): CoinBalance? = json.parseSlot()

fun slotToJson(coinBalance: CoinBalance) = coinBalance.toJson()

/** Replaces the adapter's rows (the list adapters' update under the names the screens use). */
fun <E> AppHost.BaseListAdapter<E, *>.submitList(dataList: List<E>, reset: Boolean) = updateItems(dataList, reset)

fun <E> AppHost.BaseListAdapter<E, *>.submitItems(dataList: List<E>, reset: Boolean) = updateItems(dataList, reset)

/** The binding screen base of the withdrawal record screen: the app's screen host. */
typealias BaseBindingScreen<VB> = AppHost

/** The coin wallet list dialog (2-column tiers, ad container, Callbacks' helpers). */
typealias WithdrawListDialog = CoinWalletDialogFragment

typealias WithdrawListFragment = CoinWalletDialogFragment

/** The bus holder under the name the wallet dialogs use. */
typealias ComponentRegistry = app.bus.EventBusProvider

/** A watched ad's record, as the reward screens name it. */
typealias RewardRecord = Edddd5dE73.AdRecord

/** The ad slot loader, as the wallet dialogs reach it. */
object AdLoader {
    fun get(): ads.slot2.AdSlotLoader = ads.slot2.AdSlotLoader.getInstance()
}

/** Preloads the ad of [slotId] (the loader's showAd). */
fun ads.slot2.AdSlotLoader.show(slotId: Int) = showAd(slotId)
