/*
 * Chooses which dialog, fragment or screen to show from two strings, the channel and the mode, and
 * draws short-lived tip and banner overlays on an activity's decor view. Every getStored* getter
 * first calls init() on the shared analytics AdManager instance and then returns
 * BuildInfo.value(). The create* factories compare that value with strings from Strings.getString
 * and pick a class. showAdDialog and openRewardAd pass the result to a FragmentManager or start an
 * activity, and prepareAd2 loads one ad slot and shows it on the current activity. The plain
 * forwarding functions near the end are the names callers use.
 */
package app.res

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import ads.reward.RewardAdDialogFragment
import ads.flyweight.Ad
import ads.slot2.AdListener
import ads.slot2.AdManager2
import ads.slot2.AdSlotLoader
import app.ads.splash.AdArgsDialog
import app.ads.splash.AdCountdownDialog
import app.ads.splash.AdDialogFragment
import app.ads.splash.RewardAdDialog
import app.ads.splash.RewardDialogFragment
import app.ads.splash.SplashAdActivity
import app.config.BuildInfo
import app.dialog.AltLoadingDialog
import app.dialog.PresenterProgressDialog
import app.dialog.ProgressDialog
import app.dialog.TransparentLoadingDialog
import AnalyticsHolder.AdManager as ManagerAdManager
import app.reward.BaseBindingFragment
import app.reward.CoinRewardDialog
import app.reward.NoviceRewardDialog
import app.reward.SimpleCoinRewardDialog
import app.reward.RewardDialogFragment as SimpleNoviceRewardDialog
import app.reward2.CashConfirmDialog
import app.reward2.ResultDialogFragment
import app.reward2.RewardAdFragment
import app.reward2.WithdrawFragment
import app.reward2.WithdrawListDialog
import app.reward2.WithdrawTaskDialog
import app.ui.binding.AnimatedBannerBinding
import app.ui.binding.BannerBinding
import app.ui.binding.TipBinding
import app.util.Strings
import app.utils.hideGone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Members here, including the Activity and Context extensions, can only be called with AdManager
 * in scope, for example with(AdManager) { activity.showTipAnimated() }.
 */
object AdManager {

/**
 * 提示显示（按模式选择布局或纯代码创建的TextView）
 */
fun Activity.showTipAnimated() {
    // 使用GlobalScope创建协程，1秒后执行
    GlobalScope.launch(Dispatchers.Main) {
        // 延迟1秒
        delay(1000)
        // 获取根视图
        val rootView = window.decorView
        // The overlay uses FrameLayout.LayoutParams, so if the decor view is not a FrameLayout the
        // coroutine ends and nothing is shown.
        if (rootView !is FrameLayout) return@launch
        // When the mode differs, the tip is a TextView built in code and this branch returns.
        // Otherwise the TipBinding layout below is used, so only one tip is added per call.
        if (getStoredMode() != Strings.getString("", "")) {
            // 创建TextView
            val textView = TextView(this@showTipAnimated).apply {
                // The sizes are in dp and pass through dpToPx. At density 2.0, 246 × 67 dp becomes
                // 492 × 134 px.
                layoutParams = FrameLayout.LayoutParams(
                    dpToPx(246f), dpToPx(67f)
                ).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                    topMargin = dpToPx(100f)
                }
                setPadding(dpToPx(10f), dpToPx(10f), dpToPx(10f), dpToPx(10f))  // 文本内边距
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                text = Strings.getString("", "")
                textSize = 16f
                compoundDrawablePadding = dpToPx(10f)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tip, 0, 0, 0)
                setBackgroundResource(R.drawable.bg_tip)
                visibility = View.VISIBLE
            }
            // 添加到根视图，显示3秒后隐藏
            rootView.addView(textView)
            // delay suspends without blocking the main thread, so the UI keeps running during the
            // 3 seconds before the tip is hidden.
            delay(3000)
            textView.hideGone()
            return@launch
        }

