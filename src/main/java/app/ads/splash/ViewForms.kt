package app.ads.splash

import android.animation.ObjectAnimator
import android.view.View
import android.widget.Chronometer
import android.widget.ProgressBar
import android.widget.TextView
import app.res.AppConfig
import app.res.RewardConfig

// The view calls and reward-config names the dialogs of this package make, on the views and
// config they bind.

/** 数字文本：[animate] 为 false 时直接显示 */
fun TextView.setText(text: String, animate: Boolean) {
    this.text = text
}

fun TextView.setTextAnimated(text: String, animate: Boolean) = setText(text, animate)

fun TextView.showValue(text: String) = setText(text, true)

fun ProgressBar.reset() {
    progress = 0
}

/** 进度条从 0 走到满 */
fun ProgressBar.startProgress() {
    ObjectAnimator.ofInt(this, "progress", 0, max).setDuration(1000).start()
}

fun Chronometer.startCountdown() {
    isCountDown = true
    start()
}

fun View.showHintDialog() {
    visibility = View.VISIBLE
}

// The shown novice reward and the coins-per-yuan rate under the names the dialogs read.
val RewardConfig.value: Int get() = noviceRewardShow
val RewardConfig.current: Int get() = noviceRewardShow
val RewardConfig.coins: Int get() = noviceRewardShow
val RewardConfig.rewardAmount: Int get() = noviceRewardShow
val RewardConfig.rewardPoints: Int get() = noviceRewardShow
val RewardConfig.duration: Int get() = noviceRewardShow
val RewardConfig.adId: Int get() = noviceDoubleRewardShow
val RewardConfig.divisor: Int get() = tokenRate
val RewardConfig.target: Int get() = tokenRate
val RewardConfig.cost: Int get() = tokenRate
val RewardConfig.rewardDivisor: Int get() = tokenRate
val RewardConfig.rewardStep: Int get() = tokenRate
val AppConfig?.progress: Int get() = (this?.appRewardSystem ?: app.res.AppConfigRepository.getRewardSystem()).noviceRewardShow
val AppConfig?.total: Int get() = (this?.appRewardSystem ?: app.res.AppConfigRepository.getRewardSystem()).tokenRate

val app.task.TaskRecord.taskName: String get() = position

/** 文本从 0 走到 [value]，按 [format] 显示 */
fun TextView.animateProgressWithText(format: String, value: Float) {
    android.animation.ValueAnimator.ofFloat(0f, value).setDuration(1500).apply {
        addUpdateListener(app.widget.FormattedUpdateListener(this@animateProgressWithText, format))
    }.start()
}

/** 加载中弹窗：由宿主页面显示与关闭 */
fun app.res.BaseBindingDialogFragment<*>.showLoading() = invokeHostTertiary()

fun app.res.BaseBindingDialogFragment<*>.hideLoading() = invokeHostPrimary()
