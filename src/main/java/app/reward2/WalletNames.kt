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

/** The bus holder under the names the wallet dialogs use. */
object ComponentRegistry {
    fun <T : app.bus.EventBus> get(clazz: Class<T>): T = app.bus.EventBusProvider.get(clazz)
    fun <T : app.bus.EventBus> obtain(clazz: Class<T>): T = get(clazz)
    fun <T : app.bus.EventBus> of(clazz: Class<T>): T = get(clazz)
}

/** A watched ad's record, as the reward screens name it. */
typealias RewardRecord = app.task.AdRecord

/** The ad slot loader, as the wallet dialogs reach it. */
object AdLoader {
    fun get(): ads.slot2.AdSlotLoader = ads.slot2.AdSlotLoader.getInstance()
}

/** Preloads the ad of [slotId] (the loader's showAd). */
fun ads.slot2.AdSlotLoader.show(slotId: Int) = showAd(slotId)

/** Shows the host screen's loading dialog (the wallet dialogs' showLoading). */
fun app.res.BaseBindingDialogFragment<*>.showLoading() = invokeHostTertiary()

/** Hides the host screen's loading dialog. */
fun app.res.BaseBindingDialogFragment<*>.hideLoading() = invokeHostPrimary()

/** Tracks an event given by string resources: [category] [event], with [label] = [value]. */
fun app.events.EventTracker.track(category: Int, event: Int, label: Int, value: Int, params: Map<String, Any?>?) {
    val context = app.utils.AppContextHolder.context ?: return
    track(context.getString(category) + context.getString(event), mapOf(context.getString(label) to context.getString(value)) + params.orEmpty())
}

/** A guide component under the withdraw dialog's names: tip type (the anchor), gravity (the fit position). */
interface TipViewFactory : com.binioter.guideview.GuideBuilder.Component {
    fun createTipView(inflater: android.view.LayoutInflater): android.view.View
    fun getTipType(): Int
    fun getGravity(): Int

    override fun getView(inflater: android.view.LayoutInflater) = createTipView(inflater)
    override fun getAnchor() = getTipType()
    override fun getFitPosition() = getGravity()
}

/** Shows the ad in [parentView] (the flyweight's showAd). */
fun ads.flyweight.Ad.showAd(activity: android.app.Activity, parentView: android.view.ViewGroup, callback: ads.flyweight.AdEventListener?) =
    show(activity, parentView, callback)

/** Preloads the ad of [slotId] at the given size. */
fun ads.slot2.AdSlotLoader.loadSizedAd(slotId: Int, adWidth: Int, adHeight: Int) = refreshAd(slotId, adWidth, adHeight)

/** The ad-reward event, posted after a watched ad starts its task: the model the reward dialogs post. */
typealias AdRewardEvent = PlaceholderModel

// The withdraw-task dialog's views under the names its ad callbacks use.
val app.ui.binding.DialogWithdrawTaskBinding.countText get() = tvCoin
val app.ui.binding.DialogWithdrawTaskBinding.rewardIcon get() = btnWithdraw
val app.ui.binding.DialogWithdrawTaskBinding.adLayout get() = adContainer
val app.ui.binding.DialogWithdrawTaskBinding.progressLabel get() = tvProgress
val app.ui.binding.DialogWithdrawTaskBinding.hintLabel get() = tvGoal
val app.ui.binding.DialogWithdrawTaskBinding.claimButton get() = btnWithdraw

/** The coin wallet dialog's coin count view. */
val app.databinding.WalletBinding.coinCountText get() = coinText

/** Before an ad is requested: the host's loading dialog. */
fun app.res.BaseBindingDialogFragment<*>.beforeAdRequest() = showLoading()

/** The record screen's title bar: its back button goes back. */
fun app.webpage.WebTitleBar.enableBack() = setupView()

/** The wallet item's withdraw status, as the wallet screen reads it. */
val CoinBalance.rule: TaskStatus? get() = additional
val TaskStatus.canWithdraw: Boolean get() = canWithDraw

/** What owns the reward dialog's ad request: its lifecycle. */
typealias RewardScopeOwner = androidx.lifecycle.LifecycleOwner

/** The wallet screen's header: its title from a string resource; its back button goes back. */
fun app.webpage.WebTitleBar.setTitleRes(titleRes: Int) = setTitle(context.getString(titleRes))
fun app.webpage.WebTitleBar.setup() = setupView()

/** Shows the coin count. */
fun android.widget.TextView.setCoin(coins: Int) { text = coins.toString() }

/** Replaces the adapter's rows with the collected list. */
fun <E> AppHost.BaseListAdapter<E, *>.submitList(dataList: List<E>?) = updateItems(dataList.orEmpty(), true)

/** Shows the ad in [parentView] (the withdraw screen's showIn). */
fun ads.flyweight.Ad.showIn(activity: android.app.Activity, parentView: android.view.ViewGroup, callback: ads.flyweight.AdEventListener?) =
    show(activity, parentView, callback)