        // Any Throwable from inflating or reading dimensions is swallowed, so a failure here only
        // means no tip is shown.
        try {
            val binding = TipBinding.inflate(LayoutInflater.from(this@showTipAnimated))
            val root = binding.root
            val params = FrameLayout.LayoutParams(
                resources.getDimension(R.dimen.popup_width).toInt(),
                resources.getDimension(R.dimen.popup_height).toInt()
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin =
                    resources.getDimension(R.dimen.popup_margin_top).toInt()
            }
            root.layoutParams = params
            rootView.addView(binding.root)
            // 显示3秒后隐藏
            delay(3000)
            binding.root.hideGone()
        } catch (_: Throwable) {

        }
    }
}

// 辅助函数：dp转px
fun Context.dpToPx(scale: Float): Int {
    // Adding 0.5 before toInt() rounds half up, because toInt truncates positive values. For
    // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
    return (scale * resources.displayMetrics.density + 0.5f).toInt()
}

/**
 * Banner动画显示（带平移动画）
 */
fun Activity.showBannerAnimated() {
    // 使用GlobalScope创建协程，1秒后执行
    GlobalScope.launch(Dispatchers.Main) {
        // 延迟1秒
        delay(1000)

        // 获取根视图
        val rootView = window.decorView
        if (rootView !is FrameLayout) {
            return@launch
        }
        // When the channel differs, the animated banner is added and the function returns. This
        // branch has no delay-and-hide step, so the banner stays in place.
        if (getStoredChannel() != Strings.getString("", "")) {
            val binding = AnimatedBannerBinding.inflate(LayoutInflater.from(this@showBannerAnimated))
            val root = binding.root
            val params = FrameLayout.LayoutParams(
                resources.getDimension(R.dimen.banner_width).toInt(),
                resources.getDimension(R.dimen.banner_height).toInt()
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin =
                    resources.getDimension(R.dimen.banner_margin_top).toInt()
            }
            root.layoutParams = params
            // 设置初始状态：隐藏在顶部外
            binding.content.translationY = -resources.getDimension(R.dimen.banner_height)
            // 添加到根视图
            rootView.addView(binding.root)
            // 平移动画：从隐藏到目标位置
            ViewCompat.animate(binding.content).translationY(0f).setDuration(700).start()
            return@launch
        }
        try {
            val binding = BannerBinding.inflate(LayoutInflater.from(this@showBannerAnimated))
            val root = binding.root
            val params = FrameLayout.LayoutParams(
                resources.getDimension(R.dimen.popup_width).toInt(),
                resources.getDimension(R.dimen.popup_height).toInt()
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin =
                    resources.getDimension(R.dimen.popup_margin_top).toInt()
            }
            root.layoutParams = params
            rootView.addView(binding.root)
            // 显示3秒后隐藏
            delay(3000)
            binding.root.hideGone()
        } catch (_: Throwable) {

        }
    }
}

fun getStoredTag(): String? {
    // Every getter calls init() before reading, so callers don't need to initialise anything
    // first. All five getters return the same BuildInfo.value().
    ManagerAdManager.getInstance().init()
    return BuildInfo.value()
}

fun getStoredFlag(): String? {
    ManagerAdManager.getInstance().init()
    return BuildInfo.value()
}

fun getStoredChannel(): String? {
    ManagerAdManager.getInstance().init()
    return BuildInfo.value()
}

fun getStoredMode(): String? {
    ManagerAdManager.getInstance().init()
    return BuildInfo.value()
}

fun getStoredType(): String? {
    ManagerAdManager.getInstance().init()
    return BuildInfo.value()
}

/**
 * 按渠道创建加载弹窗
 */
fun createLoadingDialog(): BaseBindingDialogFragment<*> {
    // Branches are tested from top to bottom and the first equal one wins. Any channel that
    // matches none of them gets PresenterProgressDialog.
    return when (getStoredChannel()) {
        Strings.getString("", "") -> ProgressDialog()
        Strings.getString("", "") -> AltLoadingDialog()
        Strings.getString("", "") -> TransparentLoadingDialog()
        Strings.getString("", "") -> PresenterProgressDialog()
        else -> PresenterProgressDialog()
    }
}

/**
 * 按模式创建金币奖励弹窗
 */
fun createCoinRewardDialog(coinNum: Int, taskPosition: String? = null): BaseBindingFragment<*> {
    // Equal mode gives the full CoinRewardDialog. Any other value, null included, gives the simple
    // variant with the same arguments.
    return if (getStoredMode() == Strings.getString("", "")) {
        CoinRewardDialog.newInstance(coinNum, taskPosition)
    } else {
        SimpleCoinRewardDialog.newInstance(coinNum, taskPosition)
    }
}

/**
 * 按模式创建新手奖励弹窗
 */
fun createNoviceRewardDialog(taskPosition: String, novice: Boolean = false): BaseBindingFragment<*> {
    return if (getStoredMode() == Strings.getString("", "")) {
        NoviceRewardDialog.newInstance(taskPosition, novice)
    } else {
        SimpleNoviceRewardDialog.newInstance(taskPosition, novice)
    }
}

/**
 * 按渠道创建提现弹窗
 */
fun createWithdrawDialog(): BaseBindingDialogFragment<*> {
    // Three channel values share WithdrawListDialog, and every other channel gets
    // WithdrawTaskDialog.
    return when (getStoredChannel()) {
        Strings.getString("", ""),
        Strings.getString("", ""),
        Strings.getString("", "") -> WithdrawListDialog()
        else -> WithdrawTaskDialog()
    }
}

/**
 * 按渠道创建广告弹窗
 */
fun createAdDialog(): BaseBindingDialogFragment<*> {
    return when (getStoredChannel()) {
        Strings.getString("", "") -> AdArgsDialog.newInstance(false)
        Strings.getString("", "") -> AdCountdownDialog()
        Strings.getString("", "") -> AdDialogFragment()
        Strings.getString("", "") -> RewardAdDialog()
        else -> RewardAdDialog()
    }
}

/**
 * This factory is the only create* function here that ignores channel and mode.
 */
fun createRewardAdDialog(): BaseBindingDialogFragment<*> {
    return RewardAdDialogFragment()
}

/**
 * 按渠道创建提现确认弹窗
 */
fun createCashDialog(cashNum: String?): BaseBindingDialogFragment<*> {
    // Only CashConfirmDialog receives cashNum. The WithdrawFragment fallback is built without it.
    return when (getStoredChannel()) {
        Strings.getString("", ""),
        Strings.getString("", ""),
        Strings.getString("", "") -> CashConfirmDialog.newInstance(cashNum)
        else -> WithdrawFragment()
    }
}

fun createTaskDialog(isNovice: Boolean = false): BaseBindingDialogFragment<*> {
    // A matching channel gives RewardAdFragment. Otherwise a ResultDialogFragment is built with a
    // null argument.
    return if (getStoredChannel() == Strings.getString("", "")) {
        RewardAdFragment()
    } else {
        ResultDialogFragment.newInstance(null)
    }
}

/**
 * 显示广告弹窗；部分渠道先预加载广告位再在生命周期协程中显示
 */
fun showAdDialog(fragmentManager: FragmentManager, activity: FragmentActivity, adView: ViewGroup) {
    when (getStoredChannel()) {
        Strings.getString("", ""),
        Strings.getString("", ""),
        Strings.getString("", "") -> {
            // For these three channels, two slots are requested from AdManager2 before the dialog
            // is created.
            AdManager2.getInstance().loadAd(2001)
            AdManager2.getInstance().loadAd(1022)
            // The show call runs in the activity's lifecycleScope, which is cancelled when the
            // activity is destroyed.
            activity.lifecycleScope.launch {
                createAdDialog().show(fragmentManager, Strings.getString("", ""))
            }
        }
        else -> createAdDialog().show(fragmentManager, Strings.getString("", ""))
    }
}

/**
 * 按渠道打开激励页面（弹窗或Activity）
 */
fun openRewardAd(activity: FragmentActivity) {
    // Depending on the channel, this opens either a dialog or SplashAdActivity. AdArgsDialog gets
    // true here, while createAdDialog passes false.
    when (getStoredChannel()) {
        Strings.getString("", "") -> {
            val dialog = AdArgsDialog.newInstance(true)
            dialog.show(activity.supportFragmentManager, Strings.getString("", ""))
        }
        Strings.getString("", ""),
        Strings.getString("", "") -> {
            activity.startActivity(Intent(activity, SplashAdActivity::class.java))
        }
        Strings.getString("", "") -> {
            val dialog = RewardDialogFragment()
            dialog.show(activity.supportFragmentManager, Strings.getString("", ""))
        }
        else -> {
            val dialog = RewardDialogFragment()
            dialog.show(activity.supportFragmentManager, Strings.getString("", ""))
        }
    }
}

// Names the callers use for the factories above.
@get:JvmName("storedChannelValue")
val storedChannel: String? get() = getStoredChannel()

/**
 * The extension Activity.showBannerAnimated() and this function have the same JVM signature inside
 * the object. The JvmName keeps the two from clashing.
 */
@JvmName("showBannerAnimatedIn")
fun showBannerAnimated(activity: Activity) = activity.showBannerAnimated()

/**
 * preload shows the banner exactly as showBannerAnimated does.
 */
fun preload(activity: Activity) = activity.showBannerAnimated()

/**
 * When the countdown finishes, the delayed tip overlay is shown.
 */
fun onCountdownFinished(activity: Activity) = activity.showTipAnimated()

/**
 * The functions from here on forward their arguments unchanged to the factories above.
 */
fun createCoinTask(coinNum: Int, taskPosition: String? = null) = createCoinRewardDialog(coinNum, taskPosition)

/**
 * The createDialog overloads are chosen by argument type: a String gives the novice reward dialog
 * and an Int gives the coin reward dialog.
 */
fun createDialog(taskPosition: String) = createNoviceRewardDialog(taskPosition)

fun createDialog(coinNum: Int) = createCoinRewardDialog(coinNum)

fun createRewardDialog(taskPosition: String) = createNoviceRewardDialog(taskPosition)

fun createTask(taskPosition: String, novice: Boolean) = createNoviceRewardDialog(taskPosition, novice)

fun createNextTask(taskPosition: String) = createNoviceRewardDialog(taskPosition)

fun createDefaultAd() = createRewardAdDialog()

/**
 * createRetryDialog and createCallbackDialog both return the channel-chosen withdraw dialog.
 */
fun createRetryDialog() = createWithdrawDialog()

fun createCallbackDialog() = createWithdrawDialog()

/**
 * createSplashAd calls createTaskDialog with isNovice left at its default of false.
 */
fun createSplashAd() = createTaskDialog()

fun createCashAd(cashNum: String?) = createCashDialog(cashNum)

fun showInlineAd(fragmentManager: FragmentManager, activity: FragmentActivity, adView: ViewGroup) =
    showAdDialog(fragmentManager, activity, adView)

// The check-in button: its tint and its checked / unchecked icons.
val colorStateList: ColorStateList? = null

/**
 * These are the platform's checked and unchecked checkbox drawables.
 */
val taskIconChecked: Int = android.R.drawable.checkbox_on_background

val taskIconUnChecked: Int = android.R.drawable.checkbox_off_background

/**
 * 加载并显示激励广告，结束后回调
 */
fun prepareAd2(slotId: Int, onDone: () -> Unit) {
    // The listener calls onDone on both outcomes, so the caller always continues. On success,
    // onDone runs right after show() returns, not when the ad closes.
    AdSlotLoader.instance.requestAd(slotId, listener = object : AdListener {
        override fun onAdReady(adFlyweight: Ad) {
            // If no activity is current, the ad is not shown, but onDone still runs.
            AppLifecycleTracker.instance.currentActivity?.let { adFlyweight.show(it, it.window.decorView as ViewGroup, null) }
            onDone()
        }

        override fun onAdFailed() = onDone()
    })
}
}
